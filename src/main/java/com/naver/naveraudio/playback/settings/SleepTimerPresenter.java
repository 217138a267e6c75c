/*
 * Offers the sleep timer options that are not extended. On selection it cancels the timer, arms it
 * for the end of the current clip, or starts a countdown, then saves the option, logs it and
 * closes the popup. The checked row comes from the saved option, defaulting to none.
 */
package com.naver.naveraudio.playback.settings;

import app.playback.settings.SleepTimer;

import app.util2.EventTracker;

import app.menu.MenuItemListener;
import app.menu.CheckMenuItem;

import com.naver.naveraudio.playback.SleepTimerManager;
import app.playback3.PlaybackSettings;

import java.util.ArrayList;
import java.util.List;

class SleepTimerPresenter implements MenuItemListener {

  private final PopupCloseListener listener;
  private ArrayList<SleepTimer> sleepTimers;

  SleepTimerPresenter(PopupCloseListener listener) {
    this.listener = listener;
    loadSleepTimers();
  }

  private void loadSleepTimers() {
    sleepTimers = new ArrayList<>();
    for (SleepTimer sleepTimer : SleepTimer.values()) {
      // Extended options are left out of this menu.
      if (!sleepTimer.isExtended()) {
        sleepTimers.add(sleepTimer);
      }
    }
  }

  @Override
  public void onItemChecked(CheckMenuItem item) {
    SleepTimer selected = SleepTimer.fromCode(item.getId());
    if (selected == null) {
      return;
    }

    // Cancelling and clip-end choices always save and log; a countdown does so only if the manager
    // reports that it started.
    if (selected == SleepTimer.NONE) {
      SleepTimerManager.INSTANCE.cancelTimer();
      PlaybackSettings.getInstance().setSelectedOptionId(selected);
      logSleepTimerSelection(selected);
    } else if (selected == SleepTimer.AFTER_CURRENT_CLIP) {
      SleepTimerManager.INSTANCE.startAfterCurrentClip();
      PlaybackSettings.getInstance().setSelectedOptionId(selected);
      logSleepTimerSelection(selected);
    } else {
      // Converts seconds to milliseconds in long arithmetic: a 300-second option gives 300000 ms.
      long delay = selected.getDurationSec() * 1000L;
      boolean success = SleepTimerManager.INSTANCE.startTimer(delay);
      if (success) {
        PlaybackSettings.getInstance().setSelectedOptionId(selected);
        logSleepTimerSelection(selected);
      }
    }

    // The popup closes even when the countdown failed to start, leaving the previously saved
    // option in place.
    listener.close();
  }

  private void logSleepTimerSelection(SleepTimer selected) {

    // Options without a case here keep item null and are not logged.
    String item = null;
    switch (selected) {
      case NONE:
        item = "sleeptimer_none";
        break;
      case AFTER_5_MIN:
        item = "sleeptimer_5min";
        break;
      case AFTER_15_MIN:
        item = "sleeptimer_15min";
        break;
      case AFTER_30_MIN:
        item = "sleeptimer_30min";
        break;
      case AFTER_45_MIN:
        item = "sleeptimer_45min";
        break;
      case AFTER_60_MIN:
        item = "sleeptimer_60min";
        break;
      case AFTER_CURRENT_CLIP:
        item = "sleeptimer_clip_end";
        break;
    }

    if (item != null) {
      EventTracker.trackEventChecked("player_v3", "playerview", item);
    }
  }

  List<SleepTimer> getSleepTimers() {
    return sleepTimers;
  }

  @Override
  public int getCheckedId() {
    return PlaybackSettings.getInstance().getSelectedOption(SleepTimer.NONE).getCode();
  }

}
