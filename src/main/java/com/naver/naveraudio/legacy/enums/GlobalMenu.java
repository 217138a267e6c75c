/*
 * Lists the global menu entries, each holding a layout view id, and turns a name back into an
 * entry, logging a warning and using HOME when that fails.
 */
package com.naver.naveraudio.legacy.enums;

import android.util.Log;

import androidx.annotation.IdRes;

import com.naver.naveraudio.R;

import app.monitor.NeloLogger;

public enum GlobalMenu {
  HOME(R.id.layout_home),
  RANKING(R.id.layout_ranking),
  AUDIO_BOOK(R.id.layout_audio_book),
  SEARCH(R.id.layout_category),
  LIBRARY(R.id.layout_library),;

  private int layoutId;

  GlobalMenu(@IdRes int layoutId) {
    this.layoutId = layoutId;
  }

  // TODO 추후 예외처리
  public static GlobalMenu findBy(String name) {
    try {
      // A null name or one that matches no constant throws here.
      return GlobalMenu.valueOf(name);
    } catch (Exception e) {
      NeloLogger.INSTANCE.logWarning("ERROR_FRAGMENT_STACK", Log.getStackTraceString(e));
      return
          HOME;
    }
  }
}
