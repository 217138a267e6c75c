/*
 * Keeps one byte array, realm_key, as Base64 text in "keystore_prefs" through a lazily built
 * instance. Setting null removes the key, and a missing key reads as null.
 */
package app.prefs2

import android.content.Context
import android.util.Base64

class KeystorePrefs(context: Context) : BasePrefs(context, "keystore_prefs") {
    companion object {
        private val instance = lazy(KeystorePrefsInitializer)
        val kv: KeystorePrefs get() = instance.value
    }

    var realmKey: ByteArray?
        get() = getString("realm_key", null)
            ?.let { Base64.decode(it, Base64.DEFAULT) }
        set(value) = when (value) {
            null -> remove("realm_key")
            else -> putString("realm_key", Base64.encodeToString(value, Base64.NO_WRAP))
        }
}
