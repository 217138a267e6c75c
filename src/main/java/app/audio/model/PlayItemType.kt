/*
 * Play item kinds with their wire names, convertible from a type name or a media type.
 */
package app.audio.model

import app.playback.media.MediaType

enum class PlayItemType(val typeName: String) {
    NONE("none"),
    CLIP("clip"),
    CHAPTER("chapter"),
    CHAPTER_SAMPLE("chapter_sample"),
    LIVE("live"), ;

    companion object {
        fun fromTypeName(typeName: String): PlayItemType {
            // Case-sensitive match on typeName; an unknown value such as "Clip" falls back to
            // NONE.
            return PlayItemType.values().firstOrNull { it.typeName == typeName } ?: NONE
        }

        fun fromMediaType(mediaType: MediaType): PlayItemType {
            // Every media type maps to a kind here, so this never returns NONE.
            return when (mediaType) {
                MediaType.CLIP -> CLIP
                MediaType.CHAPTER -> CHAPTER
                MediaType.SAMPLE -> CHAPTER_SAMPLE
                MediaType.LIVE -> LIVE
            }
        }
    }
}
