/*
 * Shows one check menu row: the title, plus a mark, an accent color and a spoken selected prefix
 * when the row's id equals the presenter's checked id. Tapping the row passes it to the presenter.
 */
package com.naver.naveraudio.playback.settings.adapter;

import app.ext.ViewAnimationKt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import app.menu.CheckMenuItem;
import app.menu.MenuItemListener;

import com.naver.naveraudio.R;

import app.ui.base.PresenterViewHolder;

import app.util2.ResourceUtils;
import app.accessibility.AccessibilityUtils;

class CheckMenuItemViewHolder extends PresenterViewHolder<CheckMenuItem, MenuItemListener> {

  @BindView(R.id.layout_cmi_item)
  View itemLayout;
  @BindView(R.id.iv_cmi_select_mark)
  View ivSelectMark;
  @BindView(R.id.tv_cmi_title)
  TextView tvMenuName;

  CheckMenuItemViewHolder(View itemView, @NonNull MenuItemListener presenter) {
    super(itemView, presenter);
  }

  @Override
  public void bindView(CheckMenuItem item, int position) {
    tvMenuName.setText(ResourceUtils.getString(item.getTitleResId()));

    // The checked id is asked for on each bind, so a rebind picks up a selection changed
    // elsewhere.
    int selectedId = getPresenter().getCheckedId();
    if (selectedId == item.getId()) {
      ivSelectMark.setVisibility(View.VISIBLE);
      tvMenuName.setTextColor(getResources().getColor(R.color.aPoint));
      AccessibilityUtils.setJoinedDescription(tvMenuName,
          ResourceUtils.getString(R.string.dialog_list_selected),
          tvMenuName.getText());
    } else {
      // Unselected rows hide the mark and use the secondary color, so a recycled holder loses any
      // earlier selected look.
      ViewAnimationKt.setGone(ivSelectMark);
      tvMenuName.setTextColor(getResources().getColor(R.color.aL2));
      AccessibilityUtils.setJoinedDescription(tvMenuName, tvMenuName.getText());
    }
    AccessibilityUtils.setButtonRole(tvMenuName);

    // The listener is replaced on every bind, so a recycled holder reports its current item.
    itemLayout.setOnClickListener(view -> onItemClicked(item, view));
  }

  private void onItemClicked(CheckMenuItem item, View view) {
    getPresenter().onItemChecked(item);
  }
}
