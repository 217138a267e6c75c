/*
 * Image view that shows a new badge only for an episode flagged new and not yet played, and hides
 * it otherwise.
 */
package com.naver.naveraudio.legacy.episode.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

public class EpisodeNewBadgeIcon extends AppCompatImageView {
  public EpisodeNewBadgeIcon(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void updateBadge(LocalEpisodeVO episode) {
    // isNew with position 0 shows it; any positive position hides it.
    setVisibility(episode.isNew() && episode.getPlayPosition() <= 0? VISIBLE: GONE);
  }
}
