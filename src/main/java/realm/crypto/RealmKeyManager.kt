/*
 * Supplies a 64-byte Realm encryption key that is persisted only in wrapped form in
 * KeystorePrefs.kv.realmKey, wrapped by an Android Keystore key under the alias
 * "realm_encryption_key". getRealmKey picks the AES or RSA path; each path fetches or creates its
 * keystore key, then unwraps the stored blob if one exists, otherwise generates a random key,
 * wraps it and stores it. Wrapping and unwrapping share the single module-level cipher, whose
 * transformation is fixed once from supportsAesKeystore. Failures are logged to Logger2 and
 * NeloLogger rather than thrown, and a failed unwrap replaces the stored blob with a newly
 * generated key.
 */
package realm.crypto

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import app.monitor.NeloLogger
import app.prefs2.KeystorePrefs
import playback.log.Logger2
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.security.auth.x500.X500Principal

/**
 * Chosen once at load; AES/CBC yields a fresh IV per encryption that must be stored with the
 * ciphertext, while RSA/ECB has no IV, so its header records size 0.
 */
private val cipher: Cipher =
    Cipher.getInstance(if (supportsAesKeystore()) "AES/CBC/PKCS7Padding" else "RSA/ECB/PKCS1Padding")
/**
 * Shared by the writer and the reader so the IV size header round-trips.
 */
private val byteOrder = ByteOrder.BIG_ENDIAN

/**
 * AndroidKeyStore must be loaded with a null parameter before aliases can be queried.
 */
private val keyStore: KeyStore =
    KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

/**
 * Generating the pair also stores it in the keystore under the alias, with a self-signed
 * certificate valid for 20 years from now.
 */
private fun createRsaKeyPair(appContext: Context, alias: String): KeyPair {
    val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")

    val start = Calendar.getInstance()
    val end = Calendar.getInstance().apply {
        add(Calendar.YEAR, 20)
    }

    @Suppress("DEPRECATION")
    val spec = KeyPairGeneratorSpec.Builder(appContext).run {
        setAlias(alias)
        setSerialNumber(BigInteger.ONE)
        setSubject(X500Principal("CN=$alias CA Certificate"))
        setStartDate(start.time)
        setEndDate(end.time)
        build()
    }
    generator.initialize(spec)
    return generator.generateKeyPair()
}

/**
 * The key is restricted to CBC with PKCS7 padding, so the module cipher must use the same mode and
 * padding or init fails.
 */
@TargetApi(Build.VERSION_CODES.M)
private fun createAesKey(alias: String): SecretKey {
    val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

    val spec = KeyGenParameterSpec.Builder(
        alias,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
    ).run {
        setBlockModes(KeyProperties.BLOCK_MODE_CBC)
        setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
        setUserAuthenticationRequired(false)
        build()
    }
    generator.init(spec)
    return generator.generateKey()
}

/**
 * Reads the blob written by encryptRealmKey: an int IV size, the IV, then the ciphertext, with 32
 * bytes reserved for the header.
 */
