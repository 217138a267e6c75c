/*
 * Base for ticket log agents. It holds the ticket fields that subclasses fill once a platform
 * token is known. It turns them into a TicketRequestBody and sends it with the log token through
 * an AudioClipRequester. Network calls block. Failed sends and failed deletions are retried by
 * RetryTask subclasses posted 5 seconds later on callbackHandler. By default that handler runs on
 * one background HandlerThread shared by all agents. A 409 response ends sending, and for
 * real-time logs, or an active agent's retries, it stops playback and asks for the ticket log to
 * be deleted.
 */
package com.naver.audio.logreport.audioclip;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.player.service.AudioClipApi;
import com.naver.naveraudio.network.api.response.AudioInfoResponse;
import com.naver.naveraudio.player.service.AudioClipAudioToken;
import com.naver.naveraudio.player.service.AudiobookChapter;
import com.naver.audio.service.audioclip.TicketRequestBody;
import com.naver.audio.track.audioclip.AudioClipPlaybackStopException;
import com.naver.playback.PlaybackState;
import com.naver.playback.logreport.LogReportAgent;
import com.naver.playback.logreport.RetryTask;
import playback.log.Logger2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;
import sori.player.SoriBroadcaster;

public abstract class TicketLogAgent extends LogReportAgent {
    protected static final String TAG = TicketLogOnlineAgent.class.getSimpleName();
    // 티켓 로그 요청을 처리하는 별도 Thread
    private static final HandlerThread ticketLogThread = new HandlerThread("ticket-log-sender-thread");

    /**
     * Shared by every agent built with the two-argument constructor. The static block binds it to
     * the looper of the thread started there.
     */
    static final Handler sendHandler;

    /**
     * Source of the timestamp placed in each TicketRequestBody; the two-argument constructor uses
     * System.currentTimeMillis.
     */
    public interface Clock {
        long currentTimeMillis();
    }

    static {
        ticketLogThread.start();
        sendHandler = new Handler(ticketLogThread.getLooper());
    }

    protected final AudioClipRequester api;
    /**
     * tokenAcquired guards the one-time token step and terminated blocks further sends. active
     * decides whether a pending 409 retry may stop playback.
     */
    protected boolean tokenAcquired;
    protected boolean terminated;
    protected boolean active;

    protected final Clock clock;
    protected final Handler callbackHandler;

    protected String audioId;
    protected String productId;
    protected String platformKey;
    protected String ticketId;
    protected int purchaseNo;
    protected String rightType;
    protected String logToken;
    protected String productKey;

    /**
     * sendTimeSeconds is the play time reported by the next log, in seconds with one decimal.
     * standardSendTimeMs is the play time that must build up before a timed send.
     */
    protected double sendTimeSeconds;
    protected long standardSendTimeMs;

    /**
     * lastSnapshotTimeMs is the previous playback position and accumulatedTimeMs the forward
     * progress summed since the last send, both in milliseconds.
     */
    protected long lastSnapshotTimeMs;
    protected long accumulatedTimeMs;

    protected Map<String, String> requestHeaders;

