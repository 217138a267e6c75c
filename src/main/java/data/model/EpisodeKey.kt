package data.model

import app.analytics.TrackingIds
import com.naver.naveraudio.legacy.vo.EpisodeNumberProvider

class EpisodeKey(
    private var channelNo: Int?,
    private var episodeNo: Int?
): EpisodeNumberProvider {

    /**
     * A null number reads as 0 here, while getGroupId and getMemberId give the text "null".
     */
    override fun getChannelNo(): Int = channelNo ?: 0

    override fun getEpisodeNo(): Int = episodeNo ?: 0

    override fun getContentsId(): String = TrackingIds.buildEpisodeIdFromProvider(this)

    override fun getGroupId(): String = channelNo.toString()

    override fun getMemberId(): String = episodeNo.toString()

    override fun toString(): String {
        return "EpisodeKey{" +
                "channelNo=" + channelNo +
                ", episodeNo=" + episodeNo +
                '}';
    }
}
