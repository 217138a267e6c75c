/*
 * Sends a play log to the audio platform while playback is PLAYING. For every event type other
 * than 0, it refreshes the fields from the source's PlayLogFields spec, the platform settings and
 * the device info, then registers with the DAO for persistence through getSink. It sends only when
 * the state is PLAYING and both audioId and audioQuality are non-empty. create restores an agent
 * from a stored PlayLogEntity so isEnabled can resend it, and reset removes the stored copy unless
 * the last send failed.
 */
package com.naver.audio.logreport.audioplatform;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.obtevan.db.DeviceInfo2;
import app.obtevan.db.PlayLogEntity;
import app.obtevan.db.PlayLogFields;
import app.util3.NetworkUtils;
import app.util3.StringUtils;
import com.naver.audio.service.audioplatform.AudioPlatformApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.audio.service.audioplatform.PlayLog;
import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.logreport.DaoLogReportAgent;
import com.naver.playback.logreport.LogReportSpec;

import playback.log.Logger2;
import sori.player.AudioPlatformSettings;
import sori.player.Sori;
import playback.logreport.LogReportHandler;

import java.util.HashMap;

public class PlayLogReportAgent extends DaoLogReportAgent {

    private String serviceId;
    private String audioId;
    private String audioQuality;
    private String pv;
    private String cc;
    private String cip;
    private String uid;
    private String age;
    private String gender;
    private String ucc;
    private String ua;
    private String cookie;
    private String extra;
    private String ccId;
    private String stg;

    private boolean sendFailed;

    public PlayLogReportAgent(@NonNull LogReportHandler logReportHandler, @NonNull String name, long timestamp) {
        super(logReportHandler, name, timestamp);
    }

    public static PlayLogReportAgent create(@NonNull LogReportHandler logReportHandler, @NonNull PlayLogEntity entity) {
        // Name and timestamp come from the stored uuid and target id. audioQuality is read from
        // getQuery and stg from getStage.
        PlayLogReportAgent agent = new PlayLogReportAgent(logReportHandler, entity.getUuid(), entity.getTargetId());
        agent.serviceId = entity.getSid();
        agent.audioId = entity.getAid();
        agent.audioQuality = entity.getQuery();
        agent.pv = entity.getPv();
        agent.cc = entity.getCc();
        agent.cip = entity.getClientIp();
        agent.uid = entity.getUserId();
        agent.age = entity.getAge();
        agent.gender = entity.getGender();
        agent.ucc = entity.getUserCountryCode();
        agent.ua = entity.getUserAgent();
        agent.cookie = entity.getCookie();
        agent.extra = entity.getExtra();
        agent.ccId = entity.getCcId();
        agent.stg = entity.getStage();
        return agent;
    }

    @Override
    public String describe() {
        return "PlayLogReportAgent [" + audioId + "]";
    }

    @Override
    public void reset() {
        super.reset();
        // After a failed send the stored copy is kept.
        if (!sendFailed) {
            getDao().onAgentRemoved(this);
        }
    }

