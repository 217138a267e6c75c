/*
 * Holds RSA public key parts as strings, with built-in defaults, plus a nonce made once per
 * instance. Equality and hashing use only modulus, exponent and key, so two instances with
 * different nonces still compare equal.
 */
package auth.model

import com.navercorp.nid.legacy.util.DeviceUtil
import java.security.SecureRandom

class RsaKey(
    val modulus: String = "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395",
    val exponent: String = "10001",
    val key: String = "100007220"
) {
    val nonce: String = run {
        // The modulo keeps the number below ten billion, so it fits the ten-digit format.
        val random = SecureRandom().nextLong().run(Math::abs) % 10_000_000_000L
        val stan: String = "%010d".format(random)
        "@$stan|${DeviceUtil.getCorrectedTimeStamp()}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RsaKey) return false
        val nidRSAKey = other

        if (modulus != nidRSAKey.modulus) return false
        if (exponent != nidRSAKey.exponent) return false
        if (key != nidRSAKey.key) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = modulus.hashCode()
        result = 31 * result + exponent.hashCode()
        result = 31 * result + key.hashCode()
        return result
    }

    override fun toString(): String {
        return "NidRSAKey(n=$modulus, e=$exponent, key=$key)"
    }
}
