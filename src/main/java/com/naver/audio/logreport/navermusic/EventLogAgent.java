/*
 * Keeps one playback session's event history as numbered records and uploads it in batches.
 * updateFromSnapshot copies session metadata from each accepted snapshot and, on route 1 or 2,
 * appends state or seek records to queuingRecords. report sends when a record has asked for
 * sending and isLogValid passes. sendLog posts the queue together with the last sent record, and
 * on success moves the posted records into sentRecords, so sequence numbers run unbroken from zero
 * across both lists. getSink and create turn the agent into an EventLogEntity and back, so unsent
 * records can be retried later through isEnabled.
 */
package com.naver.audio.logreport.navermusic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.util.CollectionUtils;
import app.util.DateUtils2;

import com.naver.audio.service.audioplatform.AudioPlatformApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.audio.service.audioplatform.Event;
import com.naver.audio.service.audioplatform.EventLog;
import com.naver.audio.service.audioplatform.EventLogRequestBody;
import com.naver.audio.service.audioplatform.EventRecord;
import com.naver.audio.service.audioplatform.Extra;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.logreport.DaoLogReportAgent;
import com.naver.playback.logreport.LogReportSpec;

import playback.log.DefaultPlaybackWarning;
import playback.log.Logger2;

import playback.logreport.LogReportHandler;
import playback.logreport.Prioritized;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util3.StringUtils;

import app.eventlog.EventLogEntity;
import app.eventlog.EventLogFields;
import app.eventlog.EventRecordChecker;
import app.eventlog.EventRecordLogEntity;
import app.eventlog.PlaybackEvent;

/**
 * 재생 이력 로그를 전송하는 {@link LogReportAgent} 입니다.
 */
public class EventLogAgent extends DaoLogReportAgent {

    /**
     * Session metadata, refreshed on every accepted snapshot and persisted through getSink;
     * position and duration hold seconds produced by toSeconds.
     */
    private String transactionId, cid, audioId, deviceId, staLogInfo;
    private float position, duration;
    private String cookie;
    private Date loggingDate;
    private String playHistoryGroupId;
    private boolean playHistorySkip;
    private String stg;

    /**
     * Records awaiting upload and records already uploaded; a record's sq equals its index in
     * sent-then-queued order, which getNextSequence and isLogValid rely on. create may replace
     * both with plain sorted ArrayLists.
     */
    private List<EventRecord> queuingRecords = new CopyOnWriteArrayList<>(), sentRecords = new CopyOnWriteArrayList<>();
    /**
     * Set when the latest record should trigger an upload; addStateRecord and sendLog clear it,
     * and it is not persisted, so a restored agent starts with false.
     */
    private boolean shouldSendEvent;
    /**
     * State seen at the last route-1 update that passed isPlayStartPending; isPlaying and
     * isLoadingSource read it as the previous state, and it starts null after create.
     */
    private PlaybackState prevPlaybackState;

    public EventLogAgent(@NonNull LogReportHandler logHandler, @NonNull String sinkUUID, long sourceId) {
        super(logHandler, sinkUUID, sourceId);
    }

    /**
     * Joins the transaction id and a random UUID, so records in one session get distinct ids even
     * when their sequence numbers match.
     */
    @NonNull
    private static String generateRecordId(String transactionId) {
        return transactionId + "_" + UUID.randomUUID().toString();
    }

