/*
 * Sends one play-statistics record per track playback once it counts as played, and can be
 * restored from the database to retry. report feeds each snapshot into updateFromSnapshot, which
 * copies track values from the TrackInfo spec and keeps the furthest position; once the track has
 * completed or passed 60 seconds, trySendLog posts the record. A failed send sets logFailed, which
 * blocks further sends from report, and for a live fail-stop track asks the player to move on.
 * pendingRetry, set when a send in report fails, decides in reset whether the agent is registered
 * with the DAO again.
 */
package com.naver.audio.logreport.navermusic;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.service.music.MusicRequestHeader;
import com.naver.audio.service.music.TrackLogResult;
import com.naver.audio.service.music.TrackLogResultMessage;
import com.naver.audio.service.music.vibemusic.VibeMusicApi;
import com.naver.audio.track.navermusic.DisallowedPlaybackException;
import com.naver.playback.DisplayMessage;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.logreport.DaoLogReportAgent;
import com.naver.playback.logreport.LogReportSpec;

import playback.log.Logger2;

import playback.logreport.LogReportHandler;
import playback.logreport.Prioritized;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import sori.player.SoriBroadcaster;

import app.eventlog.TrackInfo;
import app.eventlog.TrackLogEntity;

import playback.message.TrackLogMessageResolver;

/**
 * 음원 통계 로그를 전송하는 {@link LogReportAgent} 입니다.
 */
public class TrackStLogReportAgent extends DaoLogReportAgent {

    /**
     * Play time that makes a track count as played; it also bounds the update throttle in
     * updateFromSnapshot.
     */
    private static final long MIN_LOG_PLAY_TIME_MS = 60000;

    private String trackId, deviceType, deviceId, userId;
    private Date loggingDate;
    private String logToken, logInfo;
    /**
     * recordPos is the furthest position seen, in milliseconds, and only grows; duration is the
     * latest snapshot duration.
     */
    private long recordPos, duration;
    private boolean isLogFailStop;
    private boolean isNpayPointPlaying;
    private String cookie;

    /**
     * restoredFromDB is true only for agents built by create; it suppresses user-facing warnings
     * and the skip on failure. logFailed stops report from sending again after a failure.
     */
    private boolean restoredFromDB;
    private boolean logFailed;

    /**
     * 중복 로그 전송을 방지하기 위해 {@link System#currentTimeMillis()} 값을 사용합니다.
     */
    private long updateTimestamp;

    /**
     * True after a send in report failed; reset then skips onAgentAdded.
     */
    private boolean pendingRetry;

    public TrackStLogReportAgent(@NonNull LogReportHandler logHandler, @NonNull String sinkUUID, long sourceId) {
        super(logHandler, sinkUUID, sourceId);
    }

    /**
     * logFailed starts cleared, so a restored agent may try once more.
     */
    public static TrackStLogReportAgent create(@NonNull LogReportHandler logHandler, @NonNull TrackLogEntity entity) {
        TrackStLogReportAgent agent = new TrackStLogReportAgent(logHandler, entity.getUuid(), entity.getTargetId());
        agent.trackId = entity.getTrackId();
        agent.deviceType = entity.getDeviceType();
        agent.deviceId= entity.getDeviceId();
        agent.userId = entity.getUserId();
        agent.loggingDate = entity.getLoggingDate();
        agent.logToken = entity.getLogToken();
        agent.logInfo = entity.getLogInfo();
        agent.recordPos = entity.getRecordPos();
        agent.duration = entity.getDuration();
        agent.isLogFailStop = entity.isLogFailStop();
        agent.isNpayPointPlaying = entity.isNpayPointPlaying();
        agent.cookie = entity.getCookie();
        agent.restoredFromDB = true;
        agent.logFailed = false;
        return agent;
    }

    /**
     * Decides that a restored record is dropped rather than sent: always when the point-playing
     * flag restored in create is set, otherwise when at most 60 seconds were recorded and that is
     * more than one second short of the duration. E.g. 30000 of 200000 ms is dropped, while 30000
     * of 30500 ms counts as a finished short track.
     */
    private boolean isRestoredPositionMismatch() {
        if (restoredFromDB) {
            if (isNpayPointPlaying) {
                return true;
            }
            return recordPos <= MIN_LOG_PLAY_TIME_MS && Math.abs(recordPos - duration) > 1000;
        }
        return false;
    }

