/*
 * Bundles a LiveStatus with broadcasting and mic flags and an rtmpInfoCode that defaults to 0.
 */
package app.livebroadcast

import com.naver.naveraudio.data.model.live.LiveStatus

data class LiveBroadcastStatus(
        val status: LiveStatus,
        val isBroadcasting: Boolean,
        val isMicOn: Boolean,
        val rtmpInfoCode: Int = 0,
)
