/*
 * Episode share content where channel 3, episode 12 gives the key CH_3_EP_12.
 */
package content2

data class EpisodeContentType(
    val channelNo : Int,
    val episodeNo : Int
) : ShareContentType {
    override fun getKey() = "CH_${channelNo}_EP_${episodeNo}"
}
