/*
 * Bottom popup listing playback speeds. It builds a presenter with itself as the close listener,
 * turns the presenter's speeds into check menu rows keyed by speed code, and hands them to the
 * list adapter. Choosing a row lets the presenter apply the speed and call close, which finishes
 * the activity.
 */
package com.naver.naveraudio.playback.settings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.playback.settings.adapter.SettingsMenuAdapter;

import app.menu.CheckMenuItem;
import app.playback.settings.PlaybackSpeed;
import ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSpeedSettings extends BottomPopupActivity implements PopupCloseListener {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_playback_speed_popup);

    PlaybackSpeedPresenter presenter = new PlaybackSpeedPresenter(this);

    RecyclerView recyclerView = findViewById(R.id.recycler_view_pss_menus);
    recyclerView.addItemDecoration(new DividerItemDecoration(
        this, R.drawable.shape_divider_channel, true, false));

    SettingsMenuAdapter menuAdapter = new SettingsMenuAdapter(presenter);
    List<CheckMenuItem> menuItems = toSpeedMenuItems(presenter.getSpeeds());
    // Items are set before the adapter is attached, so its first layout already has them.
    menuAdapter.setMenuItems(menuItems);

    recyclerView.setAdapter(menuAdapter);
  }

  private List<CheckMenuItem> toSpeedMenuItems(List<PlaybackSpeed> speeds) {
    List<CheckMenuItem> menuItems = new ArrayList<>();
    for (PlaybackSpeed speed : speeds) {
      // The row id is the speed code, which the presenter maps back with fromCode.
      menuItems.add(new CheckMenuItem(speed.getCode(), speed.getLabelRes()));
    }
    return menuItems;
  }

  @Override
  public void close() {
    finish();
  }
}