    public static EventLogAgent create(@NonNull LogReportHandler logHandler, @NonNull EventLogEntity record) {
        // The entity's target id becomes the source id, matching what getSink writes.
        EventLogAgent logRecordAgent = new EventLogAgent(logHandler, record.getUuid(), record.getTargetId());
        // migrate agent attributes
        logRecordAgent.transactionId = record.getTransactionId();
        logRecordAgent.cid = record.getCid();
        logRecordAgent.audioId = record.getAudioId();
        logRecordAgent.deviceId = record.getDid();
        logRecordAgent.staLogInfo = record.getPartner();
        logRecordAgent.position = record.getPosition();
        logRecordAgent.duration = record.getDuration();
        logRecordAgent.cookie = record.getCookie();
        logRecordAgent.loggingDate = record.getLoggingDate();
        logRecordAgent.playHistoryGroupId = record.getPlayHistoryGroupId();
        logRecordAgent.playHistorySkip = record.isPlayHistorySkip();
        logRecordAgent.stg = record.getStg();

        List<EventRecordLogEntity> queuingLogs = record.getQueuingRecords();

        if (CollectionUtils.isNotEmpty(queuingLogs)) {
            List<EventRecord> records = new ArrayList<>();
            for (EventRecordLogEntity log : queuingLogs) {
                // Restored records get fresh ids; sequence, time, type and client time carry over
                // from the entity.
                String id = generateRecordId(logRecordAgent.transactionId);
                EventRecord eventLog = new EventRecord.Builder(id)
                        .setSq(log.getSequence())
                        .setT(log.getTime())
                        .setE(log.getRecordType())
                        .setCt(log.getClientTime())
                        .build();

                records.add(eventLog);
            }
            // Sorted by EventRecord's natural ordering, so list order does not depend on the order
            // the entity returned.
            Collections.sort(records);
            logRecordAgent.queuingRecords = records;
        }

        List<EventRecordLogEntity> sentLogs = record.getSentRecords();

        if (CollectionUtils.isNotEmpty(sentLogs)) {
            List<EventRecord> records = new ArrayList<>();
            for (EventRecordLogEntity log : sentLogs) {
                String id = generateRecordId(logRecordAgent.transactionId);
                EventRecord eventLog = new EventRecord.Builder(id)
                        .setSq(log.getSequence())
                        .setT(log.getTime())
                        .setE(log.getRecordType())
                        .setCt(log.getClientTime())
                        .build();

                records.add(eventLog);
            }
            Collections.sort(records);
            logRecordAgent.sentRecords = records;
        }

        return logRecordAgent;
    }

    /**
     * Null when nothing has been sent yet; sendLog then sends current records with no previous
     * one.
     */
    private EventRecord getLastSentRecord() {
        if (sentRecords.size() == 0) {
            return null;
        }

        return sentRecords.get(sentRecords.size() - 1);
    }

    /**
     * The next sq is the total record count, e.g. 2 sent and 1 queued gives 3; numbering stays
     * contiguous only while every record is appended through this.
     */
    private int getNextSequence() {
        return sentRecords.size() + queuingRecords.size();
    }

    private List<EventRecordLogEntity> buildQueuingLogs() {
        return toLogRecords(queuingRecords, true);
    }

    /**
     * Wraps each record with this agent's name and the record's key; isQueuing tells which list
     * the record came from.
     */
    private List<EventRecordLogEntity> toLogRecords(List<EventRecord> eventLogs, boolean isQueuing) {
        List<EventRecordLogEntity> records = new ArrayList<>();

        for (EventRecord log : eventLogs) {
            records.add(new EventRecordLogEntity(getName(), log.getKey(), isQueuing, log));
        }
        return records;
    }

    private List<EventRecordLogEntity> buildSentLogs() {
        return toLogRecords(sentRecords, false);
    }

    /**
     * True once either list holds a terminal record as judged by EventRecordChecker;
     * updateFromSnapshot then stops accepting snapshots, and sendLog uses it to tell report the
     * session is done.
     */
    private boolean hasRecords() {
        return EventRecordChecker.containsTerminalRecord(queuingRecords)
                || EventRecordChecker.containsTerminalRecord(sentRecords);
    }

    /**
     * Allows state records only while a session is starting or has started: PREPARING_SOURCE
     * always passes, otherwise the first sent record, or if none the first queued record, must be
     * PLAY. When sent records exist the queue is not consulted.
     */
    private boolean isPlayStartPending(PlaybackState state) {
        if (state == PlaybackState.PREPARING_SOURCE) {
            return true;
        }

        if (CollectionUtils.isNotEmpty(sentRecords)) {
            EventRecord eventLog = sentRecords.get(0);
            return (eventLog != null && StringUtils.contentEquals(eventLog.getE(), PlaybackEvent.PLAY.name()));
        }

        if (CollectionUtils.isNotEmpty(queuingRecords)) {
            EventRecord eventLog = queuingRecords.get(0);
            return (eventLog != null && StringUtils.contentEquals(eventLog.getE(), PlaybackEvent.PLAY.name()));
        }

        return false;
    }

    /**
     * A PAUSED state right after LOADING_SOURCE counts as part of loading, so addStateRecord
     * writes no PAUSE for it.
     */
    private boolean isLoadingSource() {
        return (prevPlaybackState != null && prevPlaybackState == PlaybackState.LOADING_SOURCE);
    }

    /**
     * seeking, seeked 로그 생성.
     */
    private void addSeekRecords(float fromPositionSec, float toPositionSec) {
        // Both records share one timestamp; each sq is read after the previous add, so with 3
        // records present SEEKING gets 3 and SEEKED gets 4.
        String now = DateUtils2.formatDateTime(new Date());

        String seekingId = generateRecordId(transactionId);
        EventRecord seekingRecord = new EventRecord.Builder(seekingId)
                .setSq(getNextSequence())
                .setE(PlaybackEvent.SEEKING.name())
                .setT(now)
                .setCt(fromPositionSec)
                .build();
        queuingRecords.add(seekingRecord);

        String seekedId = generateRecordId(transactionId);
        EventRecord seekedRecord = new EventRecord.Builder(seekedId)
                .setSq(getNextSequence())
                .setE(PlaybackEvent.SEEKED.name())
                .setT(now)
                .setCt(toPositionSec)
                .build();
        queuingRecords.add(seekedRecord);
    }

