package com.navercorp.vtech.broadcast.stats;

import androidx.annotation.NonNull;

import com.navercorp.vtech.broadcast.stats.buffer.CompositeLogBuffer;
import com.navercorp.vtech.broadcast.stats.buffer.LogBuffer;
import com.navercorp.vtech.broadcast.stats.model.BroadcastQualityStats;
import com.navercorp.vtech.broadcast.stats.model.BwEstimationStats;
import com.navercorp.vtech.broadcast.stats.model.LiveLog;

import java.util.ArrayList;

/**
 * Gathers what AnalogLogger learns about the current broadcast. begin() and end() mark the
 * session, offerLiveLog() buffers its logs, and finish() turns the state into a quality report and
 * empties the buffer, so each report holds the logs since the previous one.
 */
class QualityStatsRecorder {
    private LogBuffer logBuffer;

    private String deviceId;
    private String sessionId;
    private String contentId;
    private String recorderId;
    private String rtmpHost;
    private String rtmpStreamKey;
    private String appVersion;
    private String sdkVersion;
    private String protocol;
    private long startedAtMillis = -1L;
    private long closedAtMillis = -1L;
    private BwEstimationStats bwEstimationStats;

    void start() {
        logBuffer = CompositeLogBuffer.create();
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    void setRtmpHost(String rtmpHost) {
        this.rtmpHost = rtmpHost;
    }

    void setRtmpStreamKey(String rtmpStreamKey) {
        this.rtmpStreamKey = rtmpStreamKey;
    }

    void setVersions(String appVersion, String sdkVersion, String protocol) {
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.protocol = protocol;
    }

    void setBwEstimationStats(BwEstimationStats bwEstimationStats) {
        this.bwEstimationStats = bwEstimationStats;
    }

    /** Opens a session: logs left from an earlier one are dropped. */
    void begin(String contentId, String recorderId, long startedAtMillis) {
        this.contentId = contentId;
        this.recorderId = recorderId;
        this.startedAtMillis = startedAtMillis;
        this.closedAtMillis = -1L;
        logBuffer.clear();
    }

    void end(long closedAtMillis) {
        this.closedAtMillis = closedAtMillis;
    }

    boolean offerLiveLog(@NonNull LiveLog log) {
        return logBuffer.addLog(log);
    }

    BroadcastQualityStats finish() {
        BroadcastQualityStats stats = new BroadcastQualityStats(deviceId, sessionId, contentId, recorderId,
            rtmpHost, rtmpStreamKey, appVersion, sdkVersion, protocol, startedAtMillis, closedAtMillis,
            bwEstimationStats, new ArrayList<>(logBuffer.getLogs()));
        logBuffer.flush();
        return stats;
    }

    void release() {
        logBuffer.clear();
    }
}
