/*
 * Sends a keep-alive for a live broadcast whenever a report call finds that more than the spec's
 * interval has passed since the last successful send. Each report call first refreshes the stored
 * spec and playback state from the snapshot, then checks the interval, then calls the keep-alive
 * API with blockingGet, which holds the calling thread until the call ends. The report method
 * returns 0 in every case, whatever the send did.
 */
package com.naver.naveraudio.player.live

import android.os.Bundle
import com.naver.playback.PlaybackSnapshot
import com.naver.playback.PlaybackState
import com.naver.playback.logreport.LogReportAgent
import playback.log.Logger2 as Logger
import network.client.AudioClipApiClient

class LiveKeepAliveLogReportAgent(key: String, targetPlaybackId: Long) :
    LogReportAgent(key, targetPlaybackId) {

    private lateinit var logReportSpec: LiveLogReportSpec
    /**
     * Stays 0 until the first successful send, so the first check after a spec arrives passes for
     * any Int interval.
     */
    private var lastSendTimeMillis = 0L
    private var playbackState = PlaybackState.IDLE

    override fun start() = Unit
    override fun reset() = Unit
    override fun describe(): String? = null

    override fun report(
        checkType: Int,
        playbackSnapshot: PlaybackSnapshot,
        extras: Bundle?,
    ): Int {
        if (updateAgent(checkType, playbackSnapshot, extras)) {
            if (shouldSendKeepAlive(checkType, playbackSnapshot)) {
                if (hasLogReportSpec()) {
                    sendLog()
                }
            }
        }
        return 0
    }

    private fun updateAgent(checkType: Int, playbackSnapshot: PlaybackSnapshot, extras: Bundle?): Boolean {
        // Keeps the earlier spec when the source carries none or a spec of another type, so the
        // agent goes on sending for the last live it saw.
        playbackSnapshot.playback.source.logReportSpec
            ?.let { it as? LiveLogReportSpec }
            ?.let { logReportSpec ->
                this.logReportSpec = logReportSpec
            }

        // Read later by sendLog to pick its return value.
        playbackState = playbackSnapshot.playback.state
        return true
    }

    private fun shouldSendKeepAlive(
        checkType: Int,
        playbackSnapshot: PlaybackSnapshot
    ): Boolean {
        if (!::logReportSpec.isInitialized) return false

        // Example: with an interval of 30000, a last send at 1000000 and a check at 1031000,
        // elapsed is 31000, which is more than 30000, so a send happens.
        val elapsedTimeMillis = System.currentTimeMillis() - lastSendTimeMillis
        return elapsedTimeMillis > logReportSpec.keepAliveCheckMillis
    }

    private fun hasLogReportSpec() = ::logReportSpec.isInitialized

    // Returns whether playback has ended (stopped, skipped or failed).
    private fun sendLog(): Boolean {
        Logger.debug("LiveKeepAliveLogReportAgent: [sendLog] called.")

        // Reads the lateinit field once, so the lambda below uses one value.
        val logReportSpec = logReportSpec
        val response = runCatching {
            AudioClipApiClient.getAudioClipInfoApi().sendKeepAlive(
                logReportSpec.liveNo,
                logReportSpec.userKey,
            ).blockingGet()
        }.getOrElse { it }

        // runCatching with getOrElse turns a thrown error into a non-null Throwable, so only a
        // call whose result is null counts as success.
        val isSucceeded = response == null

        if (isSucceeded) {
            // A failed send leaves the timestamp alone, so the next report call tries again.
            lastSendTimeMillis = System.currentTimeMillis()
        }

        Logger.debug("LiveKeepAliveLogReportAgent: [sendLog] succeed: $isSucceeded")

        return when (playbackState) {
            PlaybackState.STOPPED,
            PlaybackState.SKIPPED,
            PlaybackState.ERROR,
            -> true
            else -> false
        }
    }

}
