/*
 * Maps the result of a track play request from XML: the track itself, play and media source types,
 * a play URL, log fields, and optional dialogs, notification, instant-play flags and equalizer
 * data. Only track is required, so a result missing it fails to deserialize, and the rules of each
 * nested type apply in turn. The flags read false and the strings null when absent.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class TrackResult {
    /**
     * Required; the read also fails if this track lacks trackId, which Track requires.
     */
    @Element
    private Track track;

    @Element(required = false)
    private String playType;

    @Element(required = false)
    private String mediaSourceType;

    @Element(required = false)
    private String trackPlayUrl;

    @Element(required = false)
    private Dialog dialog;

    /**
     * A separate PlayerDialog type next to the general Dialog above; both can be present or absent
     * on their own.
     */
    @Element(required = false)
    private PlayerDialog playerDialog;

    @Element(required = false)
    private String nextAction;

    @Element(required = false)
    private String logToken;

    @Element(required = false)
    private String logInfo;

    /**
     * A primitive that defaults to false when the element is absent.
     */
    @Element(required = false)
    private boolean isLogFailStop;

    @Element(required = false)
    private Notification notification;

    @Element(required = false)
    private InstantPlay instantPlay;

    /**
     * Also defaults to false when absent; its getter is getIsCacheable rather than isCacheable.
     */
    @Element(required = false)
    private boolean isCacheable;

    @Element(required = false)
    private AudioplatformEqualizer audioplatformEqualizer;

    public AudioplatformEqualizer getAudioplatformEqualizer() {
        return this.audioplatformEqualizer;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public InstantPlay getInstantPlay() {
        return this.instantPlay;
    }

    public boolean getIsCacheable() {
        return this.isCacheable;
    }

    public String getLogInfo() {
        return this.logInfo;
    }

    public String getLogToken() {
        return this.logToken;
    }

    public String getMediaSourceType() {
        return this.mediaSourceType;
    }

    public String getNextAction() {
        return this.nextAction;
    }

    public Notification getNotification() {
        return this.notification;
    }

    public String getPlayType() {
        return this.playType;
    }

    public PlayerDialog getPlayerDialog() {
        return this.playerDialog;
    }

    public Track getTrack() {
        return this.track;
    }

    public String getTrackPlayUrl() {
        return this.trackPlayUrl;
    }

    public boolean isLogFailStop() {
        return this.isLogFailStop;
    }

    /**
     * Nested objects, including the full Track with its album and artists, are expanded through
     * their own toString, while the type, URL and log strings are single-quoted.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TrackResult{track=");
        stringBuilder.append(this.track);
        stringBuilder.append(", playType='");
        stringBuilder.append(this.playType);
        stringBuilder.append('\'');
        stringBuilder.append(", mediaSourceType='");
        stringBuilder.append(this.mediaSourceType);
        stringBuilder.append('\'');
        stringBuilder.append(", trackPlayUrl='");
        stringBuilder.append(this.trackPlayUrl);
        stringBuilder.append('\'');
        stringBuilder.append(", dialog=");
        stringBuilder.append(this.dialog);
        stringBuilder.append(", playerDialog=");
        stringBuilder.append(this.playerDialog);
        stringBuilder.append(", nextAction='");
        stringBuilder.append(this.nextAction);
        stringBuilder.append('\'');
        stringBuilder.append(", logToken='");
        stringBuilder.append(this.logToken);
        stringBuilder.append('\'');
        stringBuilder.append(", logInfo='");
        stringBuilder.append(this.logInfo);
        stringBuilder.append('\'');
        stringBuilder.append(", isLogFailStop=");
        stringBuilder.append(this.isLogFailStop);
        stringBuilder.append(", notification=");
        stringBuilder.append(this.notification);
        stringBuilder.append(", instantPlay=");
        stringBuilder.append(this.instantPlay);
        stringBuilder.append(", isCacheable=");
        stringBuilder.append(this.isCacheable);
        stringBuilder.append(", audioplatformEqualizer=");
        stringBuilder.append(this.audioplatformEqualizer);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
