/*
 * Binder for ChoiceHeaderView. It finds the title and the two option views by id, casts them to
 * TextView and gives each option a click listener that forwards to onChoiceButtonClicked. It keeps
 * its own references to the option views so unbind can detach those listeners after clearing the
 * target fields. unbind works once and then throws IllegalStateException.
 */
package com.naver.naveraudio.legacy.customview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.naver.naveraudio.R;

public class ChoiceHeaderView_ViewBinding implements Unbinder {
  private ChoiceHeaderView target;

  private View leftView;
  private View rightView;

  @UiThread
  public ChoiceHeaderView_ViewBinding(ChoiceHeaderView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_choice_header_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_choice_left, "field 'tvChoiceLeft' and method 'onChoiceButtonClicked'");
    target.tvChoiceLeft = Utils.castView(view, R.id.tv_choice_left, "field 'tvChoiceLeft'", TextView.class);
    leftView = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChoiceButtonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice_right, "field 'tvChoiceRight' and method 'onChoiceButtonClicked'");
    target.tvChoiceRight = Utils.castView(view, R.id.tv_choice_right, "field 'tvChoiceRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChoiceButtonClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvChoiceLeft = null;
    target.tvChoiceRight = null;

    // Removing the listeners stops the option views from holding the target through the anonymous
    // listeners.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
