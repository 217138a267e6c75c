package com.naver.audioeditor.ui.fragment;

import com.naver.audioeditor.data.ItemData;

/**
 * Taps on a library row: the row itself opens the item, its more button opens the item menu.
 */
interface LibraryItemListener {
    void onItemClick(ItemData itemData);

    void onItemMoreClick(ItemData itemData);
}
