/*
 * Drives ticket logging for downloaded playback. Each report call adds forward position progress
 * to accumulatedTimeMs. While playing, it lazily gets a platform token: it looks up the audio id
 * through the subclass's fetchAudioId, then fetches a DOWNLOAD usage token. The token's settlement
 * data fills the inherited ticket fields and the send interval. From then on a log is sent on
 * pause, completion, skip, error or stop, and whenever accumulated play time reaches the interval.
 */
package com.naver.audio.logreport.audioclip;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.player.service.AudioClipAudioToken;
import com.naver.audio.service.audioclip.TicketSettleLogParams;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackState;
import com.naver.playback.logreport.LogReportSpec;
import playback.log.Logger2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/***
 *  Offline 상태에서 사용하는 TicketLogAgent
 *  수행 절차.
 *  1. requestHeaders 와 서비스 별 필요한 정보(contentId, episodeNo 등)를 얻는다
 *  2. 서비스 별로 audioId를 얻는다
 *  3. audioId, productKey, platformKey가 있을 경우 AudioPlatformToken을 얻는다.
 *  4. 필요한 정보를 얻었으면 설정된 시간이 지난 이후 보내기 시작한다.
 *
 * */
public abstract class OfflineTicketLogAgent extends TicketLogAgent {
    /**
     * Set from the token; stays null when the token carries no settlement data, and
     * updateSendSchedule then never allows a send.
     */
    protected TicketSettleLogParams ticketSettleLogParams;

    public OfflineTicketLogAgent(@NonNull String agentId, long playSessionId) {
        super(agentId, playSessionId);
    }

    @Nullable
    private AudioClipOfflineLogReportSpec getOfflineSpec(@NonNull PlaybackSnapshot snapshot) {
        LogReportSpec logReportSpec = snapshot.getPlayback().getSource().getLogReportSpec();

        // Any other spec type, or null, yields null, so acquireToken fails without making a
        // request.
        if (!(logReportSpec instanceof AudioClipOfflineLogReportSpec)) return null;

        return (AudioClipOfflineLogReportSpec) logReportSpec;
    }

    private boolean acquireToken(@NonNull PlaybackSnapshot snapshot) {
        if (tokenAcquired) return true;

        AudioClipOfflineLogReportSpec logReportSpec = getOfflineSpec(snapshot);
        if (logReportSpec == null) return false;

        requestHeaders = snapshot.getPlayback().getSource().getHeaders();
        // Blocking network lookup that runs on whichever thread calls report.
        audioId = fetchAudioId(logReportSpec, requestHeaders);

        // Returns false without setting terminated, so the whole lookup is repeated on the next
        // report.
        if (TextUtils.isEmpty(audioId)) return false;

        productKey = logReportSpec.getProductKey();
        platformKey = logReportSpec.getPlatformKey();

        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(platformKey)) return false;

        AudioClipAudioToken audioPlatformToken = api.fetchAudioPlatformToken(audioId, logReportSpec.getServiceType(), "audioclip", "DOWNLOAD", platformKey, requestHeaders);

        // A failed token request sets terminated, which makes updateSendSchedule refuse every
        // later send in this session.
        if (audioPlatformToken == null) {
            terminated = true;
            return false;
        }

        ticketSettleLogParams = audioPlatformToken.getTicketSettleLogParams();

        if (ticketSettleLogParams != null) {
            ticketId = ticketSettleLogParams.getTicketId();
            productId = ticketSettleLogParams.getProductId();
            purchaseNo = ticketSettleLogParams.getPurchaseNo();
            rightType = ticketSettleLogParams.getRightType();
            logToken = ticketSettleLogParams.getLogToken();

            // Converts the send interval from seconds to milliseconds, for example 30 becomes
            // 30000.
            standardSendTimeMs = ticketSettleLogParams.getStandardSendTimeSeconds() * TimeUnit.SECONDS.toMillis(1);
            sendTimeSeconds = toSeconds(Math.min(accumulatedTimeMs, standardSendTimeMs));
            accumulatedTimeMs = 0;
        }

        tokenAcquired = true;
        return true;
    }

    /**
     * Recomputes the interval, then the seconds to report from accumulatedTimeMs, capped at the
     * interval and rounded to tenths. With a 60000 ms interval, 75400 ms reports 60.0 and 12340 ms
     * reports 12.3. Returns false before a token exists, after termination, or without settlement
     * data, and callers then skip sending.
     */
    private boolean updateSendSchedule() {
        if (!tokenAcquired || terminated) return false;

        if (ticketSettleLogParams == null) return false;

        standardSendTimeMs = ticketSettleLogParams.getStandardSendTimeSeconds() * TimeUnit.SECONDS.toMillis(1);
        sendTimeSeconds = toSeconds(Math.min(accumulatedTimeMs, standardSendTimeMs));
        return true;
    }

    @Override
    public int report(int updateType, @NonNull PlaybackSnapshot playbackSnapshot, @Nullable Bundle reason) {
        // updateType 2 only moves the baseline position and does not count the distance moved as
        // play time.
        if (updateType == 2) {
            lastSnapshotTimeMs = playbackSnapshot.getPosition();
        } else {
            long snapshotTimeMs = lastSnapshotTimeMs;
            lastSnapshotTimeMs = playbackSnapshot.getPosition();
            // Only forward movement counts. Going from 10000 to 15000 ms adds 5000, while a
            // backward move adds nothing and just resets the baseline.
            if (snapshotTimeMs < lastSnapshotTimeMs) {
                accumulatedTimeMs += lastSnapshotTimeMs - snapshotTimeMs;
                Logger2.debug(TAG, "# TicketLogOfflineAgent.onScheduleAgent() : accumulatedTimeMs : " + accumulatedTimeMs);
            }
        }

        if (updateType == 1) {
            if (playbackSnapshot.getPlayback().getState() == PlaybackState.PLAYING) {
                if (acquireToken(playbackSnapshot) && updateSendSchedule()) {
                    if (ticketSettleLogParams == null) {
                        return 1;
                    } else {
                        sendLog(true);
                        return 0;
                    }
                }
            } else {
                switch (playbackSnapshot.getPlayback().getState()) {
                    case PAUSED:
                        // Paused and playing sends pass true, so a 409 conflict also stops
                        // playback. Completion, skip, error and stop pass false and only end
                        // sending.
                        if (updateSendSchedule()) sendLog(true);

                        return 0;
                    case COMPLETED:
                        if (updateSendSchedule()) sendLog(false);

                        return 0;
                    case SKIPPED:
                    case ERROR:
                    case STOPPED:
                        if (updateSendSchedule()) sendLog(false);

                        // Set even when no log could be sent, so nothing more is sent for this
                        // session until reset.
                        terminated = true;
                        return 1;
                }
            }
        }

        // Reached for other update types, and when a PLAYING update got no token. It sends once
        // accumulated play time reaches the interval.
        if (acquireToken(playbackSnapshot)) {
            if (isTimeToSend(playbackSnapshot.getPlayback().getState())) {
                if (updateSendSchedule()) {
                    if (ticketSettleLogParams == null) {
                        return 1;
                    } else {
                        sendLog(true);
                    }
                }
            }
        }

        return terminated ? 1 : 0;
    }

    @Nullable
    protected abstract String fetchAudioId(@NonNull AudioClipOfflineLogReportSpec logReportSpec, @Nullable Map<String, String> requestHeaders);
}
