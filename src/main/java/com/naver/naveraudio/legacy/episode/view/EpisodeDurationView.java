/*
 * Text view that shows an episode's length as formatted by TimeFormatter.formatMinSec and sets a
 * spoken description from the same text, hiding itself when the length is zero. Both other setters
 * end in setPlayTimeMillis.
 */
package com.naver.naveraudio.legacy.episode.view;

import app.ext.ViewAnimationKt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import app.accessibility.AccessibilityUtils;

import app.util2.TimeFormatter;

/**
 * EPISODE_LIST_ITEM_DURATION
 * Duration
 */

public class EpisodeDurationView extends AppCompatTextView {
  public EpisodeDurationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPlayTime(long playTimeMillis) {
    setPlayTimeMillis(playTimeMillis);
  }

  @Deprecated
  public void setEpisode(LocalEpisodeVO episode) {
    setPlayTimeMillis(episode.getPlayTimeMillisec());
  }

  public void setPlayTimeMillis(long playTimeMillis) {
    // Only exactly zero hides the view; negative values still go to the formatter.
    if (playTimeMillis == 0) {
      ViewAnimationKt.setGone(this);
      return;
    }

    // Undoes an earlier hide, since a zero value on a previous bind leaves the view gone.
    setVisibility(VISIBLE);
    String playTime = TimeFormatter.formatMinSec(playTimeMillis);
    setText(playTime);
    AccessibilityUtils.setResourceDescription(this, R.string.play_time_cdata, playTime);
  }
}
