/*
 * ButterKnife binder for AnimateHeaderView. The constructor looks up each required child by id in
 * source and stores it in the view's package-private fields, then reads the two dimension fields
 * as pixel sizes. unbind clears the view references and works once; a second call throws
 * IllegalStateException.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.naver.naveraudio.R;

public class AnimateHeaderView_ViewBinding implements Unbinder {
  private AnimateHeaderView target;

  @UiThread
  public AnimateHeaderView_ViewBinding(AnimateHeaderView target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredView(source, R.id.iv_back, "field 'btnClose'");
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderLink = Utils.findRequiredViewAsType(source, R.id.tv_header_link, "field 'tvHeaderLink'", TextView.class);
    target.vHeaderBg = Utils.findRequiredView(source, R.id.v_background, "field 'vHeaderBg'");
    target.vHeaderContent = Utils.findRequiredView(source, R.id.rl_header_content, "field 'vHeaderContent'");
    target.vHeaderLine = Utils.findRequiredView(source, R.id.line_animate_header, "field 'vHeaderLine'");

    Resources res = source.getContext().getResources();
    // getDimensionPixelSize rounds to whole pixels, so these values can differ slightly from the
    // getDimension results used for the header heights.
    target.HEADER_SCROLL_HEIGHT = res.getDimensionPixelSize(R.dimen.header_scroll_height);
    target.BASE_DETECT_SCROLL = res.getDimensionPixelSize(R.dimen.detect_header_up_down_scroll);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimateHeaderView target = this.target;
    // This guard makes unbind single-use; the int dimension fields are left as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvHeaderTitle = null;
    target.tvHeaderLink = null;
    target.vHeaderBg = null;
    target.vHeaderContent = null;
    target.vHeaderLine = null;

  }
}