private fun decryptRealmKey(
    cipher: Cipher,
    privateKey: Key,
    wrappedKeyBytes: ByteArray
): ByteArray {
    return runCatching {
        val realmKeyBbuffer = ByteBuffer.wrap(wrappedKeyBytes)
        realmKeyBbuffer.order(byteOrder)
        val ivSize = realmKeyBbuffer.int
        val iv = if (ivSize > 0) ByteArray(ivSize) else null

        // Example: a 128-byte blob with a 16-byte IV gives 128 - 32 - 16 = 80 ciphertext bytes,
        // read from offset 20; the trailing 28 zero bytes are left unread.
        val realmKeyEncryptedBytes = ByteArray(wrappedKeyBytes.size - 32 - ivSize)

        if (iv != null) {
            realmKeyBbuffer.get(iv)
        }
        realmKeyBbuffer.get(realmKeyEncryptedBytes)

        if (iv != null) {
            val ivSpec = IvParameterSpec(iv)
            cipher.init(Cipher.DECRYPT_MODE, privateKey, ivSpec)
        } else {
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
        }

        cipher.doFinal(realmKeyEncryptedBytes)
    }.onFailure { exception ->
        Logger2.error(exception, "Failed to decrypt realm key")
        NeloLogger.logWarning(
            "ERROR_DECRYPTING_REALM_KEY",
            Log.getStackTraceString(exception)
        )
    }.getOrElse {
        // The replacement key is wrapped with the same key and stored; if wrapping fails, the pref
        // becomes null, so the next call takes the generate path again.
        Logger2.warn("Regenerating Realm encryption key due to decryption failure")
        val newRealmKey = generateRealmKey()
        KeystorePrefs.kv.realmKey = runCatching {
                encryptRealmKey(cipher, privateKey, newRealmKey)
            }.onFailure { exception ->
                Logger2.error(exception, "Failed to encrypt new realm key")
                NeloLogger.logWarning(
                    "ERROR_ENCRYPTING_NEW_REALM_KEY",
                    Log.getStackTraceString(exception)
                )
            }.getOrNull()
        
        newRealmKey
    }
}

/**
 * Example with AES: a 64-byte key pads to 80 ciphertext bytes, plus a 16-byte IV, giving a 32 + 16
 * + 80 = 128-byte array.
 */
private fun encryptRealmKey(
    cipher: Cipher,
    publicKey: Key,
    realmKey: ByteArray
): ByteArray {
    return runCatching {
        // No IV is passed, so the cipher picks one, and it is read back through cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        val encryptedRealmKey = cipher.doFinal(realmKey)

        val iv = cipher.iv
        val ivSize = iv?.size ?: 0

        // Layout: IV size (Int), IV, encrypted key; 32 bytes are allocated for the size header
        val realmKeyRsaBytes =
            ByteArray(32 + ivSize + encryptedRealmKey.size)
        val realmKeyEncBuffer = ByteBuffer.wrap(realmKeyRsaBytes)
        realmKeyEncBuffer.order(byteOrder)
        // The int uses 4 of the 32 reserved bytes; the IV and ciphertext follow directly, and the
        // leftover 28 bytes at the end stay zero.
        realmKeyEncBuffer.putInt(ivSize)
        if (iv != null && ivSize > 0) {
            realmKeyEncBuffer.put(iv)
        }
        realmKeyEncBuffer.put(encryptedRealmKey)
        realmKeyRsaBytes
    }.onFailure { exception ->
        Logger2.error(exception, "Failed to encrypt realm key")
        NeloLogger.logWarning("ERROR_ENCRYPTING_REALM_KEY", Log.getStackTraceString(exception))
    }.getOrNull() ?: throw IllegalStateException("Failed to encrypt realm key")
}

private fun generateRealmKey(): ByteArray {
    // 64 random bytes from SecureRandom.
    val realmKey = ByteArray(64)
    SecureRandom().nextBytes(realmKey)
    return realmKey
}

/**
 * Gets or creates an RSA key pair with the given alias in the Android Keystore.
 */
fun getOrCreateKeyPair(appContext: Context, alias: String): KeyPair {
    // Any failure, including the PrivateKeyEntry cast, falls back to generating a new pair under
    // the same alias.
    return runCatching {
        if (!keyStore.containsAlias(alias)) {
            // A non-local return, so a newly created pair leaves the function without passing
            // through the failure handlers.
            return createRsaKeyPair(appContext, alias)
        }
        val entry =
            keyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry
        KeyPair(entry.certificate.publicKey, entry.privateKey)
    }.onFailure { exception ->
        Logger2.error(exception, "Failed to get or create key pair")
        NeloLogger.logWarning(
            "ERROR_RECOVERING_KEYSTORE_PAIR",
            Log.getStackTraceString(exception)
        )
    }.getOrElse {
        Logger2.warn("Regenerating key pair due to failure")
        createRsaKeyPair(appContext, alias)
    }
}

