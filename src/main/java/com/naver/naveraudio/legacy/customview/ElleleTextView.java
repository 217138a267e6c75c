/*
 * Text view that draws a row of icons in its start compound-drawable slot. setHeadDrawableIds
 * keeps its own copy of the ids and rebuilds the row only when they change. buildHeadDrawable
 * stacks the resolved drawables in one LayerDrawable, each centred vertically and set apart by the
 * compound drawable padding.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view that shows a row of small icons (badges) ahead of its text. The icons are given as
 * drawable resource ids; an empty list clears them.
 */
public class ElleleTextView extends AppCompatTextView {
  private final List<Integer> headDrawableIds = new ArrayList<>();

  public ElleleTextView(Context context) {
    super(context);
  }

  public ElleleTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ElleleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setHeadDrawableIds(@Nullable List<Integer> ids) {
    List<Integer> next = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    // Equal lists return early, so binding the same ids again does no resource work; null and an
    // empty list both clear the icons.
    if (next.equals(headDrawableIds)) {
      return;
    }
    headDrawableIds.clear();
    headDrawableIds.addAll(next);

    // Index 0 is the start slot; the top, end and bottom drawables pass through unchanged.
    Drawable[] current = getCompoundDrawablesRelative();
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        buildHeadDrawable(), current[1], current[2], current[3]);
  }

  /** With true the text ends in an ellipsis when it does not fit; with false it is cut. */
  public void setEnabledEllipsize(boolean enabled) {
    setEllipsize(enabled ? android.text.TextUtils.TruncateAt.END : null);
  }

  public List<Integer> getHeadDrawableIds() {
    // Returns a copy, so callers cannot change the stored ids.
    return new ArrayList<>(headDrawableIds);
  }

  @Nullable
  private Drawable buildHeadDrawable() {
    List<Drawable> drawables = new ArrayList<>();
    for (Integer id : headDrawableIds) {
      Drawable d = id == null ? null : ContextCompat.getDrawable(getContext(), id);
      if (d != null) {
        drawables.add(d);
      }
    }
    if (drawables.isEmpty()) {
      return null;
    }
    int gap = getCompoundDrawablePadding();
    LayerDrawable row = new LayerDrawable(drawables.toArray(new Drawable[0]));
    int left = 0;
    int height = 0;
    for (Drawable d : drawables) {
      height = Math.max(height, d.getIntrinsicHeight());
    }
    for (int i = 0; i < drawables.size(); i++) {
      Drawable d = drawables.get(i);
      // A drawable without an intrinsic size reports -1, which becomes 0 here. With icons of 24×24
      // and 16×16 and a gap of 8, the second icon sits at left 32 and top (24-16)/2 = 4.
      int width = Math.max(d.getIntrinsicWidth(), 0);
      int top = (height - Math.max(d.getIntrinsicHeight(), 0)) / 2;
      row.setLayerInset(i, left, top, 0, 0);
      row.setLayerSize(i, width, Math.max(d.getIntrinsicHeight(), 0));
      left += width + gap;
    }
    return row;
  }
}
