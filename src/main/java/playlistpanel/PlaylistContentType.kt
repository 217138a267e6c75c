/*
 * Content kinds that updateContentType publishes for the playlist panel.
 */
package playlistpanel

enum class PlaylistContentType {
    CLIPS, AUDIO_BOOK_CHAPTERS, EMPTY
}
