/*
 * Turns a detected press count from an audio device into a skip request. The request is sent as an
 * explicit broadcast to AudiPlaybackEventReceiver.
 */
package app.playback3

import android.content.Context
import android.content.Intent
import app.media.AudioDeviceFilter
import com.naver.naveraudio.playback.AudiPlaybackEventReceiver

/**
 * Class for sending playback event broadcast
 */
class PlaybackSkipBroadcaster : AudioDeviceFilter() {

    override fun accepts(context: Context, count: Int): Boolean {

        // Two presses request the next item and three request the previous one. Any other count is
        // left unhandled and returns false.
        when (count) {

            2 -> {
                context.sendBroadcast(Intent(context, AudiPlaybackEventReceiver::class.java).apply {
                    action = "com.naver.playback.action.REQUEST_PLAY_NEXT"
                    // Both requests mark their origin with the same WILDCARD value.
                    putExtra("com.naver.playback.PLAYER_EVENT_FROM", "com.naver.playback.WILDCARD")
                })
                return true
            }

            3 -> {
                context.sendBroadcast(Intent(context, AudiPlaybackEventReceiver::class.java).apply {
                    action = "com.naver.playback.action.REQUEST_PLAY_PREV"
                    putExtra("com.naver.playback.PLAYER_EVENT_FROM", "com.naver.playback.WILDCARD")
                })
                return true
            }

            else -> return false
        }
    }

    companion object {

    }
}
