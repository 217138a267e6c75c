/*
 * Wraps a nullable channel number and a nullable episode number, and exposes them through
 * EpisodeNumberProvider. From the two numbers it derives a tracking content id, group and member
 * ids, and a string key.
 */
package data.model

import app.analytics.TrackingIds
import com.naver.naveraudio.legacy.vo.EpisodeNumberProvider

class EpisodeKey(
    private var channelNo: Int?,
    private var episodeNo: Int?
): EpisodeNumberProvider {

    /**
     * Both getters turn null into 0, and key builds on them. For example, a null channel with
     * episode 7 gives "CH_0_EP_7".
     */
    override fun getChannelNo(): Int = channelNo ?: 0

    override fun getEpisodeNo(): Int = episodeNo ?: 0

    /**
     * Delegates to TrackingIds, passing this object as the number provider.
     */
    override val contentsId: String
        get() = TrackingIds.buildEpisodeIdFromProvider(this)

    /**
     * Reads the raw field, so a null number becomes the text "null" here instead of "0"; memberId
     * behaves the same way.
     */
    override val groupId: String
        get() = channelNo.toString()

    override val memberId: String
        get() = episodeNo.toString()

    /**
     * The like server's key of the episode, e.g. "CH_12_EP_1053".
     */
    val key: String
        get() = "CH_${getChannelNo()}_EP_${getEpisodeNo()}"

    override fun toString(): String {
        return "EpisodeKey{" +
                "channelNo=" + channelNo +
                ", episodeNo=" + episodeNo +
                '}';
    }
}
