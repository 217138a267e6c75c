/*
 * Saves an RSA key's name, exponent and modulus through RsaKeyManager, but only when all three are
 * present and long enough.
 */
package app.login.nid

import auth.model.RsaKey
import com.navercorp.nid.NidAppContext
import app.login.rsa.RsaKeyManager
import repository.LoginHandle

class LoginCredentialStore(private val repository: LoginHandle) {
    fun storeCredentials(rsaKey: RsaKey?) {
        if (rsaKey == null) return

        val encNm = rsaKey.key ?: return
        val exponent = rsaKey.exponent ?: return
        val modulus = rsaKey.modulus ?: return

        // Each part must be longer than four characters; a four-character exponent skips the save
        // without any signal.
        if (encNm.length > 4 && exponent.length > 4 && modulus.length > 4) {
            RsaKeyManager(NidAppContext.ctx).saveRsaKey(encNm, exponent, modulus)
        }
    }
}
