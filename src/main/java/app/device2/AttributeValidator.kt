package app.device2

import java.security.MessageDigest
import java.util.UUID

/**
 * Checks and normalizes the keys and values of log attributes.
 */
object AttributeValidator {

    /**
     * The attributes the log SDK sets itself; custom attributes may not replace them.
     */
    private val reservedKeys = setOf(
        "@ulogId", "body", "Carrier", "CountryCode", "DeviceID", "DeviceModel", "host", "Locale",
        "logLevel", "logSource", "logTime", "logType", "NeloInstallID", "NeloProcessID", "NeloSDK",
        "NetworkType", "Platform", "processName", "projectName", "projectVersion", "Rooted",
        "SessionID", "txtToken"
    )

    private val keyPattern = Regex("[A-Za-z][A-Za-z0-9_.\\-]*")

    @JvmStatic
    fun isValidKey(key: String?): Boolean = key != null && keyPattern.matches(key)

    @JvmStatic
    fun isReservedKey(key: String?): Boolean = key != null && key in reservedKeys

    @JvmStatic
    fun isBlockType(key: String?): Boolean = isReservedKey(key)

    @JvmStatic
    fun isValidVersion(version: String?): Boolean = !isEmpty(version)

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isValid(text: String?): Boolean = !isEmpty(text)

    @JvmStatic
    fun valueOrDefault(value: String?, defaultValue: String): String = if (isEmpty(value)) defaultValue else value!!

    @JvmStatic
    fun validate(value: String?, defaultValue: String): String = valueOrDefault(value, defaultValue)

    /**
     * The SHA-256 digest of the text, as lowercase hex.
     */
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun hashString(text: String): String = hash(text)

    /**
     * The id's text with its groups joined by the separator.
     */
    @JvmStatic
    fun formatUuid(uuid: UUID, separator: String): String = uuid.toString().replace("-", separator)
}
