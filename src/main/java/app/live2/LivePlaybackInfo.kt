/*
 * Immutable description of one live broadcast for playback, with a derived identity key.
 */
package app.live2

import com.naver.naveraudio.data.model.live.LiveStatus

data class LivePlaybackInfo(
    val liveNo: Int,
    val liveTitle: String,
    val liveStat: LiveStatus,
    val isBroadcasting: Boolean,
    val streamUrl: String?,
    val thumbnailUrl: String?,
    val channelNo: Int,
    val channelTitle: String,
) {
    /**
     * Joins number and title, so liveNo 12 titled News gives 12_News.
     */
    val liveKey: String
        get() = "${liveNo}_$liveTitle"
}
