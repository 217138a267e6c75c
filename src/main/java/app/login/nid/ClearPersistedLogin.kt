/*
 * Clears the stored login data for the given id through the injected repository.
 */
package app.login.nid

import repository.LoginHandle

/**
 * 저장된 로그인 정보를 소거한다.
 */
class ClearPersistedLogin(
    private val repository: LoginHandle,
) {
    suspend fun clearLogin(id: String) {
        repository.clearLoginData(id)
    }
}