    /**
     * The comparison is strict, so a position of exactly 60000 ms does not qualify unless the
     * track completed.
     */
    private boolean shouldSendTrack(int routeId, @NonNull PlaybackSnapshot snapshot) {
        PlaybackState playbackState = snapshot.getPlayback().getState();
        return !logFailed
                && (playbackState == PlaybackState.COMPLETED || snapshot.getPosition() > MIN_LOG_PLAY_TIME_MS);
    }

    private boolean updateFromSnapshot(int routeId, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle options) {
        // Throttles route 0: within 60 seconds of the last update and before the 60-second mark
        // the snapshot is ignored, so frequent progress ticks do not rewrite fields. Other routes,
        // a stale update or a later position are always processed.
        if (routeId == 0
                && isRecentlyUpdated()
                && snapshot.getPosition() < MIN_LOG_PLAY_TIME_MS) {
            return false;
        }
        PlaybackSource source = snapshot.getPlayback().getSource();
        LogReportSpec spec = source.getLogReportSpec();
        // Non-TrackInfo specs are rejected before any field changes.
        if (!(spec instanceof TrackInfo)) {
            return false;
        }
        TrackInfo trackSource = (TrackInfo) spec;
        trackId = trackSource.getTrackId();
        deviceType = trackSource.getTitle();
        deviceId= trackSource.getUuid();
        userId = trackSource.getAlbumName();
        loggingDate = new Date();
        long position = snapshot.getPosition();
        // Keeps the maximum, so seeking backwards does not lower the recorded play time.
        if (recordPos < position) {
            recordPos = position;
        }
        duration = snapshot.getDuration();
        logToken = trackSource.getImageUrl();
        logInfo = trackSource.getThumbnailUrl();
        isLogFailStop = trackSource.isPlayable();
        HashMap<String, String> headers = source.getHeaders();
        if (headers != null) {
            cookie = headers.get("Cookie");
        }
        // Read by isRecentlyUpdated for the next route-0 snapshot.
        updateTimestamp = System.currentTimeMillis();
        return true;
    }

    // DAO(SQLite) 에 기록된 로그를 전송하는 경우, 경고 문구를 노출하지 않도록 합니다.
    private boolean sendTrackLogRequest() {
        HashMap<String, String> headers = MusicRequestHeader.getDefaultHeader(cookie);
        // A fixed locale keeps the stamp as 14 ASCII digits.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(loggingDate);
        Map<String, String> bodies = new HashMap<>();
        bodies.put("deviceType", deviceType);
        bodies.put("deviceId", deviceId);
        // userId is omitted when empty, while token and info are always present, as empty strings
        // when missing.
        if (!TextUtils.isEmpty(userId)) {
            bodies.put("log.userId", userId);
        }
        bodies.put("log.time", timestamp);
        bodies.put("log.trackId", trackId);
        bodies.put("log.recordTime", String.valueOf(recordPos));
        bodies.put("log.totalTime", String.valueOf(duration));
        bodies.put("log.token", TextUtils.isEmpty(logToken) ? "" : logToken);
        bodies.put("log.info", (!TextUtils.isEmpty(logInfo) ? logInfo : ""));

        TrackLogResultMessage message;
        // Fail-stop tracks use the overload taking an extra 0 argument.
        if (isLogFailStop) {
            message = (TrackLogResultMessage) VibeMusicApi
                    .sendTrackLog(bodies, headers, 0)
                    .getBody();
        } else {
            message = (TrackLogResultMessage) VibeMusicApi
                    .sendTrackLog(bodies, headers)
                    .getBody();
        }

        // A null body counts as failure; any non-null body counts as success whatever its result
        // says.
        if (message == null) {
            return false;
        }

        if (!restoredFromDB) {
            DisplayMessage warning = null;
            TrackLogResult result = message.getResult();
            try {
                // The resolver may turn the result into a message or throw for disallowed
                // playback; both go out as broadcasts and neither changes the return value.
                warning = TrackLogMessageResolver.fromTrackLog(result);
            } catch (DisallowedPlaybackException e) {
                SoriBroadcaster.sendErrorBroadcast("com.naver.playback.WILDCARD", e);
            }
            if (warning != null) {
                SoriBroadcaster.sendDisplayMessage("com.naver.playback.WILDCARD", warning);
            }
        }

        return true;
    }

