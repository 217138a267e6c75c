/*
 * Gathers playback-quality data for one playback and posts it to the audio platform once the
 * playback state is COMPLETED, STOPPED or SKIPPED. Each accepted report call refreshes the fields
 * from the source's ObteVanSpec, the platform settings and the device info. It then registers the
 * agent with the DAO, which can persist it through getSink. Listening time adds up between a
 * starting event and later events. create rebuilds an agent from a stored ObteVanLog2 so that
 * isEnabled can send it again, and the sendFailed flag set in report decides whether reset removes
 * the stored copy.
 */
package com.naver.audio.logreport.audioplatform;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.obtevan.db.DeviceInfo2;
import app.obtevan.db.ObteVanLog2;
import app.obtevan.db.ObteVanLogItem;
import audiolog.ObteVanSpec;
import app.util.CollectionUtils;
import app.util3.NetworkUtils;
import app.util3.StringUtils;
import com.naver.audio.service.audioplatform.AudioPlatformApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.audio.service.audioplatform.PlayQualityLog;
import com.naver.audio.service.audioplatform.PlayQualityRecord;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ObteVanLogReportAgent extends DaoLogReportAgent {

    private static final String TAG = ObteVanLogReportAgent.class.getSimpleName();
    private String serviceId;
    private String audioId;
    private String cdn;
    private String cc;
    private String it;
    private String st;
    private String ct;
    private String ns;
    private String cip;
    private String age;
    private String gender;
    private String uid;
    private String ucc;
    private String ua;
    private long duration;// du
    /**
     * Rebuilt on every accepted update as a list of exactly one record. hasValidRecord reads the
     * wt of that first record.
     */
    private List<PlayQualityRecord> qualityRecords;// ql
    private String extra;// extra
    private String stg;// stg

    private String cookie;

    /**
     * -1 means no PLAYING interval is open. Any other value is the wall-clock time in milliseconds
     * at which the current interval began.
     */
    private long recentStartPlaybackTimestamp = -1;
    /**
     * Total milliseconds spent in closed PLAYING intervals, sent as the wt of the quality record.
     */
    private long listeningTime;
    /**
     * Milliseconds from the playback timestamp to the first PAUSED or PLAYING snapshot. It stays 0
     * until that snapshot arrives.
     */
    private long bufferingTimeAtFirst;

    private boolean isFirstLoading = true;
    private boolean sendFailed;
    /**
     * Starts at construction time, so a type-0 event within three minutes of creating the agent is
     * ignored.
     */
    private long updateTimestamp = System.currentTimeMillis();

    public ObteVanLogReportAgent(@NonNull LogReportHandler logReportHandler, @NonNull String name, long timestamp) {
        super(logReportHandler, name, timestamp);
    }

    public static ObteVanLogReportAgent create(@NonNull LogReportHandler logReportHandler, @NonNull ObteVanLog2 entity) {
        // The agent name comes from the stored uuid and its timestamp from the stored target id.
        // The timing counters are not restored and stay at their defaults.
        ObteVanLogReportAgent agent = new ObteVanLogReportAgent(logReportHandler, entity.getUuid(), entity.getTargetId());
        agent.serviceId = entity.getSid();
        agent.audioId = entity.getAid();
        agent.cdn = entity.getCdn();
        agent.cc = entity.getCc();
        agent.it = entity.getIt();
        agent.st = entity.getSt();
        agent.ct = entity.getCt();
        agent.ns = entity.getNs();
        agent.cip = entity.getCip();
        agent.age = entity.getAge();
        agent.gender = entity.getG();
        agent.uid = entity.getUid();
        agent.ucc = entity.getUcc();
        agent.ua = entity.getUa();
        // A null or empty du becomes 0, which makes hasValidRecord false. A non-numeric du makes
        // Long.parseLong throw NumberFormatException out of create.
        agent.duration = TextUtils.isEmpty(entity.getDu()) ? 0 : Long.parseLong(entity.getDu());
        agent.cookie = entity.getCookie();
        agent.extra = entity.getExtra();
        agent.stg = entity.getStg();

        List<ObteVanLogItem> qualityItems = entity.getQualityRecords();
        // With no stored items, qualityRecords stays null. hasValidRecord then returns false, and
        // isEnabled returns true without sending.
        if (qualityItems != null && qualityItems.size() != 0) {
            List<PlayQualityRecord> qualityRecord = new ArrayList<>();
            for (ObteVanLogItem item : qualityItems) {
                qualityRecord.add(new PlayQualityRecord.Builder(item.getQuality())
                    .setBc(item.getBufferCount())
                    .setBt(item.getBufferTime())
                    .setQit(item.getQualityIt())
                    .setSp(item.getSpeed())
                    .setWt(item.getWaitTime())
                    .build());
            }
            agent.qualityRecords = qualityRecord;
        }
        return agent;
    }

    @Override
    public String describe() {
        return "ObteVanLogReportAgent [" + audioId + "]";
    }

    @Override
    public void reset() {
        super.reset();
        // After a failed send the DAO entry is left in place, so the stored copy survives the
        // reset.
        if (!sendFailed) {
            getDao().onAgentRemoved(this);
        }
    }

    @Override
    public int report(int eventType, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle parameters) {
        if (updateFromSnapshot(eventType, snapshot, parameters)) {
            // The agent is registered on every accepted update, before any send, so the stored
            // copy holds the latest values even if the send fails.
            getDao().onAgentAdded(this);
            // Returns 1 only for a successful send. A non-final state, an invalid record or a
            // failed send all return 0.
            if (isCompletedState(eventType, snapshot) && hasValidRecord()) {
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
        // Without a valid record, this returns true and makes no network call. Otherwise it sends
        // the log and returns the send result.
        if (!hasValidRecord()) {
            return true;
        }
        return sendLog();
    }

    private boolean isCompletedState(int eventType, @NonNull PlaybackSnapshot snapshot) {
        // eventType is not used here; only the playback state decides.
        switch (snapshot.getPlayback().getState()) {
            case COMPLETED:
            case STOPPED:
            case SKIPPED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public ObteVanLog2 getSink() {
        return new ObteVanLog2(getName(), getTimestamp(), buildObteVanLog(), cookie);
    }

    private PlayQualityLog buildObteVanLog() {
        // pt and os are fixed strings, and pv, d and osv come from DeviceInfo2. The other values
        // come from the fields last set by updateFromSnapshot or create.
        return new PlayQualityLog.Builder(serviceId, audioId).setPt("app_and")
            .setPv(DeviceInfo2.lineSdkVersion)
            .setD(DeviceInfo2.model)
            .setOs("android")
            .setOsv(DeviceInfo2.osVersion)
            .setCdn(cdn)
            .setCc(cc)
            .setIt(it)
            .setSt(st)
            .setCt(ct)
            .setNs(ns)
            .setCip(cip)
            .setAge(age)
            .setG(gender)
            .setUid(uid)
            .setUcc(ucc)
            .setUa(ua)
            .setDu(String.valueOf(duration))
            .setQl(qualityRecords)
            .setExtra(extra)
            .setStg(stg)
            .build();
    }

    private boolean updateFromSnapshot(int eventType, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle parameters) {
        // Type-0 events are dropped when the last update was within 180000 ms. Every other event
        // type goes on to the spec check.
        if (eventType == 0 && isRecentlyUpdated()) {
            return false;
        }
        Playback playback = snapshot.getPlayback();
        PlaybackSource source = playback.getSource();
        LogReportSpec logReportSpec = source.getLogReportSpec();
        // A source without an ObteVanSpec is ignored, and every field keeps its earlier value.
        if (!(logReportSpec instanceof ObteVanSpec)) {
            return false;
        }

        AudioPlatformSettings audioPlatformSettings = Sori.getConfiguration().getAudioPlatformSettings();
        // Thrown only after the spec check, so sources without an ObteVanSpec never reach it.
        if (audioPlatformSettings == null) {
            // Thrown only after the spec check, so sources without a ObteVanSpec never reach
            // it.
            throw new IllegalStateException("AudioPlatformSettings == null");
        } else {
            this.serviceId = audioPlatformSettings.getServiceId();
        }
        ObteVanSpec obteVanSpec = (ObteVanSpec) logReportSpec;
        this.audioId = obteVanSpec.getAge();
        // Kept as a local because it becomes the quality value of the record built below. The cip
        // field is set separately from the device's local IP address.
        String cip = obteVanSpec.getClientIp();
        this.cdn = obteVanSpec.getCdn();
        this.uid = obteVanSpec.getUid();
        this.age = obteVanSpec.getCcId();
        this.gender = obteVanSpec.getCookie();
        this.cc = obteVanSpec.getCreatedDate();
        // Read before bufferingTimeAtFirst is set below. On the call that first sets it, it still
        // carries the earlier value (0 at first), while the record's qit gets the new value.
        this.it = String.valueOf(bufferingTimeAtFirst);
        this.st = String.valueOf(snapshot.getPosition());
        long timestamp = playback.getTimestamp();
        Date time = new Date(timestamp);
        // The playback start time is formatted with the default time zone in the yyyy-MM-dd
        // HH:mm:ss pattern. Locale.US keeps the digits ASCII.
        this.ct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
        this.ns = getNetworkType();
        this.cip = NetworkUtils.getLocalIpAddress(Sori.getAppContext());

        long durationSpec = obteVanSpec.getDurationSpec();
        // A spec duration of zero or less falls back to the snapshot. For example, a spec duration
        // of 0 with a snapshot duration of 215000 gives 215000.
        this.duration = durationSpec <= 0 ? snapshot.getDuration() : durationSpec;

        this.ucc = DeviceInfo2.country;
        this.ua = DeviceInfo2.userAgent;

        HashMap<String, String> headers = source.getHeaders();
        if (headers != null) {
            // The cookie is replaced only when the source has headers. A header map with no Cookie
            // entry sets it to null.
            cookie = headers.get("Cookie");
        }
        // Set once, on the first PAUSED or PLAYING snapshot. For example, a playback timestamp
        // 1200 ms before now gives 1200.
        if (isFirstLoading && (playback.getState() == PlaybackState.PAUSED || playback.getState() == PlaybackState.PLAYING)) {
            bufferingTimeAtFirst = System.currentTimeMillis() - playback.getTimestamp();
            isFirstLoading = false;
        }
        // Only eventType 1 counts as a starting event.
        accumulateListeningTime(playback, eventType == 1);
        List<Long> seekPoints = playback.getSeekPoints();
        qualityRecords = new ArrayList<>();

        // The record uses the spec's client-ip value as its quality and the open-interval total as
        // wt. sp is the seek-point list as text, or null when the list is empty.
        qualityRecords.add(new PlayQualityRecord.Builder(cip).setQit(String.valueOf(bufferingTimeAtFirst))
            .setSp(CollectionUtils.isNullOrEmpty(seekPoints) ? null : seekPoints.toString())
            .setWt(String.valueOf(listeningTime))
            .build());
        // The next type-0 event checks this time against the 180000 ms window.
        updateTimestamp = System.currentTimeMillis();
        extra = obteVanSpec.getCc();
        stg = obteVanSpec.getAid();
        return true;
    }

    private String getNetworkType() {
        NetworkUtils.NetworkType nt = NetworkUtils.getNetworkType(Sori.getAppContext());
        // MOBILE maps to "1"; WIFI, ETHERNET and OTHER map to "2"; any other type maps to "0".
        switch (nt) {
            case MOBILE:
                return "1";
            case WIFI:
            case ETHERNET:
            case OTHER:
                return "2";
            default:
                return "0";
        }
    }

    private boolean sendLog() {
        // The log is rebuilt from the current fields on each send, with default headers built from
        // the stored cookie.
        HashMap<String, String> headers = AudioPlatformRequestHeader.getDefaultHeader(cookie);
        boolean result = AudioPlatformApi.sendObteVan(buildObteVanLog(), headers);
        Logger2.info(TAG, "### ObteVanLogReportAgent.sendLog() : " + result);
        return result;
    }

    //재생 누적 시간
    private void accumulateListeningTime(Playback playback, boolean isStartingEvent) {
        // Example: a starting event while PLAYING at 1000 opens an interval. A later event at 4000
        // adds 3000 and reopens at 4000 if still PLAYING, or closes the interval to -1 if not. A
        // starting event in any other state falls through to the else branch.
        if (isStartingEvent && playback.getState() == PlaybackState.PLAYING) {
            recentStartPlaybackTimestamp = System.currentTimeMillis();
        } else {
            if (recentStartPlaybackTimestamp != -1) {
                long playTime = (System.currentTimeMillis() - recentStartPlaybackTimestamp);
                // A non-positive span, for example after the clock moved back, adds nothing.
                if (playTime > 0) {
                    listeningTime += playTime;
                }
                if (playback.getState() == PlaybackState.PLAYING) {
                    recentStartPlaybackTimestamp = System.currentTimeMillis();
                } else {
                    recentStartPlaybackTimestamp = -1;
                }
            }
        }
    }

    private boolean hasValidRecord() {
        if (CollectionUtils.isNullOrEmpty(qualityRecords)) {
            return false;
        }
        try {
            // Only the first record is checked, and its wt is listeningTime written as a decimal
            // string.
            String wt = qualityRecords.get(0).getWt();
            if (wt == null || TextUtils.isEmpty(wt)) {
                return false;
            }
            long listeningTime = Long.parseLong(wt);
            // A valid record needs a non-empty audioId, a listening time above 0 and a duration
            // above 0.
            return StringUtils.isNotEmpty(audioId) && listeningTime > 0 && duration > 0;
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    // updated within the last three minutes
    private boolean isRecentlyUpdated() {
        // Math.abs keeps the window symmetric, so a clock set back by less than 180000 ms still
        // counts as recent.
        return Math.abs(updateTimestamp - System.currentTimeMillis()) <= 180000L;
    }

    @Override
    public String toString() {
        return "ObteVanLogReportAgent{" + "key='" + getName() + '\'' + "targetPlaybackId='" + getTimestamp() + '\'' + ", serviceId='" +
            serviceId + '\'' + ", audioId='" + audioId + '\'' + ", cdn='" + cdn + '\'' + ", cc='" + cc + '\'' + ", it='" + it + '\'' +
            ", st='" + st + '\'' + ", ct='" + ct + '\'' + ", ns='" + ns + '\'' + ", cip='" + cip + '\'' + ", age='" + age + '\'' +
            ", gender='" + gender + '\'' + ", uid='" + uid + '\'' + ", ucc='" + ucc + '\'' + ", ua='" + ua + '\'' + ", duration=" + duration +
            ", ql=" + qualityRecords + ", extra='" + extra + '\'' + ", recentStartPlaybackTimestamp=" + recentStartPlaybackTimestamp +
            ", listeningTime=" + listeningTime + ", bufferingTimeAtFirst=" + bufferingTimeAtFirst + ", isFirstLoading=" + isFirstLoading +
            ", updateTimestamp=" + updateTimestamp + '}';
    }
}
