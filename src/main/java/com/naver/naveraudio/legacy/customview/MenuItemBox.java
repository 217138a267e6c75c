/*
 * Vertical list that builds one inflated row per menu item, followed by a cancel row. setMenuItems
 * reads the selected position and cancel listener when it runs, so setSelectedPosition and
 * setOnClickCancelListener must be called before it. The item listener is read at click time, so
 * it can be set at any point. A row click reports that item's value and index.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.util2.ResourceUtils;

import com.naver.naveraudio.R;

import java.util.List;

import menu.MenuItem;
import menu.OnMenuItemClickListener;

/**
 * 메뉴 아이템 List
 */
public class MenuItemBox extends LinearLayout {

    private View.OnClickListener cancelClickListener;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Defaults to 0, so the first row gets the medium font unless another position is set; a value
     * outside the list marks no row.
     */
    private int selectedPosition;

    public MenuItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    public MenuItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initOrientation(){
        setOrientation(VERTICAL);
    }

    private void onItemClick(List<MenuItem> items, int position, View v){
        if(menuItemClickListener != null){
            // Reads the list passed to setMenuItems at click time, so changes made to that list
            // later show up here.
            menuItemClickListener.onMenuItemClick(items.get(position).getValue(), position);
        }
    }

    public void setMenuItems(List<MenuItem> items){
        // Each call rebuilds every row, cancel row included.
        removeAllViews();

        for(int i = 0; i < items.size(); i++){
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu, this, false);
            final TextView tvItemName = itemView.findViewById(R.id.tv_item_menu_name);
            // Only the row at selectedPosition gets the medium font; with position 2 and four
            // items, the third row does.
            if(i == selectedPosition) {
                tvItemName.setTypeface(ResourcesCompat.getFont(getContext(), R.font.ns_medium));
            }
            tvItemName.setText(items.get(i).getLabel());
            // A per-row copy of the index, since the lambda needs a final value.
            final int pos = i;
            itemView.setOnClickListener(v -> onItemClick(items, pos, v));
            addView(itemView);
        }

        // 'cancel' button
        View cancelItem = LayoutInflater.from(getContext()).inflate(R.layout.item_menu, this, false);
        cancelItem.setBackgroundResource(R.drawable.s_color_menu_dialog_cancel_btn);

        TextView tvCancel = cancelItem.findViewById(R.id.tv_item_menu_name);
        tvCancel.setText(getContext().getString(R.string.cancel));
        tvCancel.setBackgroundColor(ResourceUtils.getColorValue(R.color.aTint17));
        tvCancel.setTextColor(ResourceUtils.getColorValue(R.color.aRed));
        // The listener set at build time is used; setting another one later does not change this
        // row.
        cancelItem.setOnClickListener(cancelClickListener);
        addView(cancelItem);
    }

    public void setOnClickCancelListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    public void setOnMenuItemClickListener(@Nullable OnMenuItemClickListener menuItemClickListener){
        this.menuItemClickListener = menuItemClickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
