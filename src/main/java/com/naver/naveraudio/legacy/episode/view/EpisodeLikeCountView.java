/*
 * Text view for an episode's like count that switches between the liked and unliked icon, formats
 * the count with the default locale, and writes a spoken description. updateLikeState also shows
 * or hides any extra views passed in with it.
 */
package com.naver.naveraudio.legacy.episode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.naver.naveraudio.R;

import app.accessibility.AccessibilityUtils;

import app.error.ViewUtils;

import app.ext.ViewAnimationKt;

import app.timeformat.TimeFormatKtKt;

import java.util.Locale;

public class EpisodeLikeCountView extends AppCompatTextView {
  public EpisodeLikeCountView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void updateLikeState(boolean liked, int likeCount, View... viewsToShow) {
    // A zero count hides this view and every view in viewsToShow; any other count shows them all.
    if (likeCount == 0) {
      ViewUtils.setVisibilityAll(viewsToShow, View.GONE);
      ViewAnimationKt.setGone(this);
      return;
    } else {
      ViewUtils.setVisibilityAll(viewsToShow, View.VISIBLE);
    }

    setVisibility(VISIBLE);
    setCompoundDrawablesWithIntrinsicBounds(liked? R.drawable.ic_list_like_on: R.drawable.ic_list_like_off, 0, 0, 0);

    Context context = getContext();
    // setLikeCount sets a description from the formatted text, which the calls just below replace
    // with the selected state and the count unit string.
    setLikeCount(likeCount);

    if (liked) {
      AccessibilityUtils.setJoinedDescription(
          this, context.getString(R.string.like_selected), context.getString(R.string.like_cdata_unit, likeCount));
    } else {
      AccessibilityUtils.setJoinedDescription(this, context.getString(R.string.like_cdata_unit, likeCount));
    }
  }

  /**
   * Called alone, this changes only the text and description, not the icon.
   */
  public void setLikeCount(long likeCount) {
    String likeCountText = TimeFormatKtKt.formatSummary(likeCount, Locale.getDefault());
    setText(likeCountText);
    AccessibilityUtils.setJoinedDescription(this, likeCountText);
  }

  public void setLiked(boolean liked) {
    setCompoundDrawablesWithIntrinsicBounds(liked? R.drawable.ic_list_like_on: R.drawable.ic_list_like_off, 0, 0, 0);
  }
}
