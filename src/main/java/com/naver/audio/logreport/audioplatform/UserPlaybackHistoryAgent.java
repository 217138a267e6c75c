/*
 * Posts the playback position to the user history service through AudioHistoryApi, using the given
 * PlaybackHistorySync. A type-1 event computes a position only when the state last seen was
 * PLAYING and the new state is COMPLETED, STOPPED, SKIPPED, PAUSED or ERROR. A type-2 event takes
 * the current position directly, and other types return 0. report returns 1 when a post succeeds
 * in a terminal state or when the recorded state is terminal.
 */
package com.naver.audio.logreport.audioplatform;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.service.audioplatform.AudioHistoryApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackState;
import com.naver.playback.logreport.LogReportAgent;

import playback.log.Logger2;

import java.util.HashMap;

public class UserPlaybackHistoryAgent extends LogReportAgent {

    private static final String TAG = UserPlaybackHistoryAgent.class.getSimpleName();
    /**
     * -1 means there is nothing to send. Only values above 0 are posted.
     */
    private long positionToSend;
    private PlaybackHistorySync playbackHistorySync;
    /**
     * The state recorded at the last type-1 event. It starts as IDLE.
     */
    private PlaybackState state;

    private String cookie;

    public UserPlaybackHistoryAgent(@NonNull String name, long timestamp, @NonNull PlaybackHistorySync playbackHistorySync) {
        super(name, timestamp);
        this.playbackHistorySync = playbackHistorySync;
        this.state = PlaybackState.IDLE;
        this.positionToSend = -1;
    }

    @Override
    public void start() {
    }

    @Override
    public int report(int eventType, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle parameters) {
        switch (eventType) {
            case 1:
                // calculatePosition must run before the state is overwritten on the next line,
                // because it compares the previous state with the new one.
                positionToSend = calculatePosition(snapshot);
                state = snapshot.getPlayback().getState();
                break;
            case 2:
                // A type-2 event does not update the state, so the return value still depends on
                // the last type-1 state.
                positionToSend = snapshot.getPosition();
                break;
            default:
                return 0;
        }

        HashMap<String, String> headers = snapshot.getPlayback().getSource().getHeaders();
        if (headers != null) {
            cookie = headers.get("Cookie");
        }

        // A position of 0 or -1 is never posted. A successful post yields 1 only when the recorded
        // state is terminal.
        if (positionToSend > 0 && sendPlaybackPosition()) {
            return 1;
        }
        // In a terminal state this returns 1 even when nothing was posted or the post threw.
        if (isTerminalState()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void reset() {
    }

    @Override
    @Nullable
    public String describe() {
        return toString();
    }

    private long calculatePosition(@NonNull PlaybackSnapshot snapshot) {
        // Example: PLAYING followed by PAUSED at 42000 gives 42000, while IDLE followed by PLAYING
        // gives -1.
        if (state != PlaybackState.PLAYING) {
            return -1;
        }
        switch (snapshot.getPlayback().getState()) {
            case COMPLETED:
            case STOPPED:
            case SKIPPED:
            case PAUSED:
            case ERROR:
                return snapshot.getPosition();
            default:
                return -1;
        }
    }

    private boolean isTerminalState() {
        // COMPLETED is not in this list, so after completion report returns 0 even when the post
        // succeeds.
        switch (state) {
            case STOPPED:
            case SKIPPED:
            case ERROR:
                return true;
            default:
                return false;
        }
    }

    private boolean sendPlaybackPosition() {
        Logger2.info(TAG, "## UserPlaybackHistoryAgent.sendPlaybackPositionLog() : " + positionToSend);

        try {
            HashMap<String, String> headers = AudioPlatformRequestHeader.getDefaultHeader(cookie);
            // The completed flag is true only when the recorded state is COMPLETED.
            AudioHistoryApi.postUserPlaybackPosition(playbackHistorySync, positionToSend, state == PlaybackState.COMPLETED, headers).execute();
        } catch (Exception e) {
            // A thrown exception is logged and leaves positionToSend unchanged.
            Logger2.error(Log.getStackTraceString(e));
            return false;
        }
        // Cleared only after a post that did not throw.
        positionToSend = -1;
        return isTerminalState();
    }

    @Override
    public String toString() {
        return "UserPlaybackHistoryAgent{" + "state=" + state + ", positionToSend=" + positionToSend + '}';
    }
}
