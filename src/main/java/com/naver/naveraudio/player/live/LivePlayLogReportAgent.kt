/*
 * Sends a play log for a live broadcast when a report call has checkType 1 and the snapshot shows
 * the playback as playing. On checkType 1 the agent replaces its stored spec with the source's
 * spec, or with null when the source has no live spec; any other check type changes nothing and
 * sends nothing. The API call is made with blockingGet, so it holds the calling thread.
 */
package com.naver.naveraudio.player.live

import android.os.Bundle
import com.naver.playback.PlaybackSnapshot
import com.naver.playback.PlaybackState
import com.naver.playback.logreport.LogReportAgent
import playback.log.Logger2 as Logger
import network.client.AudioClipApiClient

class LivePlayLogReportAgent(key: String, targetPlaybackId: Long) :
    LogReportAgent(key, targetPlaybackId) {

    private var logReportSpec: LiveLogReportSpec? = null

    override fun start() = Unit
    override fun reset() = Unit
    override fun describe(): String? = null

    // 1 once the play log was sent, 0 otherwise.
    override fun report(
        checkType: Int,
        playbackSnapshot: PlaybackSnapshot,
        extras: Bundle?,
    ): Int {
        return if (updateAgent(checkType, playbackSnapshot, extras) && isPlaying(
                checkType,
                playbackSnapshot
            )
        ) {
            // Both the state check and the spec check must pass before any network call is made.
            if (hasLogReportSpec() && sendLog()) 1 else 0
        } else 0
    }

    private fun updateAgent(
        checkType: Int,
        playbackSnapshot: PlaybackSnapshot,
        extras: Bundle?
    ): Boolean {
        Logger.debug("LivePlayLogReportAgent.onUpdateAgent() - checkType: $checkType, playbackSnapshot: $playbackSnapshot, extras: $extras")
        return when (checkType) {
            1 -> {
                // Overwritten on every type-1 call, so a source without a live spec clears it and
                // stops sending.
                logReportSpec = playbackSnapshot.playback.source.logReportSpec as? LiveLogReportSpec
                true
            }
            else -> {
                false
            }
        }
    }

    private fun isPlaying(checkType: Int, playbackSnapshot: PlaybackSnapshot): Boolean {
        return playbackSnapshot.playback.state == PlaybackState.PLAYING
    }

    private fun hasLogReportSpec() = logReportSpec != null

    private fun sendLog(): Boolean {
        // The local copy lets the lambda use a non-null value.
        val logReportSpec = logReportSpec ?: return false
        Logger.debug("LivePlayLogReportAgent.sendLog()")
        // A thrown error becomes a non-null Throwable through getOrElse, so only a null result
        // makes report return 1.
        return runCatching {
            AudioClipApiClient.getAudioClipInfoApi()
                .sendPlayLog(logReportSpec.liveNo, logReportSpec.userKey)
                .blockingGet()
        }.getOrElse { it } == null
    }

}
