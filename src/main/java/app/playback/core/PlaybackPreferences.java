/*
 * Wraps a private SharedPreferences file that holds the playback speed and the cache switches.
 * Getters take the caller's fallback value, and each setter writes one key through apply(), which
 * commits asynchronously.
 */
package app.playback.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PlaybackPreferences {
  private final SharedPreferences preferences;

  public PlaybackPreferences(@NonNull Context context) {
    preferences = context.getSharedPreferences("playback_core_pref", Context.MODE_PRIVATE);
  }

  public float getPlaybackSpeed(float defaultValue) {
    return preferences.getFloat("PLAYBACK_SPEED", defaultValue);
  }

  public boolean isExternalCacheEnabled(boolean defaultValue) {
    return preferences.getBoolean("EXTERNAL_CACHE_STORAGE_ENABLED", defaultValue);
  }

  public boolean isLocalCacheEnabled(boolean defaultValue) {
    return preferences.getBoolean("LOCAL_CACHE_ENABLED", defaultValue);
  }

  public void setLocalCacheEnabled(boolean enable) {
    final SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("LOCAL_CACHE_ENABLED", enable);
    // apply() updates the in-memory copy at once, so a getter called right after sees the new
    // value before the disk write finishes.
    editor.apply();
  }

  public void setPlaybackSpeed(float speed) {
    final SharedPreferences.Editor editor = preferences.edit();
    editor.putFloat("PLAYBACK_SPEED", speed);
    editor.apply();
  }

}
