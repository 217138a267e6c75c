/*
 * Carries a channel number, name and count as one clip section, with its own string form.
 */
package download

data class ChannelSection(
    val channelNo: Int = 0,
    val channelName: String = "",
    val channelCount: Int = 0
) : ClipSection {
    override fun toString(): String =
        "MyDownloadClipSectionByChannel(channelNo=$channelNo, channelName=$channelName, channelCount=$channelCount)"
}
