package com.naver.audioeditor.ui.fragment;

import com.naver.audioeditor.data.MarkerDrawData;

/**
 * Taps on a marker row: the row selects the marker, its more button opens the marker menu.
 */
interface MarkerSelectListener {
    void onMoreMarker(MarkerDrawData markerData);

    void onMarkerSelected(MarkerDrawData markerData);
}
