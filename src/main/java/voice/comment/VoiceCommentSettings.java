/*
 * Process-wide singleton that reads and writes the preferred recording language in a private
 * SharedPreferences file, reached through a weakly held Context. attachContext must be called
 * first; before that, after releaseContext, or once the Context is collected, reads return the
 * name of Language.KOREAN and writes are dropped without notice.
 */
package voice.comment;

import android.content.Context;
import android.content.SharedPreferences;

import speech.Language;

import java.lang.ref.WeakReference;

/**
 * Voice Comment 관련 사용자의 설정값 저장하기 위한 class
 * 녹음시 선호하는 언어를 SharedPreferences 에 저장
 */
public final class VoiceCommentSettings {

    /**
     * Lazy holder: the instance is created on the first getInstance call, and class initialization
     * guarantees a single instance across threads.
     */
    private static class Holder {
        private static final VoiceCommentSettings INSTANCE = new VoiceCommentSettings();
    }

    private WeakReference<Context> context;

    private VoiceCommentSettings() { }

    public static VoiceCommentSettings getInstance() {
        return Holder.INSTANCE;
    }

    private String getStringPref(String key, String defaultValue) {

        if (context != null && context.get() != null) {

            SharedPreferences prefs = this.context.get().getSharedPreferences("voicecomment_settings", Context.MODE_PRIVATE);
            return prefs.getString(key, defaultValue);
        }

        return defaultValue;
    }

    private void putStringPref(String key, String value) {

        if (context != null && context.get() != null) {

            SharedPreferences prefs = this.context.get().getSharedPreferences("voicecomment_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a following read sees the new value.
            editor.apply();
        }

    }

    public String getPreferredRecordLanguage() {

        return getStringPref("USER_PREFERRED_RECORD_LANGUAGE", Language.KOREAN.name());
    }

    public void attachContext(Context context) {

        // Held weakly, so this singleton does not by itself keep the Context alive.
        this.context = new WeakReference<>(context);

    }

    public void releaseContext() {

        this.context = null;
    }

    public void setPreferredRecordLanguage(String language) {

        putStringPref("USER_PREFERRED_RECORD_LANGUAGE", language);
    }
}