    /**
     * Maps the snapshot state to one record stamped with the current position in seconds. PLAY is
     * queued without requesting a send, and states with no case, such as LOADING_SOURCE, add
     * nothing and return false.
     */
    private boolean addStateRecord(PlaybackSnapshot snapshot) {
        // Cleared first so a state that adds no record leaves no stale send request.
        shouldSendEvent = false;
        PlaybackEvent event = null;
        switch (snapshot.getPlayback().getState()) {
            case PREPARING_SOURCE:
                event = PlaybackEvent.PLAY;
                break;
            case PLAYING:
                event = PlaybackEvent.PLAYING;
                shouldSendEvent = true;
                break;
            case PAUSED:
                if (!isLoadingSource()) {
                    event = PlaybackEvent.PAUSE;
                    shouldSendEvent = true;
                }
                break;
            case ERROR:
                event = PlaybackEvent.ERROR;
                shouldSendEvent = true;
                break;
            case COMPLETED:
                event = PlaybackEvent.END;
                shouldSendEvent = true;
                break;
            case STOPPED:
                event = PlaybackEvent.STOP;
                shouldSendEvent = true;
                break;
            case SKIPPED:
                // prevPlaybackState still holds the previous state here, because
                // updateFromSnapshot updates it only after this call: a skip during playback logs
                // SKIP, otherwise STOP.
                if (isPlaying()) {
                    event = PlaybackEvent.SKIP;
                } else {
                    event = PlaybackEvent.STOP;
                }
                shouldSendEvent = true;
                break;
        }

        if (event != null) {
            String id = generateRecordId(transactionId);
            EventRecord eventLog = new EventRecord.Builder(id)
                    .setSq(getNextSequence())
                    .setE(event.name())
                    .setT(DateUtils2.formatDateTime(new Date()))
                    .setCt(position)
                    .build();
            queuingRecords.add(eventLog);
            return shouldSendEvent;
        }
        return false;
    }

    private boolean sendEventLog(String appId, @NonNull EventLogRequestBody requestBody,
                                  @NonNull HashMap<String, String> headers) {
        return AudioPlatformApi.sendEventLog(appId, requestBody, headers);
    }

    /**
     * Posts every queued record in one event and returns whether report should count the session
     * as finished; allowQueuingLogs forces true on success for the isEnabled path. Any failure
     * returns false and leaves the queue in place for a later try.
     */
    private boolean sendLog(boolean allowQueuingLogs) {
        if (CollectionUtils.isNullOrEmpty(queuingRecords)) {
            return false;
        }

        // Captured before sending: true only if a terminal record was already present, and that
        // becomes the success result when allowQueuingLogs is false.
        boolean hasQueuingLogsAtFirst = hasRecords();

        Event event = new Event();
        EventRecord lastSentLog = getLastSentRecord();
        if (lastSentLog != null) {
            event.addPrevLog(lastSentLog);
            // toArray copies the queue, so records appended while the request runs are not part of
            // this event and stay queued.
            event.addCurrLog(queuingRecords.toArray(new EventRecord[0]));
        } else {
            event.addCurrLog(queuingRecords.toArray(new EventRecord[0]));
        }
        // Cleared before the request, so after a failed send a new triggering record or an
        // isEnabled call is needed to try again.
        shouldSendEvent = false;


        // The transaction id is the playback id string set in updateFromSnapshot; duration goes
        // out as pt in seconds.
        EventLog.Builder eventLog = new EventLog.Builder(transactionId)
                .setCid(cid)
                .setAid(audioId)
                .setDid(deviceId)
                .setPt(duration)
                .setEvent(event);
        if (StringUtils.isNotEmpty(stg)) {
            eventLog.setStg(stg);
        }
        // Null partner and group id are sent as empty strings; the warning below fires only when
        // both were null.
        eventLog.setExtra(new Extra.Builder()
                .setPartner(staLogInfo != null ? staLogInfo : "")
                .setPlayHistoryGroupId(playHistoryGroupId != null ? playHistoryGroupId : "")
                .setPlayHistorySkip(playHistorySkip)
                .build());

        if (staLogInfo == null && playHistoryGroupId == null) {
            Logger2.warn(new DefaultPlaybackWarning("TRACE_NULL_EXTRA_FROM_EVENT_LOG",
                    "partner : " + staLogInfo + ", playHistoryGroupId : " + playHistoryGroupId));
        }

        EventLog log = eventLog.build();

        // cid is passed as the app id, and the stored Cookie header value goes into the default
        // request headers.
        boolean succeedToSend = sendEventLog(
                cid,
                new EventLogRequestBody(log),
                AudioPlatformRequestHeader.getDefaultHeader(cookie));

        Logger2.info(TAG, "### EventLogAgent.sendLog() : " + succeedToSend);

        if (succeedToSend) {
            Logger2.info("### EventLogAgent.sendLog() : succeed");
            List<EventRecord> currentLogs = event.getCu();
            if (CollectionUtils.isNotEmpty(currentLogs)) {
                for (EventRecord currentLog : currentLogs) {
                    // Only records still queued are moved, so no record is added to sentRecords
                    // twice.
                    if (queuingRecords.remove(currentLog)) {
                        sentRecords.add(currentLog);
                    }
                }
            }

            if (allowQueuingLogs) {
                return true;
            }

            return hasQueuingLogsAtFirst;
        }

        Logger2.info("### EventLogAgent.sendLog() : failed");
        return false;
    }

