package nid.login.repository

import java.net.URLEncoder
import java.security.SecureRandom

/**
 * Building blocks of the signed login requests. Parameter values go into the maps already encoded
 * where they need it; the query is the parameters in map order, "key=value" joined by "&", a null
 * value giving "key=".
 */
object OAuthParams {
    private const val NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz123456789"
    private val random = SecureRandom()

    /**
     * Percent-encoding as OAuth 1.0 wants it: a space is "%20", "*" is encoded, "~" is not.
     */
    fun encode(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

    fun encodeToken(token: String?): String? = token?.let { encode(it) }

    fun nonce(length: Int): String =
        buildString { repeat(length) { append(NONCE_CHARS[random.nextInt(NONCE_CHARS.length)]) } }

    /**
     * Puts the value only when there is one, so an absent value leaves no key behind.
     */
    @Suppress("UNCHECKED_CAST")
    fun <V : String?> putIfNotNull(map: MutableMap<String, V>, key: String, value: String?) {
        if (value != null) map[key] = value as V
    }

    fun <V : String?> putParam(map: MutableMap<String, V>, key: String, value: String?) = putIfNotNull(map, key, value)

    fun <V : String?> putOptional(map: MutableMap<String, V>, key: String, value: String?) = putIfNotNull(map, key, value)

    fun toQuery(map: Map<String, String?>): String =
        map.entries.joinToString("&") { (key, value) -> "$key=${value ?: ""}" }

    fun toQueryString(map: Map<String, String?>): String = toQuery(map)

    /**
     * What a request's signature covers: its query, built from the parameters before
     * oauth_signature is added.
     */
    fun signatureBaseString(map: Map<String, String?>): String = toQuery(map)

    fun buildSignatureBase(map: Map<String, String?>): String = toQuery(map)
}
