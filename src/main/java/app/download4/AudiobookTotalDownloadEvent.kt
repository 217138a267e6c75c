/*
 * Event pairing an audiobook id with an integer download state.
 */
package app.download4

data class AudiobookTotalDownloadEvent(val audiobookId: String, val downloadState: Int) {
	companion object
}
