/*
 * Binds the seven view fields of PlayerClipContentView by resource id through ButterKnife's Utils,
 * and clears them again on unbind. Fields declared as View are found with findRequiredView, which
 * only checks that the view exists; the TextView fields also get a type check. unbind can succeed
 * only once.
 */
package com.naver.naveraudio.legacy.screen.player.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;

import butterknife.internal.Utils;
public class PlayerClipContentView_ViewBinding implements Unbinder {
  private PlayerClipContentView target;

  @UiThread
  public PlayerClipContentView_ViewBinding(PlayerClipContentView target, View source) {
    this.target = target;

    // Declared as View, so any view type with this id is accepted.
    target.llMcContainer = Utils.findRequiredView(source, R.id.ll_mc_container, "field 'llMcContainer'");
    target.tvMcName = Utils.findRequiredViewAsType(source, R.id.tv_mc_name, "field 'tvMcName'", TextView.class);
    target.tvRegistDate = Utils.findRequiredViewAsType(source, R.id.tv_regist_date, "field 'tvRegistDate'", TextView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.productionDateTitle = Utils.findRequiredView(source, R.id.tv_production_date_title, "field 'productionDateTitle'");
    target.tvProductionDate = Utils.findRequiredViewAsType(source, R.id.tv_production_date, "field 'tvProductionDate'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerClipContentView target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMcContainer = null;
    target.tvMcName = null;
    target.tvRegistDate = null;
    target.vDivider = null;
    target.productionDateTitle = null;
    target.tvProductionDate = null;
    target.tvDescription = null;
  }
}