/**
 * Gets or creates a Realm encryption key from the Android Keystore.
 */
fun getRealmKey(context: Context): ByteArray? {
    // supportsAesKeystore always returns true, so the AES branch is taken.
    return if (supportsAesKeystore()) {
        getOrCreateAesRealmKey()
    } else {
        getOrCreateRsaRealmKey(context.applicationContext)
    }
}

private fun supportsAesKeystore(): Boolean = true

private fun getOrCreateRsaRealmKey(
    appContext: Context
): ByteArray? {
    val keyPairAlias = "realm_encryption_key"
    // Uses the same alias as the AES path.
    val keyPair = getOrCreateKeyPair(appContext, keyPairAlias)

    // With a stored blob, the result is its unwrapped key; null occurs only if decryptRealmKey's
    // own regeneration fallback throws.
    KeystorePrefs.kv
        .realmKey?.let { realmKey ->
            return runCatching {
                decryptRealmKey(cipher, keyPair.private, realmKey)
            }.onFailure { exception ->
                Logger2.error(exception, "Failed to decrypt realm key")
                NeloLogger.logWarning(
                    "ERROR_DECRYPTING_REALM_KEY",
                    Log.getStackTraceString(exception)
                )
            }.getOrNull()
        }

    // Reached only when no wrapped key is stored.
    val realmKey = generateRealmKey()

    // If wrapping fails, the pref is set to null but the key is still returned, so the next call
    // generates a different key.
    KeystorePrefs.kv.realmKey = runCatching {
            encryptRealmKey(cipher, keyPair.public, realmKey)
        }.onFailure { exception ->
            Logger2.error(exception, "Failed to encrypt realm key")
            NeloLogger.logWarning(
                "ERROR_ENCRYPTING_REALM_KEY",
                Log.getStackTraceString(exception)
            )
        }.getOrNull()
    

    return realmKey
}

@TargetApi(Build.VERSION_CODES.M)
private fun getOrCreateAesRealmKey(): ByteArray? {
    // Returns null only if both lookup and regeneration of the keystore key fail without throwing.
    val secretKey = getOrCreateAesKey(keyStore, "realm_encryption_key") ?: return null

    // Same unwrap-or-generate sequence as the RSA path, using the secret key for both directions.
    KeystorePrefs.kv
        .realmKey?.let { realmKey ->
            return runCatching {
                decryptRealmKey(cipher, secretKey, realmKey)
            }.onFailure { exception ->
                Logger2.error(exception, "Failed to decrypt realm key")
                NeloLogger.logWarning(
                    "ERROR_DECRYPTING_REALM_KEY",
                    Log.getStackTraceString(exception)
                )
            }.getOrNull()
        }

    val realmKey = generateRealmKey()

    // As on the RSA path, a wrapping failure stores null while still returning this key.
    KeystorePrefs.kv.realmKey = runCatching {
            encryptRealmKey(cipher, secretKey, realmKey)
        }.onFailure { exception ->
            Logger2.error(exception, "Failed to encrypt realm key")
            NeloLogger.logWarning(
                "ERROR_ENCRYPTING_REALM_KEY",
                Log.getStackTraceString(exception)
            )
        }.getOrNull()
    

    return realmKey
}

@TargetApi(Build.VERSION_CODES.M)
private fun getOrCreateAesKey(keyStore: KeyStore, alias: String): Key? {
    // A lookup failure recreates the key under the alias; an exception from that second
    // createAesKey call propagates to the caller.
    return runCatching {
        if (!keyStore.containsAlias(alias)) {
            createAesKey(alias)
        } else {
            keyStore.getKey(alias, null)
        }
    }.onFailure { exception ->
        Logger2.error(exception, "Failed to get or create symmetric key")
        NeloLogger.logWarning(
            "ERROR_RECOVERING_KEYSTORE_KEY",
            Log.getStackTraceString(exception)
        )
    }.getOrElse {
        Logger2.warn("Regenerating symmetric key due to failure")
        createAesKey(alias)
    }
}
