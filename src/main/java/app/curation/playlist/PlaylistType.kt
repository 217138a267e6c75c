/*
 * Maps playlist type names from JSON onto enum constants, falling back to UNKNOWN for any name
 * that matches none of them.
 */
package app.curation.playlist

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException

enum class PlaylistType {
    PLAYLIST_DEFAULT,
    PLAYLIST_PROFILE,
    PLAYLIST_CONTENTS,
    PLAYLIST_IMAGE,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive on the constant name, so null or "playlist_image"
         * gives UNKNOWN.
         */
        fun fromName(name: String?): PlaylistType {
            for(value in values()) {
                if(value.name == name) {
                    return value
                }
            }
            return UNKNOWN
        }
    }

    class PlaylistTypeDeserializer : JsonDeserializer<PlaylistType>() {
        @Throws(IOException::class)
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): PlaylistType {
            // p.text is the current token's text, so the JSON string "PLAYLIST_IMAGE" becomes
            // PLAYLIST_IMAGE.
            return fromName(p.text)
        }
    }
}