    private boolean trySendLog() {
        // A mismatched restored record reports success without a request, so it is dropped rather
        // than retried.
        if (isRestoredPositionMismatch()) {
            return true;
        }

        try {
            if (sendTrackLogRequest()) {
                Logger2.info(TAG, "### TrackStLogReportAgent.sendLog() : succeed");
                return true;
            }
        } catch (Exception e) {
            Logger2.info(TAG, "### TrackStLogReportAgent.sendLog() : failed");
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }
        // Set before the fail-stop branch, so the skip path also blocks later sends from report.
        logFailed = true;

        // 복원된 로그는 곡을 건너뛰지 않습니다.
        if (!isLogFailStop || restoredFromDB) {
            return false;
        }

        // For a live fail-stop track, failure asks the service to play the next track and
        // broadcasts a forced stop, then returns true so the record is not retried.
        Logger2.info(TAG, "### Request playNext due to isLogFailStop");
        HashMap<String, String> extras = new HashMap<>();
        extras.put("REQUEST_REASON", "MSG_ST_LOG_FAIL_STOP");
        SoriBroadcaster.sendServiceCommand("playNext", extras);
        SoriBroadcaster.sendActionBroadcast("com.naver.playback.WILDCARD", "com.naver.playback.action.FORCE_STOP_AND_PLAY_NEXT");

        return true;
    }

    private boolean hasValidTrack() {
        // An agent without a track id or a positive duration is treated by isEnabled as done
        // without sending.
        return !TextUtils.isEmpty(trackId) && duration > 0;
    }

    private boolean isRecentlyUpdated() {
        // abs makes a clock moved backwards count as recent too; an agent never updated has
        // timestamp 0, so it is not recent.
        return Math.abs(updateTimestamp - System.currentTimeMillis()) <= 60000;
    }

    @Override
    public String describe() {
        return "TrackStLogReportAgent [" + trackId + "] : " + restoredFromDB;
    }

    @Override
    public void reset() {
        // Registers the agent with the DAO again after the base reset unless a send is pending
        // retry.
        super.reset();
        if (!pendingRetry) {
            getDao().onAgentAdded(this);
        }
    }

    @Override
    public int report(int routeId, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle options) {
        // onAgentFinished runs as soon as a snapshot is accepted, before any send attempt.
        if (updateFromSnapshot(routeId, snapshot, options)) {
            getDao().onAgentFinished(this);
            if (shouldSendTrack(routeId, snapshot) && hasValidTrack()) {
                // Returns 1 on success or when trySendLog chose to drop or skip; a false result
                // marks pendingRetry and returns 0.
                if (trySendLog()) {
                    pendingRetry = false;
                    return 1;
                }
                pendingRetry = true;
            }
        }
        return 0;
    }

    @Override
    public Prioritized getSink() {
        // Stores the fields create reads back; restoredFromDB and logFailed are not stored, and
        // create sets them itself.
        TrackLogEntity entity = new TrackLogEntity(getName());
        entity.setTrackId(trackId);
        entity.setDeviceType(deviceType);
        entity.setDeviceId(deviceId);
        entity.setUserId(userId);
        entity.setLoggingDate(loggingDate);
        entity.setLogToken(logToken);
        entity.setLogInfo(logInfo);
        entity.setRecordPos(recordPos);
        entity.setDuration(duration);
        entity.setLogFailStop(isLogFailStop);
        entity.setCookie(cookie);
        return entity;
    }

    @Override
    public boolean isEnabled() {
        if (!hasValidTrack()) {
            return true;
        }
        // The result is trySendLog's, so it is false only when a send fails and no fail-stop skip
        // was requested.
        return trySendLog();
    }

    @Override
    public String toString() {
        // Unlike EventLogAgent, the cookie is not part of this string.
        return "TrackStLogReportAgent{" +
                "key='" + getName() + '\'' +
                "targetPlaybackId='" + getTimestamp() + '\'' +
                ", trackId='" + trackId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", loggingDate=" + loggingDate +
                ", logToken='" + logToken + '\'' +
                ", logInfo='" + logInfo + '\'' +
                ", recordPos=" + recordPos +
                ", duration=" + duration +
                ", isLogFailStop=" + isLogFailStop +
                ", isNpayPointPlaying=" + isNpayPointPlaying +
                ", updateTimestamp=" + updateTimestamp +
                ", restoredFromDB=" + restoredFromDB +
                '}';
    }
}
