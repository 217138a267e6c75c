package com.naver.audio.logreport.audioclip;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.service.audioclip.TicketSettleLogParams;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.logreport.LogReportSpec;

import java.util.concurrent.TimeUnit;

/**
 * Ticket log of a streamed paid content: the settlement fields come with the play token (in the
 * source's AudioClipLogReportSpec), and the played seconds are sent each time a standard send time
 * has built up, on pause and completion, and once more when playback ends. Free content (no
 * settlement fields) is not logged.
 */
public class TicketLogOnlineAgent extends TicketLogAgent {

    public TicketLogOnlineAgent(@NonNull String agentId, long playSessionId) {
        super(agentId, playSessionId);
    }

    private boolean acquireToken(@NonNull PlaybackSnapshot snapshot) {
        if (tokenAcquired) return true;

        PlaybackSource source = snapshot.getPlayback().getSource();
        LogReportSpec spec = source.getLogReportSpec();
        if (!(spec instanceof AudioClipLogReportSpec)) return false;

        TicketSettleLogParams params = ((AudioClipLogReportSpec) spec).getTicketSettleLogParams();
        if (params == null || TextUtils.isEmpty(params.getLogToken())) {
            terminated = true;
            return false;
        }

        requestHeaders = source.getHeaders();
        audioId = ((AudioClipLogReportSpec) spec).getAudioId();
        productKey = ((AudioClipLogReportSpec) spec).getContentsId();
        platformKey = source.getId();
        ticketId = params.getTicketId();
        productId = params.getProductId();
        purchaseNo = params.getPurchaseNo();
        rightType = params.getRightType();
        logToken = params.getLogToken();
        standardSendTimeMs = params.getStandardSendTimeSeconds() * TimeUnit.SECONDS.toMillis(1);
        tokenAcquired = true;
        return true;
    }

    /** Sends what has built up (at most one standard send time); nothing before the token. */
    private void sendAccumulated(boolean realtimeLog) {
        if (!tokenAcquired || terminated) return;
        sendTimeSeconds = toSeconds(Math.min(accumulatedTimeMs, standardSendTimeMs));
        sendLog(realtimeLog);
    }

    @Override
    public int report(int eventType, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle data) {
        // Type 2 (a seek) only moves the reference position; other updates add forward play.
        long position = snapshot.getPosition();
        if (eventType == 2) {
            lastSnapshotTimeMs = position;
        } else {
            if (lastSnapshotTimeMs < position) {
                accumulatedTimeMs += position - lastSnapshotTimeMs;
            }
            lastSnapshotTimeMs = position;
        }

        PlaybackState state = snapshot.getPlayback().getState();
        if (eventType == 1) {
            switch (state) {
                case PLAYING:
                    acquireToken(snapshot);
                    break;
                case PAUSED:
                    sendAccumulated(true);
                    return terminated ? 1 : 0;
                case COMPLETED:
                    sendAccumulated(false);
                    return terminated ? 1 : 0;
                case SKIPPED:
                case ERROR:
                case STOPPED:
                    sendAccumulated(false);
                    terminated = true;
                    return 1;
                default:
                    break;
            }
        }

        if (acquireToken(snapshot) && isTimeToSend(state)) {
            sendAccumulated(true);
        }
        return terminated ? 1 : 0;
    }

    @Override
    public String describe() {
        return "TicketLogOnlineAgent{" + hashCode() + "}";
    }
}
