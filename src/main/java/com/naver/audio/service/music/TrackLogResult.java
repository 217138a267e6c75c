/*
 * Maps the result of a track log call from XML: device, user and track ids, a log info string, a
 * next action, and optional Dialog, Notification and InstantPlay parts. Every element here is
 * optional, but the nested Notification and InstantPlay have required children of their own, so a
 * partly filled nested element still fails the read. Callers must null-check each getter.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class TrackLogResult {
    /**
     * Optional, like every field here; missing strings stay null and missing nested objects are
     * null rather than empty.
     */
    @Element(required = false)
    private String deviceId;

    @Element(required = false)
    private Dialog dialog;

    /**
     * When present, both of its flags must be given, because InstantPlay marks them required.
     */
    @Element(required = false)
    private InstantPlay instantPlay;

    @Element(required = false)
    private String logInfo;

    @Element(required = false)
    private String nextAction;

    /**
     * When present, it must contain isDisplay, which Notification requires.
     */
    @Element(required = false)
    private Notification notification;

    @Element(required = false)
    private String trackId;

    @Element(required = false)
    private String userId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public InstantPlay getInstantPlay() {
        return this.instantPlay;
    }

    public String getLogInfo() {
        return this.logInfo;
    }

    public String getNextAction() {
        return this.nextAction;
    }

    public Notification getNotification() {
        return this.notification;
    }

    public String getTrackId() {
        return this.trackId;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * The ids, logInfo and nextAction are quoted and the nested parts are expanded through their
     * own toString, so the output can get long when a dialog or notification is present.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TrackLogResult{deviceId='");
        stringBuilder.append(this.deviceId);
        stringBuilder.append('\'');
        stringBuilder.append(", userId='");
        stringBuilder.append(this.userId);
        stringBuilder.append('\'');
        stringBuilder.append(", trackId='");
        stringBuilder.append(this.trackId);
        stringBuilder.append('\'');
        stringBuilder.append(", logInfo='");
        stringBuilder.append(this.logInfo);
        stringBuilder.append('\'');
        stringBuilder.append(", dialog=");
        stringBuilder.append(this.dialog);
        stringBuilder.append(", nextAction='");
        stringBuilder.append(this.nextAction);
        stringBuilder.append('\'');
        stringBuilder.append(", notification=");
        stringBuilder.append(this.notification);
        stringBuilder.append(", instantPlay=");
        stringBuilder.append(this.instantPlay);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
