package app.login.nid

import auth.model.RsaKey
import com.navercorp.nid.utils.NidTimestamp
import repository.LoginHandle

class LoginInfoValidator(private val repository: LoginHandle) {
    fun loadValidLoginInfo(): RsaKey {
        val rsaKey = repository.loadRsaKey()
        val timestamp = repository.savedTimestamp()
        val now = NidTimestamp.current()

        // Reuse the stored key only within its time window and when all parts look complete
        if (timestamp - 3600 < now
            && now < 604800L + timestamp
            && rsaKey.key.length > 1
            && rsaKey.exponent.length > 4
            && rsaKey.modulus.length > 10
        ) {
            return rsaKey
        }

        // Any failed check deletes the stored key and returns an empty RsaKey.
        repository.clearRsaKey()
        return RsaKey()
    }
}
