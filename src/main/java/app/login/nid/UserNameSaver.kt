package app.login.nid

import auth.model.NidUserInfo
import repository.LoginHandle

class UserNameSaver(private val repository: LoginHandle) {
    fun saveUserName(userInfo: NidUserInfo) {
        // A null userName leaves any stored name untouched.
        userInfo.userName?.let { repository.storeUserName(userInfo.id, it) }
    }
}
