/*
 * Adapter that inflates one check menu row per item and binds each row to the item at its
 * position. Each new holder gets getDataSource() as its listener.
 */
package com.naver.naveraudio.playback.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.menu.CheckMenuItem;
import app.menu.MenuItemListener;

import com.naver.naveraudio.R;

import app.channel.ListAdapterBase;

import app.ui.base.BaseViewHolder;

import java.util.List;

public class SettingsMenuAdapter extends ListAdapterBase<List<CheckMenuItem>, MenuItemListener> {

  private List<CheckMenuItem> menuItems;

  public SettingsMenuAdapter(@NonNull MenuItemListener presenter) {
    super(presenter);
  }

  @Override
  public int getItemCount() {
    // With no list set, the count is zero and no binding is attempted.
    return menuItems != null ? menuItems.size() : 0;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.bindView(menuItems.get(position), position);
  }

  @Override
  public CheckMenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_check_menu_item, parent, false);
    return new CheckMenuItemViewHolder(view, getDataSource());
  }

  public void setData(Object data) {
    //noinspection unchecked
    setMenuItems((List<CheckMenuItem>) data);
  }

  public void setMenuItems(List<CheckMenuItem> menuItems) {
    // Keeps the caller's list reference without notifying observers; both activities call this
    // before attaching the adapter.
    this.menuItems = menuItems;
  }
}
