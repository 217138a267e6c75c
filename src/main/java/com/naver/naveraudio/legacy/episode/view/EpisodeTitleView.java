package com.naver.naveraudio.legacy.episode.view;

import app.ext.ViewAnimationKt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import app.accessibility.AccessibilityUtils;

import app.download3.DownloadState;

import java.util.ArrayList;
import java.util.List;

import app.util3.StringUtils;

/**
 * Title view that hides on an empty title and otherwise sets the text, the selected state, leading
 * icons for downloaded and live episodes, and a heard or unheard text color from the play
 * position. bindEpisode only pulls these values from an episode.
 */
public class EpisodeTitleView extends ElleleTextView {
  public EpisodeTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Deprecated
  public void bindEpisode(LocalEpisodeVO episode, boolean withChannelInfo, boolean showNewBadge) {
    // The selected flag is true only when both withChannelInfo and showNewBadge are true.
    bindTitle(
        episode.getEpisodeTitle(),
        episode.getDownloadState() == DownloadState.COMPLETED,
        episode.isFromLive(),
        episode.getPlayPosition(),
        withChannelInfo && showNewBadge
    );
  }

  public void bindTitle(
      String title,
      boolean isDownloaded,
      boolean isLive,
      long playPosition,
      boolean isSelected
  ) {
    if (StringUtils.isEmpty(title)) {
      ViewAnimationKt.setGone(this);
      return;
    }

    Context context = getContext();
    setVisibility(VISIBLE);
    setSelected(isSelected);
    setText(title);

    // Icons are added in order, so a downloaded live episode gets the download icon first and then
    // the live badge; an empty list gives no icons.
    List<Integer> headDrawableIds = new ArrayList<>();

    if (isDownloaded) {
      headDrawableIds.add(R.drawable.ic_list_downloaded);
    }

    if (isLive) {
      headDrawableIds.add(R.drawable.ic_live_ended_badge);
    }

    setHeadDrawableIds(headDrawableIds);

    // Any position above zero counts as heard, so 0 keeps the default title color.
    if (playPosition > 0) {
      setTextColor(ContextCompat.getColorStateList(context, R.color.episode_item_title_heard_color));
    } else {
      setTextColor(ContextCompat.getColorStateList(context, R.color.episode_item_title_color));
    }
    AccessibilityUtils.setJoinedDescription(this, getText());
  }
}
