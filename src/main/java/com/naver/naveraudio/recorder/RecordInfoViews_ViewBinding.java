/*
 * Wires a RecordInfoViews instance to its layout. The constructor finds each required view by id
 * in the source view, casts it where a specific type is declared and assigns it to the target's
 * fields. It also attaches debouncing click listeners that route the register and profile-complete
 * buttons to onClickRegist and onClickProfileComplete. The two clicked views are kept here so
 * unbind can detach their listeners after clearing every field it set.
 */
package com.naver.naveraudio.recorder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.BasicHeaderView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class RecordInfoViews_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it as its already-cleared check.
   */
  private RecordInfoViews target;

  /**
   * Kept only so unbind can remove the listener set on this view; completeView serves the same
   * purpose for the complete button.
   */
  private View registView;

  private View completeView;

  @UiThread
  public RecordInfoViews_ViewBinding(RecordInfoViews target, View source) {
    this.target = target;

    // Reused for the two views that get both a field and a click handler.
    View view;
    target.basicHeaderView = Utils.findRequiredViewAsType(source, R.id.bhv_header_view, "field 'basicHeaderView'", BasicHeaderView.class);
    target.etClipTitle = Utils.findRequiredViewAsType(source, R.id.et_write_record_title, "field 'etClipTitle'", EditText.class);
    target.tvClipTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_write_record_title_hint, "field 'tvClipTitleHint'", TextView.class);
    target.tvCountTitleChars = Utils.findRequiredViewAsType(source, R.id.tv_count_chars, "field 'tvCountTitleChars'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordFileSize = Utils.findRequiredViewAsType(source, R.id.tv_record_file_size, "field 'tvRecordFileSize'", TextView.class);
    target.etClipDesc = Utils.findRequiredViewAsType(source, R.id.et_write_record_desc, "field 'etClipDesc'", EditText.class);
    target.tvCountDescChars = Utils.findRequiredViewAsType(source, R.id.tv_count_desc_chars, "field 'tvCountDescChars'", TextView.class);
    target.sdvRecordProfile = Utils.findRequiredViewAsType(source, R.id.sdv_record_profile, "field 'sdvRecordProfile'", AudiSimpleDraweeView.class);
    target.vPlus = Utils.findRequiredView(source, R.id.iv_profile_plus, "field 'vPlus'");
    target.vEdge = Utils.findRequiredView(source, R.id.iv_edge, "field 'vEdge'");
    // The register view is found untyped first so the same reference can hold the listener, then
    // cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_btn_regist, "field 'tvBtnRegist' and method 'onClickRegist'");
    target.tvBtnRegist = Utils.castView(view, R.id.tv_btn_regist, "field 'tvBtnRegist'", TextView.class);
    registView = view;
    // Debouncing stops a rapid double tap from calling onClickRegist twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegist();
      }
    });
    target.vShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'vShadow'");
    target.llProfileSelect = Utils.findRequiredView(source, R.id.ll_profile_select, "field 'llProfileSelect'");
    target.rvRecordProfile = Utils.findRequiredViewAsType(source, R.id.rv_record_profile, "field 'rvRecordProfile'", RecyclerView.class);
    // btnComplete is declared as a plain View, so no cast is needed here.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClickProfileComplete'");
    target.btnComplete = view;
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfileComplete();
      }
    });
    target.vHint = Utils.findRequiredView(source, R.id.tv_desc_hint, "field 'vHint'");
    target.vRegistDesc = Utils.findRequiredView(source, R.id.ll_regist_desc, "field 'vRegistDesc'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordInfoViews target = this.target;
    // Calling unbind twice throws because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basicHeaderView = null;
    target.etClipTitle = null;
    target.tvClipTitleHint = null;
    target.tvCountTitleChars = null;
    target.tvRecordTime = null;
    target.tvRecordFileSize = null;
    target.etClipDesc = null;
    target.tvCountDescChars = null;
    target.sdvRecordProfile = null;
    target.vPlus = null;
    target.vEdge = null;
    target.tvBtnRegist = null;
    target.vShadow = null;
    target.llProfileSelect = null;
    target.rvRecordProfile = null;
    target.btnComplete = null;
    target.vHint = null;
    target.vRegistDesc = null;

    // Listeners are removed so the detached views no longer hold lambdas pointing at the old
    // target.
    registView.setOnClickListener(null);
    registView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
