/*
 * Holds the editor configuration for the whole process in one lazily created instance. update
 * replaces its ConfigParams as a whole, and the getters read from it. Some getters derive values
 * from the current params, such as millisecond limits and flags that depend on a background-music
 * path. isValid reports whether the required values were supplied; until update is called, the
 * placeholder params fail it.
 */
package com.naver.audioeditor.common;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.naver.audioeditor.data.ScriptData;

import java.util.List;

public class ConfigManager {

    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();
    }

    /**
     * A placeholder whose zero time limits, -1 resource ids and null guide URL all fail isValid.
     */
    private ConfigParams params = new ConfigParams.Builder(0, 0, -1, -1, -1, null).build();

    private ConfigManager() {
    }

    public void update(final ConfigParams params) {
        // Replaces the whole object; passing null makes isValid false, but every other getter
        // would then throw NullPointerException.
        this.params = params;
    }

    public long getRecordingTimeLimitMinutes() {
        return params.recordingTimeLimitMinutes;
    }

    public long getRecordingTimeLimitMilliseconds() {
        // Computed in long arithmetic; for example, a limit of 5 minutes gives 5 × 60 × 1000 =
        // 300000 ms.
        return getRecordingTimeLimitMinutes() * 60 * 1000;
    }

    public long getEditingTimeLimitMinutes() {
        return params.editingTimeLimitMinutes;
    }

    public long getEditingTimeLimitMilliseconds() {
        return getEditingTimeLimitMinutes() * 60 * 1000;
    }

    public int getSmallIconResId() {
        return params.smallIconResId;
    }

    public int getNotificationIconResId() {
        return params.notificationIconResId;
    }

    public int getEmptyImgResId() {
        return params.emptyImgResId;
    }

    public Typeface getRegularFont() {
        return params.regularFont;
    }

    public Typeface getBoldFont() {
        return params.boldFont;
    }

    public Typeface getExtraBoldFont() {
        return params.extraBoldFont;
    }

    public boolean hasCustomFont() {
        // True if any one of the three fonts is set; setCustomFont sets all three together.
        return params.regularFont != null || params.boldFont != null || params.extraBoldFont != null;
    }

    public String getBgmFilePath() {
        return params.bgmFilePath;
    }

    public boolean hasBgmFilePath() {
        return !TextUtils.isEmpty(params.bgmFilePath);
    }

    public boolean isBgmActivateOnRecording() {

        // The flag counts only when the background-music path is non-empty.
        return hasBgmFilePath() && params.bgmActivateOnRecording;
    }

    public boolean showAudioDeviceWarning() {
        // Also depends on the background-music path, not on any audio-device state.
        return hasBgmFilePath() && params.showAudioDeviceWarning;
    }

    public boolean hasDefaultFileName() {
        return !TextUtils.isEmpty(params.defaultFileName);
    }

    public String getDefaultFileName() {
        return params.defaultFileName;
    }

    public boolean isShowLog() {
        return params.showLog;
    }

    public boolean isTestMode() {
        return params.testMode;
    }

    public boolean isValid() {

        if (params == null) {
            return false;
        }

        // Each required number must be positive and the guide URL non-empty; the method returns
        // false at the first check that fails.
        if (getRecordingTimeLimitMinutes() <= 0) {
            return false;
        }

        if (getEditingTimeLimitMinutes() <= 0) {
            return false;
        }

        if (getSmallIconResId() <= 0) {
            return false;
        }

        if (getNotificationIconResId() <= 0) {
            return false;
        }

        if (getEmptyImgResId() <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(getGuideUrl())) {
            return false;
        }
        return true;
    }

    public int getType() {
        return params.type;
    }

    public boolean isShowScript() {
        // Tests only the script bit, so a type of TYPE_SCRIPT | TYPE_FILTER (value 3) still shows
        // the script.
        return (params.type & ConfigParams.TYPE_SCRIPT) != 0;
    }

    public List<ScriptData> getScriptData() {
        return params.scriptData;
    }

    public String getGuideUrl() {
        return params.guideUrl;
    }
}
