/*
 * Holds one nullable url read from the JSON key url.
 */
package live

import com.fasterxml.jackson.annotation.JsonProperty

data class LivePlayInfo(
        @param:JsonProperty("url") val url: String? = null
)
