/*
 * PlayListMetaPrefs persists these by ordinal, so reordering the constants changes how saved
 * values are read.
 */
package app.playlist2

enum class PlayType {
    CLIP_ALL,
    CLIP_SNAPSHOT,
    AUDIO_BOOK_CHAPTER_ALL,
    AUDIO_BOOK_CHAPTER_SNAPSHOT
}
