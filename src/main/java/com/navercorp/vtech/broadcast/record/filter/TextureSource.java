/*
 * Holds one of two kinds of frame source, asset names or bitmaps, each as a pair of arrays, along
 * with a total animation interval. Setting either kind switches the source type, and setSwapped
 * chooses which array of the pair the getters return.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.graphics.Bitmap;

public class TextureSource {
    private SourceType sourceType = SourceType.ASSET;

    private String[] assets = null;
    private String[] swappedAssets = null;
    private Bitmap[] bitmaps = null;
    private Bitmap[] swappedBitmaps = null;

    private boolean swapped = false;
    /**
     * Total time for one pass through all frames, in ms; the filters divide it by the frame count.
     */
    private int interval = 1000;

    TextureSource() {
    }

    void setInterval(int interval) {
        this.interval = interval;
    }

    Bitmap[] getBitmaps() {
        if (swapped) {
            return swappedBitmaps;
        } else {
            return bitmaps;
        }
    }

    SourceType getSourceType() {
        return sourceType;
    }

    public int getInterval() {
        return interval;
    }

    public void setSwapped(boolean swapped) {
        this.swapped = swapped;
    }

    String[] getAssets() {
        if (swapped) {
            return swappedAssets;
        } else {
            return assets;
        }
    }

    /**
     * Changes only the type and the asset pair; bitmaps set earlier stay stored, but getSourceType
     * no longer points to them.
     */
    void setAssets(String[] assets, String[] swappedAssets) {
        this.sourceType = SourceType.ASSET;
        this.assets = assets;
        this.swappedAssets = swappedAssets;
    }

    void setBitmaps(Bitmap[] bitmaps, Bitmap[] swappedBitmaps) {
        this.sourceType = SourceType.BITMAP;
        this.bitmaps = bitmaps;
        this.swappedBitmaps = swappedBitmaps;
    }

    public enum SourceType {
        ASSET,
        BITMAP
    }
}
