/*
 * Holds one built log record: its destination URL, type, time and attribute map. Equality and hash
 * cover all four fields, and maps compare by content. The JSON methods serialize only the
 * attributes. estimateSize approximates the payload length.
 */
package nelo.log

import app.device2.formatJson
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class LogData(
    val projectUrl: String,
    val logType: LogType,
    val time: Long,
    private val attributes: ConcurrentHashMap<String, Any>
) :
    Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LogData) {
            return false
        }
        return (projectUrl == other.projectUrl
                && logType == other.logType && time == other.time && attributes == other.attributes)
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier combination over the same fields as equals, so equal
        // records hash alike.
        var result = projectUrl.hashCode()
        result = 31 * result + logType.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }

    fun toJson(): JSONObject {
        return JSONObject(attributes)
    }

    override fun toString(): String {
        return ("Log(projectUrl='" + projectUrl + "', logType=" + logType + ", time=" + time + ", attributes=" + formatJson(
            this.toJsonString()
        ) + ")")
    }

    fun toJsonString(): String {
        return JSONObject(attributes).toString()
    }

    /**
     * Counts characters rather than bytes and ignores JSON quotes and separators: {"logType":
     * "nelo2-log"} gives 7 + 9 = 16.
     */
    fun estimateSize(): Long {
        var size = 0L
        for ((key, value) in attributes) {
            val keyLength = key.length
            val valueLength = value.toString().length
            size += (keyLength + valueLength).toLong()
        }
        return size
    }
}
