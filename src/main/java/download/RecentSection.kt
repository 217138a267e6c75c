/*
 * Holds a date string as a clip section, with its own string form.
 */
package download

data class RecentSection(val dateString: String = "") : ClipSection {
    override fun toString(): String =
        "MyDownloadClipSectionByRecent(dateString=$dateString)"
}
