/*
 * Bottom popup for the sleep timer. It registers with the tracker, builds a presenter with itself
 * as the close listener, fills the list with the presenter's options keyed by timer code, and
 * shows a header with the remaining time or a plain title. Closing after a choice dequeues it from
 * the tracker before finishing.
 */
package com.naver.naveraudio.playback.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import event.RemainTimeEvent;

import app.playback.settings.SleepTimer;

import com.naver.naveraudio.R;
import com.naver.naveraudio.playback.settings.adapter.SettingsMenuAdapter;

import app.tracking.EventListener;
import app.tracking.Tracker;

import app.menu.CheckMenuItem;
import ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SleepTimerSettings extends BottomPopupActivity implements
    PopupCloseListener, EventListener {

  /**
   * Remaining time text shared across instances. It is read once in onCreate, and null selects the
   * plain title.
   */
  public static String remainTime;

  private TextView remainTimeView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sleep_timer_popup);

    Tracker.INSTANCE.enqueue(this);

    SleepTimerPresenter presenter = new SleepTimerPresenter(this);

    RecyclerView recyclerView = findViewById(R.id.recycler_view_sleep_timer_menus);
    recyclerView.addItemDecoration(new DividerItemDecoration(
        this, R.drawable.shape_divider_channel, true, false));

    SettingsMenuAdapter menuAdapter = new SettingsMenuAdapter(presenter);
    List<CheckMenuItem> menuItems = toSleepTimerMenuItems(presenter.getSleepTimers());
    menuAdapter.setMenuItems(menuItems);

    recyclerView.setAdapter(menuAdapter);

    remainTimeView = findViewById(R.id.remainTime);
    if (remainTime != null) {
      // The remaining time is inserted into the localized template using the device locale.
      remainTimeView.setText(String.format(
          Locale.getDefault(),
          getResources().getString(R.string.rest_sleep_timer_time),
          remainTime));
    } else {
      remainTimeView.setText(getResources().getString(R.string.sleep_timer_menu_title));
    }
  }

  private List<CheckMenuItem> toSleepTimerMenuItems(List<SleepTimer> sleepTimers) {
    List<CheckMenuItem> menuItems = new ArrayList<>();
    for (SleepTimer sleepTimer : sleepTimers) {
      // Row ids are timer codes, which the presenter turns back into options with fromCode.
      menuItems.add(new CheckMenuItem(sleepTimer.getCode(), sleepTimer.getLabelRes()));
    }
    return menuItems;
  }

  @Override
  public void close() {
    // Removal from the tracker mirrors the enqueue in onCreate and happens before finish.
    Tracker.INSTANCE.dequeue(this);
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSleeptimerRemainTime(RemainTimeEvent event) {
    throw null;
  }
}