    private float toSeconds(long milliseconds) {
        // Casts to float before dividing and rounds to whole milliseconds, so 12345 ms becomes
        // 12.345 seconds.
        return (float) Math.round((float) milliseconds / 1000 * 1000) / 1000;
    }

    private boolean isPlaying() {
        return (prevPlaybackState != null && prevPlaybackState == PlaybackState.PLAYING);
    }

    @Override
    public String describe() {
        return "EventLogAgent [" + cid + "] : " + queuingRecords;
    }

    /**
     * Returns 1 only when sendLog succeeds and a terminal record already existed; any other
     * accepted snapshot, sent or not, calls onAgentFinished on the DAO and returns 0. A rejected
     * snapshot returns 0 without touching the DAO.
     */
    @Override
    public int report(int routeId, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle options) {
        if (updateFromSnapshot(routeId, snapshot, options)) {
            if (isReadyToSend(routeId, snapshot) && isLogValid()) {
                if (sendLog(false)) {
                    return 1;
                }
            }
            getDao().onAgentFinished(this);
        }
        return 0;
    }

    /**
     * Stores every metadata field plus both record lists; shouldSendEvent and prevPlaybackState
     * are not stored, so create yields an agent with those at their defaults.
     */
    @Override
    public Prioritized getSink() {
        EventLogEntity entity = new EventLogEntity(getName());
        entity.setTargetId(getTimestamp());
        entity.setTransactionId(transactionId);
        entity.setCid(cid);
        entity.setAudioId(audioId);
        entity.setDid(deviceId);
        entity.setPartner(staLogInfo);
        entity.setPlayHistoryGroupId(playHistoryGroupId);
        entity.setPlayHistorySkip(playHistorySkip);
        entity.setPosition(position);
        entity.setDuration(duration);
        entity.setCookie(cookie);
        entity.setLoggingDate(loggingDate);
        entity.setStg(stg);
        entity.setQueuingRecords(buildQueuingLogs());
        entity.setSentRecords(buildSentLogs());
        return entity;
    }

    /**
     * With nothing queued, or with a queue that fails isLogValid, returns true without sending;
     * otherwise returns the outcome of one sendLog(true) attempt, which is false only when the
     * request fails.
     */
    @Override
    public boolean isEnabled() {
        if (CollectionUtils.isNullOrEmpty(queuingRecords)) {
            shouldSendEvent = false;
            return true;
        }
        if (!isLogValid()) {
            Logger2.debug(TAG, "### validateBeforeSendingLog returns false");
            return true;
        }

        return sendLog(true);
    }

    /**
     * Needs a queued record and a pending send request; the route and snapshot do not affect the
     * result.
     */
    @VisibleForTesting
    public boolean isReadyToSend(int routeId, @NonNull PlaybackSnapshot snapshot) {
        return queuingRecords.size() > 0 && shouldSendEvent;
    }