    @Override
    public int report(int eventType, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle parameters) {
        if (updateFromSnapshot(eventType, snapshot, parameters)) {
            // Registration comes before the send, so the stored copy reflects this update even if
            // sending fails.
            getDao().onAgentAdded(this);
            // Every accepted event that sees PLAYING with both ids set sends again, so one playing
            // stretch can produce several sends.
            if (isPlaying(eventType, snapshot) && hasRequiredIds()) {
                if (sendLog()) {
                    sendFailed = false;
                    return 1;
                } else {
                    sendFailed = true;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean isEnabled() {
        // Missing ids make this return true with no network call. Otherwise the result of a fresh
        // send is returned.
        if (!hasRequiredIds()) {
            return true;
        }
        return sendLog();
    }

    private boolean isPlaying(int eventType, @NonNull PlaybackSnapshot snapshot) {
        // eventType is not used here; only the PLAYING state counts.
        return snapshot.getPlayback().getState() == PlaybackState.PLAYING;
    }

    @Override
    public PlayLogEntity getSink() {
        return new PlayLogEntity(getName(), getTimestamp(), buildPlayLog(), cookie);
    }

    private PlayLog buildPlayLog() {
        return new PlayLog.Builder(serviceId, audioId)
            .setPt("app_and")
            .setD(DeviceInfo2.model)
            .setOs("android")
            .setOsv(DeviceInfo2.osVersion)
            .setQ(audioQuality)
            .setPv(pv)
            .setCc(cc)
            .setCip(cip)
            .setUid(uid)
            .setAge(age)
            .setG(gender)
            .setUcc(ucc)
            .setUa(ua)
            .setExtra(extra)
            .setCcId(ccId)
            .setStg(stg)
            .build();
    }

    private boolean updateFromSnapshot(int eventType, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle parameters) {
        // Type-0 events are always ignored here, with no time window.
        if (eventType == 0) {
            return false;
        }

        AudioPlatformSettings audioPlatformSettings = Sori.getConfiguration().getAudioPlatformSettings();
        // Settings are checked before the spec check, so a missing configuration throws even for
        // sources without PlayLogFields.
        if (audioPlatformSettings == null) {
            throw new IllegalStateException("AudioPlatformSettings == null");
        } else {
            this.serviceId = audioPlatformSettings.getServiceId();
        }
        Playback playback = snapshot.getPlayback();
        PlaybackSource source = playback.getSource();
        LogReportSpec logReportSpec = source.getLogReportSpec();
        // A source without PlayLogFields leaves the fields unchanged and returns false, so nothing
        // is registered or sent.
        if (!(logReportSpec instanceof PlayLogFields)) {
            return false;
        }

        PlayLogFields playLogFields = (PlayLogFields) logReportSpec;
        // Read through the same getter mapping as AudioPlatformLogReportSpec: getAge gives audioId
        // and getClientIp gives audioQuality.
        this.audioId = playLogFields.getAge();
        this.audioQuality = playLogFields.getClientIp();
        this.pv = DeviceInfo2.lineSdkVersion;
        this.cc = playLogFields.getCreatedDate();
        this.ucc = DeviceInfo2.country;
        // cip is the device's local IP address, not a value from the spec.
        this.cip = NetworkUtils.getLocalIpAddress(Sori.getAppContext());
        this.uid = playLogFields.getUid();
        this.age = playLogFields.getCcId();
        this.gender = playLogFields.getCookie();
        this.ua = DeviceInfo2.userAgent;
        this.extra = playLogFields.getCc();
        // ccId is a fixed string, not taken from the spec.
        this.ccId = "appsdk 2.4.3";
        this.stg = playLogFields.getAid();

        HashMap<String, String> headers = source.getHeaders();
        if (headers != null) {
            // The cookie changes only when headers exist. A map without a Cookie entry sets it to
            // null.
            cookie = headers.get("Cookie");
        }
        return true;
    }

    private boolean hasRequiredIds() {
        // Both audioId and audioQuality must be non-empty before report or isEnabled sends
        // anything.
        return StringUtils.isNotEmpty(audioId) && StringUtils.isNotEmpty(audioQuality);
    }

    private boolean sendLog() {
        HashMap<String, String> headers = AudioPlatformRequestHeader.getDefaultHeader(cookie);
        // The log is rebuilt from the current fields for each send, with headers built from the
        // stored cookie.
        boolean result = AudioPlatformApi.sendPlayLog(buildPlayLog(), headers);
        Logger2.info(TAG, "### PlayLogReportAgent.sendLog() : " + result);
        return result;
    }

    @Override
    public String toString() {
        return "PlayLogReportAgent{" + "serviceId='" + serviceId + '\'' + ", audioId='" + audioId + '\'' + ", audioQuality='" + audioQuality +
            '\'' + ", pv='" + pv + '\'' + ", cc='" + cc + '\'' + ", cip='" + cip + '\'' + ", uid='" + uid + '\'' + ", age='" + age + '\'' +
            ", gender='" + gender + '\'' + ", ucc='" + ucc + '\'' + ", ua='" + ua + '\'' + ", cookie='" + cookie + '\'' + ", extra='" + extra +
            '\'' + ", ccId='" + ccId + '\'' + ", stg='" + stg + '\'' + ", sendFailed=" + sendFailed + '}';
    }
}
