/*
 * Connects AnimateHeaderChoiceView's fields, click handler and dimension to its layout, after
 * super has bound the parent's fields. Both choice labels are looked up once, cast to TextView,
 * kept in choiceLeftView and choiceRightView, and given DebouncingOnClickListeners that forward to
 * onChoiceButtonClicked. unbind nulls the fields, removes both listeners and then calls the
 * parent's unbind; a second call throws.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.naver.naveraudio.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnimateHeaderChoiceView_ViewBinding extends AnimateHeaderView_ViewBinding {
  private AnimateHeaderChoiceView target;

  /**
   * Kept here because unbind nulls the target's label fields and still needs these views to remove
   * their click listeners.
   */
  private View choiceLeftView;
  private View choiceRightView;

  @UiThread
  public AnimateHeaderChoiceView_ViewBinding(AnimateHeaderChoiceView target, View source) {
    // The parent's bindings come first, so fields inherited from AnimateHeaderView are set before
    // this class's own.
    super(target, source);

    this.target = target;

    View view;
    target.buttonContainer = Utils.findRequiredView(source, R.id.container_buttons, "field 'buttonContainer'");
    target.dvTop = Utils.findRequiredView(source, R.id.dv_top, "field 'dvTop'");
    target.dvBottom = Utils.findRequiredView(source, R.id.dv_bottom, "field 'dvBottom'");
    target.choiceContainer = Utils.findRequiredView(source, R.id.container_choice, "field 'choiceContainer'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    // The label is found as a plain View so that one reference can be cast to the field type and
    // also get the listener.
    view = Utils.findRequiredView(source, R.id.tv_choice_1, "field 'tvChoiceLeft' and method 'onChoiceButtonClicked'");
    target.tvChoiceLeft = Utils.castView(view, R.id.tv_choice_1, "field 'tvChoiceLeft'", TextView.class);
    choiceLeftView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks before calling doClick, which
    // passes on the clicked view so its id picks the choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChoiceButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice_2, "field 'tvChoiceRight' and method 'onChoiceButtonClicked'");
    target.tvChoiceRight = Utils.castView(view, R.id.tv_choice_2, "field 'tvChoiceRight'", TextView.class);
    choiceRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChoiceButtonClicked(clickedView);
      }
    });

    Context context = source.getContext();
    // Resolved as a whole pixel size from the source view's resources.
    target.sideMargin = context.getResources().getDimensionPixelSize(R.dimen.header_bottom_line_margin);
  }

  @Override
  public void unbind() {
    AnimateHeaderChoiceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.buttonContainer = null;
    target.dvTop = null;
    target.dvBottom = null;
    target.choiceContainer = null;
    target.tvTitle = null;
    target.tvLink = null;
    target.tvChoiceLeft = null;
    target.tvChoiceRight = null;

    // Removes the listeners so the labels stop calling into the target after unbinding.
    choiceLeftView.setOnClickListener(null);
    choiceLeftView = null;
    choiceRightView.setOnClickListener(null);
    choiceRightView = null;

    // The parent's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
