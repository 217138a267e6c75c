/*
 * Enumerates where a play item came from, with OTHER for any remaining source.
 */
package app.audio.model

enum class PlayItemSource {
    DOWNLOAD_CLIP,
    LIKED_CLIP,
    CLIP_SERIES,
    OTHER
}
