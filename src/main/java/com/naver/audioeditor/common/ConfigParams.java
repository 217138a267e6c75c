/*
 * Holds an immutable snapshot of the editor configuration, built through Builder. The six required
 * values (two time limits, three icon resource ids and the guide URL) go to the Builder
 * constructor. Optional values are set with chained setters, and build then copies everything into
 * final fields. The fields are package-private so that ConfigManager can read them directly. type
 * is a bit set of TYPE_SCRIPT and TYPE_FILTER, where TYPE_DEFAULT (0) means neither.
 */
package com.naver.audioeditor.common;

import android.graphics.Typeface;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.naver.audioeditor.data.ScriptData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ConfigParams {

    /**
     * A source-only annotation that marks ints as combinations of the flags; flag = true lets lint
     * accept OR-ed values such as TYPE_SCRIPT | TYPE_FILTER.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            TYPE_SCRIPT,
            TYPE_FILTER,
    })
    public @interface Type {
    }

    public static final int TYPE_DEFAULT = 0;

    /**
     * Bit 0 (value 1); ConfigManager.isShowScript tests this bit.
     */
    public static final int TYPE_SCRIPT = 1 << 0;

    /**
     * Bit 1 (value 2).
     */
    public static final int TYPE_FILTER = 1 << 1;

    final long recordingTimeLimitMinutes;
    final long editingTimeLimitMinutes;
    final int smallIconResId;
    final int notificationIconResId;
    final int emptyImgResId;
    final String guideUrl;

    final int type;

    final String defaultFileName;
    final String bgmFilePath;
    final boolean bgmActivateOnRecording;
    final boolean showAudioDeviceWarning;
    final Typeface regularFont;
    final Typeface boldFont;
    final Typeface extraBoldFont;
    final List<ScriptData> scriptData;
    final boolean showLog;
    final boolean testMode;

    /**
     * Copies every Builder field; references such as the script list and the fonts are shared
     * rather than copied, so later changes to that list are visible here.
     */
    private ConfigParams(Builder builder) {
        this.recordingTimeLimitMinutes = builder.recordingTimeLimitMinutes;
        this.editingTimeLimitMinutes = builder.editingTimeLimitMinutes;
        this.smallIconResId = builder.smallIconResId;
        this.notificationIconResId = builder.notificationIconResId;
        this.emptyImgResId = builder.emptyImgResId;
        this.guideUrl = builder.guideUrl;

        this.type = builder.type;

        this.defaultFileName = builder.defaultFileName;
        this.bgmFilePath = builder.bgmFilePath;
        this.bgmActivateOnRecording = builder.bgmActivateOnRecording;
        this.showAudioDeviceWarning = builder.showAudioDeviceWarning;
        this.regularFont = builder.regularFont;
        this.boldFont = builder.boldFont;
        this.extraBoldFont = builder.extraBoldFont;
        this.scriptData = builder.scriptData;
        this.showLog = builder.showLog;
        this.testMode = builder.testMode;
    }

    @SuppressWarnings("WeakerAccess")
    public static class Builder {

        private final long recordingTimeLimitMinutes;
        private final long editingTimeLimitMinutes;
        private final int smallIconResId;
        private final int notificationIconResId;
        private final int emptyImgResId;
        private final String guideUrl;

        private int type;
        private String defaultFileName;
        private String bgmFilePath;
        private boolean bgmActivateOnRecording;
        private boolean showAudioDeviceWarning;
        private Typeface regularFont;
        private Typeface boldFont;
        private Typeface extraBoldFont;
        private List<ScriptData> scriptData;
        private boolean showLog;
        private boolean testMode;

        /**
         * Leaves type at TYPE_DEFAULT; the optional booleans default to false and the optional
         * references to null.
         */
        public Builder(long recordingTimeLimitMinutes,
                long editingTimeLimitMinutes,
                int smallIconResId,
                int notificationIconResId,
                int emptyImgResId,
                String guideUrl) {
            this.recordingTimeLimitMinutes = recordingTimeLimitMinutes;
            this.editingTimeLimitMinutes = editingTimeLimitMinutes;
            this.smallIconResId = smallIconResId;
            this.notificationIconResId = notificationIconResId;
            this.emptyImgResId = emptyImgResId;
            this.guideUrl = guideUrl;
            this.type = TYPE_DEFAULT;
        }

        /**
         * Same as the six-argument constructor, but it also takes an initial type.
         */
        public Builder(long recordingTimeLimitMinutes,
                long editingTimeLimitMinutes,
                int smallIconResId,
                int notificationIconResId,
                int emptyImgResId,
                String guideUrl,
                int type) {
            this.recordingTimeLimitMinutes = recordingTimeLimitMinutes;
            this.editingTimeLimitMinutes = editingTimeLimitMinutes;
            this.smallIconResId = smallIconResId;
            this.notificationIconResId = notificationIconResId;
            this.emptyImgResId = emptyImgResId;
            this.guideUrl = guideUrl;
            this.type = type;
        }

        public ConfigParams build() {
            // Each call makes a new ConfigParams from the Builder's current state, so one Builder
            // can produce several snapshots.
            return new ConfigParams(this);
        }

        public Builder setType(@Type final int type) {
            this.type = type;
            return this;
        }

        public Builder showScript(@NonNull final List<ScriptData> scriptData) {
            // Overwrites type with TYPE_SCRIPT alone, which drops any TYPE_FILTER bit set earlier;
            // call setType afterwards to combine the flags.
            this.type = TYPE_SCRIPT;
            this.scriptData = scriptData;
            return this;
        }

        /**
         * ConfigManager treats an empty name the same as one that was never set.
         */
        public Builder setDefaultFileName(@NonNull String fileName) {
            this.defaultFileName = fileName;
            return this;
        }

        /**
         * Only a non-empty path lets ConfigManager honour bgmActivateOnRecording and
         * showAudioDeviceWarning.
         */
        public Builder setBgmFilePath(@NonNull String filePath) {
            this.bgmFilePath = filePath;
            return this;
        }

        /**
         * Has no effect in ConfigManager unless a non-empty background-music path is also set.
         */
        public Builder setBgmActivateOnRecording(boolean value) {
            this.bgmActivateOnRecording = value;
            return this;
        }

        public Builder showAudioDeviceWarning(boolean value) {
            this.showAudioDeviceWarning = value;
            return this;
        }

        /**
         * Sets all three fonts together; ConfigManager.hasCustomFont is true if any one of them is
         * non-null.
         */
        public Builder setCustomFont(@NonNull Typeface regularFont, @NonNull Typeface boldFont,
                @NonNull Typeface extraBoldFont) {
            this.regularFont = regularFont;
            this.boldFont = boldFont;
            this.extraBoldFont = extraBoldFont;
            return this;
        }

        public Builder setShowLog(boolean value) {
            this.showLog = value;
            return this;
        }

        public Builder setTestMode(boolean value) {
            this.testMode = value;
            return this;
        }
    }
}