    /**
     * Returns false only for route 0 or once a terminal record exists; every other call refreshes
     * metadata and returns true whether or not a record was added. Route 1 adds a state record,
     * route 2 adds seek records, other routes only refresh fields.
     */
    @SuppressLint("SwitchIntDef")
    @VisibleForTesting
    public boolean updateFromSnapshot(int routeId, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle options) {
        if (routeId == 0) {
            return false;
        }
        if (hasRecords()) {
            return false;
        }

        PlaybackSource source = snapshot.getPlayback().getSource();
        LogReportSpec spec = source.getLogReportSpec();
        // Other spec types leave the previous metadata in place; the getters feed fields under
        // other names, e.g. cid comes from getStg and stg from getAid.
        if (spec instanceof EventLogFields) {
            EventLogFields eventSource = (EventLogFields) spec;
            cid = eventSource.getStg();
            audioId = eventSource.getAge();
            deviceId = eventSource.getUuid();
            staLogInfo = eventSource.getTransactionId();
            playHistoryGroupId = eventSource.getPlayHistoryGroupId();
            stg = eventSource.getAid();
        }

        // The playback id becomes the transaction id that prefixes every new record id.
        transactionId = String.valueOf(snapshot.getPlayback().getId());
        position = toSeconds(snapshot.getPosition());
        duration = toSeconds(snapshot.getDuration());
        loggingDate = new Date();

        HashMap<String, String> headers = source.getHeaders();
        if (headers != null) {
            // Only a header named exactly Cookie is read; with no headers map the previous cookie
            // is kept.
            cookie = headers.get("Cookie");
        }

        switch (routeId) {
            case 1:
                // The state is remembered only when a record could be added, so prevPlaybackState
                // tracks states within a started session.
                if (isPlayStartPending(snapshot.getPlayback().getState())) {
                    shouldSendEvent = addStateRecord(snapshot);
                    prevPlaybackState = snapshot.getPlayback().getState();
                } else {
                    return true;
                }
                break;
            case 2:
                // Seeks are logged only while the previous state was PLAYING; Bundle.getLong
                // yields 0 for a missing key, so an absent position logs 0 seconds.
                if (options != null && isPlaying()) {
                    long prevPositionMs = options.getLong("SEEK_PREV_POS");
                    long toPositionMs = options.getLong("SEEK_TO_POS");
                    addSeekRecords(toSeconds(prevPositionMs), toSeconds(toPositionMs));
                    // Seek records always request a send, unlike PLAY.
                    shouldSendEvent = true;
                } else {
                    return true;
                }
                break;
        }

        return true;
    }

    /**
     * Checks the numbering before any send: a transaction id and a cid or audio id, a non-empty
     * queue, PLAY as the very first record, and a first queued sq equal to the sent count. For
     * example, with PLAY sq 0 and PLAYING sq 1 sent, the queue must start at sq 2.
     */
    @VisibleForTesting
    public boolean isLogValid() {
        if (TextUtils.isEmpty(transactionId) || (TextUtils.isEmpty(cid) && TextUtils.isEmpty(audioId))) {
            return false;
        }

        if (CollectionUtils.isNullOrEmpty(queuingRecords)) {
            return false;
        }

        EventRecord queuingEventLog = CollectionUtils.getItemOrNull(queuingRecords, 0);
        if (queuingEventLog != null) {
            // With nothing sent yet, the queue itself must open with PLAY.
            if (CollectionUtils.isNullOrEmpty(sentRecords) &&
                    !StringUtils.contentEquals(queuingEventLog.getE(), PlaybackEvent.PLAY.name())) {
                Logger2.warn(TAG, "### invalid queuingRecords log : " + toString());
                return false;
            }

            int sequenceFromNow = sentRecords.size();
            EventRecord sentEventLog = CollectionUtils.getItemOrNull(sentRecords, 0);
            if ((sentEventLog != null) &&
                    !StringUtils.contentEquals(sentEventLog.getE(), PlaybackEvent.PLAY.name())) {
                Logger2.warn(TAG, "### invalid sentRecords log : " + toString());
                return false;
            }

            if (queuingEventLog.getSq() != sequenceFromNow) {
                Logger2.warn(TAG, "### invalid queuingRecords's seq : " + toString());
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        // The cookie value is masked; only its presence shows.
        return "EventLogAgent{" +
                "transactionId='" + transactionId + '\'' +
                ", cid='" + cid + '\'' +
                ", audioId='" + audioId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", staLogInfo='" + staLogInfo + '\'' +
                ", position=" + position +
                ", duration=" + duration +
                ", cookie='" + (cookie != null ? "***" : null) + '\'' +
                ", loggingDate=" + loggingDate +
                ", playHistoryGroupId='" + playHistoryGroupId + '\'' +
                ", playHistorySkip='" + playHistorySkip + '\'' +
                ", stg='" + stg + '\'' +
                ", queuingRecords=" + queuingRecords +
                ", sentRecords=" + sentRecords +
                ", shouldSendEvent=" + shouldSendEvent +
                ", prevPlaybackState=" + prevPlaybackState +
                '}';
    }
}
