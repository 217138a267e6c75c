/*
 * An immutable holder for one quality report. Every field is set once in the constructor. Only the
 * content id, stream key, close time and log list have getters.
 */
package com.navercorp.vtech.broadcast.stats.model;

import java.util.List;

/**
 * Quality report of one broadcast session: who streamed where and when, the last bandwidth
 * estimate and the logs recorded since the previous report. QualityStatsRecorder builds it.
 */
public class BroadcastQualityStats {
    private final String deviceId;
    private final String sessionId;
    private final String contentId;
    private final String recorderId;
    private final String rtmpHost;
    private final String rtmpStreamKey;
    private final String appVersion;
    private final String sdkVersion;
    private final String protocol;
    /**
     * Milliseconds, stored exactly as the recorder gives them. closedAt stays -1 when the report
     * is built before the session ends.
     */
    private final long startedAt;
    private final long closedAt;
    private final BwEstimationStats bwEstimation;
    private final List<LiveLog> logs;

    public BroadcastQualityStats(String deviceId, String sessionId, String contentId, String recorderId,
                                 String rtmpHost, String rtmpStreamKey, String appVersion, String sdkVersion,
                                 String protocol, long startedAt, long closedAt, BwEstimationStats bwEstimation,
                                 List<LiveLog> logs) {
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.contentId = contentId;
        this.recorderId = recorderId;
        this.rtmpHost = rtmpHost;
        this.rtmpStreamKey = rtmpStreamKey;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.protocol = protocol;
        this.startedAt = startedAt;
        this.closedAt = closedAt;
        this.bwEstimation = bwEstimation;
        // The list is kept by reference, not copied. QualityStatsRecorder passes in a fresh
        // ArrayList, so later flushes of its buffer do not change a built report.
        this.logs = logs;
    }

    public String getContentId() {
        return contentId;
    }

    public String getRtmpStreamKey() {
        return rtmpStreamKey;
    }

    public long getClosedAt() {
        return closedAt;
    }

    public List<LiveLog> getLogs() {
        return logs;
    }
}
