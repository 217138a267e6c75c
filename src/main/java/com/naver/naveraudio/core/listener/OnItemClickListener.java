package com.naver.naveraudio.core.listener;

import android.view.View;

/**
 * Click on one item of a list: the item's view, the item and its adapter position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
