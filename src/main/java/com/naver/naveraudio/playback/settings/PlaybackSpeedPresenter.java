/*
 * Supplies every playback speed as a menu option and reports which one matches the player's
 * current speed. On selection it applies the speed, closes the popup through the listener and logs
 * the choice.
 */
package com.naver.naveraudio.playback.settings;

import app.util2.EventTracker;

import app.menu.CheckMenuItem;
import app.menu.MenuItemListener;
import app.playback.settings.PlaybackSpeed;
import app.playback3.PlaybackManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PlaybackSpeedPresenter implements MenuItemListener {

  private final PopupCloseListener listener;
  private ArrayList<PlaybackSpeed> speeds;

  PlaybackSpeedPresenter(PopupCloseListener listener) {
    this.listener = listener;
    loadSpeeds();
  }

  private void loadSpeeds() {
    speeds = new ArrayList<>();
    Collections.addAll(speeds, PlaybackSpeed.values());
  }

  @Override
  public void onItemChecked(CheckMenuItem item) {
    // An id that maps to no speed is ignored: nothing is applied and the popup stays open.
    PlaybackSpeed selected = PlaybackSpeed.fromCode(item.getId());
    if (selected == null) {
      return;
    }

    PlaybackManager.INSTANCE.setPlaybackSpeed(selected.getSpeed());
    listener.close();

    EventTracker.trackEventWithLabel(
        "player_v3",
        "playerview",
        "speed_",
        String.valueOf(selected.getSpeed()));
  }

  List<PlaybackSpeed> getSpeeds() {
    return speeds;
  }

  @Override
  public int getCheckedId() {
    // The checked row comes from the player's live speed, so it reflects changes made elsewhere.
    PlaybackSpeed playbackSpeed =
        PlaybackSpeed.fromSpeed(PlaybackManager.INSTANCE.getPlaybackSpeed());
    return playbackSpeed.getCode();
  }
}
