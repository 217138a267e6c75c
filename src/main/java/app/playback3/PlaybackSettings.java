/*
 * Stores playback preferences (repeat mode, left and right jump intervals, sleep-timer choice,
 * reserved time, stop-after-track flag) in one lazily created instance. Setters only write values.
 * Listeners learn of repeat and jump changes through onPreferenceChanged, which getInstance
 * registers and which reads the new value back before notifying them. Jump changes also refresh
 * the playback notification.
 */
package app.playback3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.playback.settings.SleepTimer;
import app.prefs2.BasePrefs;

import com.naver.naveraudio.MainApplication;

import app.timing.SkipInterval;
import playlist3.RepeatMode;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSettings extends BasePrefs {
  /**
   * Created on the first getInstance call and read directly by onPreferenceChanged, which is
   * registered only after this field is set.
   */
  private static PlaybackSettings instance;

  public interface Listener {
    void onRepeatModeChanged(@NonNull RepeatMode repeatMode);

    void onJumpOptionChanged(@NonNull JumpKey key, @NonNull SkipInterval interval);
  }

  public enum JumpKey {
    LEFT_JUMP_KEY, RIGHT_JUMP_KEY
  }

  /**
   * A plain list: a listener added twice is notified twice, and removeListener drops one
   * occurrence per call.
   */
  private List<Listener> listeners = new ArrayList<>();

  private PlaybackSettings(Context context) {
    super(context, "playback_client_settings");
  }

  public static PlaybackSettings getInstance() {
    if (instance == null) {
      instance = new PlaybackSettings(MainApplication.getInstance());
      // Registered once, right after creation, so later calls do not add the callback again.
      instance.registerListener(PlaybackSettings::onPreferenceChanged);
    }

    return instance;
  }

  /**
   * Keys other than the two jump keys and the repeat key, such as the sleep-timer ones, notify
   * nobody.
   */
  private static void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (TextUtils.equals(key, JUMP_OPTION_KEY)) {
      instance.notifyJumpChanged(JumpKey.LEFT_JUMP_KEY, instance.getLeftJumpOption());
    } else if (TextUtils.equals(key, JUMP_OPTION_RIGHT_KEY)) {
      instance.notifyJumpChanged(JumpKey.RIGHT_JUMP_KEY, instance.getRightJumpOption());
    } else if (TextUtils.equals(key, REPEAT_MODE_KEY)) {
      instance.notifyRepeatChanged(instance.getRepeatMode());
    }
  }

  /**
   * Runs every listener first, then refreshes the playback notification, a step repeat changes do
   * not take.
   */
  private void notifyJumpChanged(JumpKey key, SkipInterval option) {
    for (Listener listener : listeners) {
      listener.onJumpOptionChanged(key, option);
    }

    // 세팅변경..
    PlaybackManager.INSTANCE.updateNotification();
  }

  private void notifyRepeatChanged(RepeatMode repeatMode) {
    for (Listener listener : listeners) {
      listener.onRepeatModeChanged(repeatMode);
    }
  }

  private void saveJumpOption(JumpKey key, SkipInterval option) {
    switch (key) {
      case LEFT_JUMP_KEY:
        putInt(JUMP_OPTION_KEY, option.getId());
        break;

      case RIGHT_JUMP_KEY:
        putInt(JUMP_OPTION_RIGHT_KEY, option.getId());
        break;
    }
  }

  /**
   * Reads the stored id for the key with -1 as the default, and returns SEC_15 whenever
   * SkipInterval.fromId gives null for it.
   */
  private SkipInterval loadJumpOption(JumpKey key) {
    int settingValue = -1;
    switch (key) {
      case LEFT_JUMP_KEY:
        settingValue = getInt(JUMP_OPTION_KEY, -1);
        break;

      case RIGHT_JUMP_KEY:
        settingValue = getInt(JUMP_OPTION_RIGHT_KEY, -1);
        break;
    }

    SkipInterval dbOption = SkipInterval.fromId(settingValue);
    return (dbOption == null) ? SkipInterval.SEC_15 : dbOption;
  }

  public SkipInterval getLeftJumpOption() {
    return loadJumpOption(JumpKey.LEFT_JUMP_KEY);
  }

  public SkipInterval getRightJumpOption() {
    return loadJumpOption(JumpKey.RIGHT_JUMP_KEY);
  }

  public @NonNull RepeatMode getRepeatMode() {
    // The mode is stored as an enum ordinal, so reordering RepeatMode changes what saved values
    // mean, and a stored number outside values() throws ArrayIndexOutOfBoundsException.
    int mode = getInt(REPEAT_MODE_KEY, RepeatMode.REPEAT_NONE.ordinal());
    return RepeatMode.values()[mode];
  }

  public void setRepeatMode(RepeatMode repeatMode) {
    putInt(REPEAT_MODE_KEY, repeatMode.ordinal());
  }

  public void setLeftJumpOption(SkipInterval option) {
    saveJumpOption(JumpKey.LEFT_JUMP_KEY, option);
  }

  public void setRightJumpOption(SkipInterval option) {
    saveJumpOption(JumpKey.RIGHT_JUMP_KEY, option);
  }

  /**
   * These strings are the persisted key names; renaming one leaves values saved under the old name
   * unread.
   */
  private static final String SELECT_OPTION_ID_KEY = "SELECT_OPTION_ID";
  private static final String STOP_PLAYING_NEXT_TRACK_KEY = "STOP_PLAYING_NEXT_TRACK";
  private static final String RESERVED_TIME_KEY = "RESERVED_TIME";
  private static final String JUMP_OPTION_KEY = "JUMP_SEC";
  private static final String JUMP_OPTION_RIGHT_KEY = "JUMP_RIGHT_SEC";
  private static final String REPEAT_MODE_KEY = "PLAYER_REPEAT_MODE";

  public void setReservedTime(long reservedTime) {
    putLong(RESERVED_TIME_KEY, reservedTime);
  }

  public long getReservedTime(long defValue) {
    return getLong(RESERVED_TIME_KEY, defValue);
  }

  public @NonNull SleepTimer getSelectedOption(@NonNull SleepTimer defValue) {
    // A code that fromCode cannot map, including the -1 default, yields defValue.
    SleepTimer option = SleepTimer.fromCode(getInt(SELECT_OPTION_ID_KEY, -1));
    return option != null ? option : defValue;
  }

  public void setSelectedOptionId(SleepTimer selectedOption) {
    putInt(SELECT_OPTION_ID_KEY, selectedOption.getCode());
  }

  public void setStopPlayingNextTrack(boolean stopPlayingNextTrack) {
    putBoolean(STOP_PLAYING_NEXT_TRACK_KEY, stopPlayingNextTrack);
  }

  public boolean isStopPlayingNextTrack() {
    return getBoolean(STOP_PLAYING_NEXT_TRACK_KEY, false);
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }
}
