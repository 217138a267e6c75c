/*
 * Names the content kinds a curation can hold and maps raw JSON text onto them, with UNKNOWN as
 * the fallback.
 */
package com.naver.naveraudio.network.api.response

import androidx.annotation.Keep
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException

@Keep
enum class CurationType {

    AUDIOBOOK,
    CHANNEL,
    EPISODE,
    UNKNOWN;

    class Deserializer : JsonDeserializer<CurationType>() {
        @Throws(IOException::class)
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CurationType =
            from(p.text)
    }

    companion object {

        fun from(name: String?): CurationType {
            // Matching is exact and case-sensitive: "CHANNEL" gives CHANNEL, while "channel", null
            // or unlisted text gives UNKNOWN.
            return values().find { it.name == name } ?: UNKNOWN
        }
    }
}
