/*
 * Holds the identifier, optional title and chapter count of one downloaded audiobook section.
 */
package audiobook

data class MyDownloadAudioBookSection(
        val id: String,
        val title: String?,
        val chapterCount: Int
)