    public TicketLogAgent(@NonNull String agentId, long playSessionId) {
        // Each default requester method calls AudioClipApi and blocks on blockingGet. The fetch
        // methods turn any exception into null. The send and delete methods return the blockingGet
        // result, or the caught exception, and callers treat null as success.
        this(agentId, playSessionId, new AudioClipRequester() {
            @Nullable
            @Override
            public AudiobookChapter fetchAudioBookChapter(@NonNull String albumId, int chapterNum, @Nullable Map<String, String> requestHeaders) {
                try {
                    return AudioClipApi.getAudioBookAudio(albumId, chapterNum, requestHeaders).blockingGet();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public Throwable deleteTicketLog(@NonNull String platformKey, @Nullable Map<String, String> requestHeaders) {
                try {
                    return AudioClipApi.deleteTicketLog(platformKey, requestHeaders).blockingGet();
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            public Throwable sendTicketLog(@NonNull String logToken, @NonNull TicketRequestBody ticketInfo, @Nullable Map<String, String> requestHeaders) {
                try {
                    return AudioClipApi.getTicketLog(logToken, ticketInfo, requestHeaders).blockingGet();
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            @Nullable
            public AudioInfoResponse fetchEpisodeAudio(@NonNull String contentId, @NonNull String episodeNo, @Nullable Map<String, String> requestHeaders) {
                try {
                    return AudioClipApi.getEpisodeAudio(contentId, episodeNo, requestHeaders).blockingGet();
                } catch (Exception e) {
                    return null;
                }
            }

            @Nullable
            @Override
            public AudioClipAudioToken fetchAudioPlatformToken(@NonNull String audioId, @NonNull String serviceType, @NonNull String platformType, @NonNull String usageType, @NonNull String platformKey, @Nullable Map<String, String> requestHeaders) {
                try {
                    return AudioClipApi.getAudioPlatformToken(audioId, serviceType, platformType, usageType, platformKey, requestHeaders).blockingGet();
                } catch (Exception e) {
                    return null;
                }
            }

        }, System::currentTimeMillis, sendHandler);
    }

    public TicketLogAgent(@NonNull String agentId, long playSessionId, @NonNull AudioClipRequester api, @NonNull Clock clock,
                          @NonNull Handler callbackHandler) {
        super(agentId, playSessionId);

        this.api = api;
        this.clock = clock;
        this.callbackHandler = callbackHandler;
    }

    private boolean isActive() {
        return active;
    }

    /**
     * Tries the delete once on the calling thread and returns on success. On failure, clearing the
     * handler also drops queued send retries, and with the default shared handler those of every
     * other agent as well.
     */
    protected void retryDeleteTicketLog() {
        final Throwable err = api.deleteTicketLog(platformKey, requestHeaders);

        if (err == null) return;

        // 대기 중인 기존 Task를 제거한다.
        callbackHandler.removeCallbacksAndMessages(null);

        // 삭제 실패 시 5초 후 재시도
        callbackHandler.postDelayed(new RetryDeleteTicketLog(callbackHandler, api, platformKey, requestHeaders), 5000);
    }

    /**
     * Rounds milliseconds to seconds with one decimal. For 12345 ms, 12.345 times 10 is 123.45,
     * which rounds to 123 and gives 12.3.
     */
    protected double toSeconds(long ms) {
        return Math.round((double) ms / TimeUnit.SECONDS.toMillis(1) * 10) / 10.0;
    }

    /**
     * Asks the player service to stop and remove its notification, then broadcasts an
     * AudioClipPlaybackStopException with code 0 as an error.
     */
    protected void notifyDisallowedPlayback() {
        SoriBroadcaster.sendServiceCommand("stop_and_remove_notification", null);//disallow play
        SoriBroadcaster.sendErrorBroadcast("com.naver.playback.WILDCARD", new AudioClipPlaybackStopException(0));
    }

    // 티켓 로그 전송
    // 409 Error가 발생하면 realtimeLog 인 경우 재생 중지 및 티켓 로그 삭제 요청
    protected void sendLog(boolean realtimeLog) {
        long currentTime = clock.currentTimeMillis();
        // The body is built once and the retry task keeps this same object, so a retried log
        // carries the original time and seconds.
        TicketRequestBody ticketInfo = new TicketRequestBody(ticketId, productId, purchaseNo, rightType, audioId, productKey, sendTimeSeconds, currentTime, platformKey);

        Throwable err = api.sendTicketLog(logToken, ticketInfo, requestHeaders);

        if (err != null) {
            Logger2.warn(TAG, "### TicketLogAgent.sendLog() : failed : " + Log.getStackTraceString(err));

            if (err instanceof HttpException) {
                HttpException httpException = (HttpException) err;
                if (httpException.code() == 409) {
                    if (realtimeLog) {
                        // 재생 즉시 명시적으로 중단
                        notifyDisallowedPlayback();

                        retryDeleteTicketLog();
                    }

                    // 이후 전송은 하지 않는다.
                    terminated = true;
                    // Progress is dropped here because no later send will report it.
                    accumulatedTimeMs = 0;


                    return;
                }
            }

            //  티켓로그 전송이 실패시 5초 후 재시도, 재시도 3회 이상 실패시 중지
            callbackHandler.postDelayed(new RetrySendFailedTicketLog(callbackHandler, api, logToken, ticketInfo, requestHeaders), 5000);
        } else {
            Logger2.info(TAG, "### TicketLogAgent.sendLog() : succeed");
        }

        // Cleared both on success and after scheduling a retry, so time covered by this log is not
        // counted toward the next one.
        accumulatedTimeMs = 0;
    }

    /**
     * A timed send needs a token, no termination, PLAYING state and at least the interval of
     * accumulated play. With a zero interval, every playing report qualifies.
     */
    protected boolean isTimeToSend(@NonNull PlaybackState playbackState) {
        return tokenAcquired && !terminated && playbackState == PlaybackState.PLAYING && accumulatedTimeMs >= standardSendTimeMs;
    }

    /**
     * Replays one failed send with the same log token, body and headers. Being an inner class, it
     * can read the agent's active flag and stop playback.
     */
    protected class RetrySendFailedTicketLog extends RetryTask {
        private final AudioClipRequester api;
        private final Map<String, String> requestHeaders;
        private final String logToken;
        private final TicketRequestBody ticketInfo;

        public RetrySendFailedTicketLog(@NonNull Handler callbackHandler, @NonNull AudioClipRequester api,
                                        @NonNull String logToken, @NonNull TicketRequestBody ticketInfo,
                                        @NonNull Map<String, String> requestHeaders) {
            super(callbackHandler);

            this.api = api;
            this.logToken = logToken;
            this.ticketInfo = ticketInfo;
            this.requestHeaders = requestHeaders;
        }

        /**
         * Returns true on success and also on a 409; for the 409, the agent's active flag at that
         * moment decides whether playback is stopped. Any other error returns false.
         */
        @Override
        protected boolean trySend() {
            final Throwable err = api.sendTicketLog(logToken, ticketInfo, requestHeaders);

            if (err == null) {
                return true;
            }

            if (err instanceof HttpException) {
                HttpException httpException = (HttpException) err;
                if (httpException.code() == 409) {
                    Logger2.warn(TAG, "### RetrySendFailedTicketLog : ERROR_CODE_SIMULTANEOUS_PLAYBACK");

                    // 동시 재생으로 티켓로그 전송 실패 시 재생 중지 및 티켓 로그 삭제 요청
                    if (isActive()) {
                        Logger2.warn(TAG, "### RetrySendFailedTicketLog.notifyDisallowedPlayback()");
                        notifyDisallowedPlayback();
                        retryDeleteTicketLog();
                    }

                    return true;
                }
            }

            Logger2.warn(TAG, "### RetrySendFailedTicketLog failed " + Log.getStackTraceString(err));
            return false;
        }

        /**
         * After the third attempt it only logs, and the ticket log stays unsent.
         */
        @Override
        protected void onRetry(int attempt) {
            // 최대 3번 까지 재시도
            if (attempt <= 3) {
                scheduleRetry();
            } else {
                Logger2.error(TAG, "### RetrySendFailedTicketLog.sendLog() is terminated");
            }
        }
    }

    /**
     * Asks again, every 5 seconds up to three more times, that the ticket log of platformKey be
     * deleted.
     */
    protected class RetryDeleteTicketLog extends RetryTask {
        private final AudioClipRequester api;
        private final String platformKey;
        private final Map<String, String> requestHeaders;

        public RetryDeleteTicketLog(@NonNull Handler callbackHandler, @NonNull AudioClipRequester api,
                                    @NonNull String platformKey, @Nullable Map<String, String> requestHeaders) {
            super(callbackHandler);
            this.api = api;
            this.platformKey = platformKey;
            this.requestHeaders = requestHeaders;
        }

        @Override
        protected boolean trySend() {
            return api.deleteTicketLog(platformKey, requestHeaders) == null;
        }

        @Override
        protected void onRetry(int attempt) {
            if (attempt <= 3) {
                scheduleRetry();
            } else {
                Logger2.error(TAG, "### RetryDeleteTicketLog is terminated");
            }
        }
    }

    /**
     * Marks the agent active, so a 409 seen by a pending send retry may stop playback.
     */
    @Override
    public void start() {
        active = true;
    }

    /**
     * Only clears active. Pending retries keep running, but a 409 in a send retry no longer stops
     * playback.
     */
    public void deactivate() {
        active = false;
    }

    /**
     * Makes the next report fetch a new token and restart progress counting. Ticket fields and
     * sendTimeSeconds keep their old values until the next token replaces them.
     */
    @Override
    public void reset() {
        tokenAcquired = false;
        terminated = false;
        active = true;
        lastSnapshotTimeMs = 0;
        accumulatedTimeMs = 0;
    }
}
