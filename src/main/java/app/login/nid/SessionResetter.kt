/*
 * Clears the repository's session, then its local data, in that order.
 */
package app.login.nid

import repository.LoginHandle

class SessionResetter(private val repository: LoginHandle) {
    fun resetSession() {
        repository.clearSession()
        repository.clearLocalData()
    }
}
