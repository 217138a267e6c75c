/*
 * Loads every image file found under a texture resource's path as its own texture item, and holds
 * a vertex coordinate array sized for a fixed number of particles. The constructor lists the
 * sorted assets, keeps those that pass the image filter, and loads each texture right away.
 * getCoords writes one unit quad per particle into that same array and returns it on every call.
 * getFilterValue returns an item's texture by index, and release frees every item and sets the
 * list to null.
 */
package com.navercorp.vtech.broadcast.record.filter.particle.engine.texture;

import android.content.Context;
import android.content.res.AssetManager;

import com.navercorp.vtech.broadcast.record.filter.e.TextureItem;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;
import com.navercorp.vtech.broadcast.util.StickerFileUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterChain {
    List<TextureItem> items;
    private int coordCount;
    private float coords[];

    private final int layerCount;

    public FilterChain(Context c, int particleCount, TextureResource resource)   {
        String path = resource.getFullPath();
        boolean external = resource.isExternal();

        // An AssetManager is passed only when the resource is external; otherwise null is passed
        // to the listing call.
        AssetManager am = external ? c.getAssets() : null;

        List<String> list = StickerFileUtil.listSortedAssets(path, am);
        List<String> imageFiles = StickerFileUtil.filterByExtension(path, list, StickerFileUtil.imageFilter);



        items = new ArrayList<>();
        for (String file : imageFiles) {
            TextureItem item = new TextureItem(file, external);
            item.loadTexture();
            items.add(item);
        }

        // The layer count comes from the resource's frame count, not from how many image files
        // were found.
        this.layerCount = resource.getFrameCount();

        // each particle is compsed by 4 coords (x, y)
        coordCount = particleCount * 8;
        // For 10 particles this is 80 floats, which is 4 corners times (x, y).
        coords = new float[coordCount];
    }


    public void release() {
        if(items != null) {
            for(TextureItem item : items) {
                item.release();
            }
            items = null;
        }
    }


    public int getCoordCount() {
        return coordCount;
    }

    public int getLayerCount() {
        return layerCount;
    }

    /**
     * coords is a vertices coordinate array,
     * filled with a unit quad for each particle.
     */
    public float[] getCoords(int particleCount) {
        final float[] template = { 0, 0, 0, 1, 1, 1, 1, 0 };

        // memcpy
        for(int i = 0; i < particleCount; i++) {
            // Quad i fills floats i*8 to i*8+7, so particleCount must not exceed the count given
            // to the constructor, or arraycopy throws.
            System.arraycopy(template, 0, coords, i * template.length, template.length);
        }

        return coords;
    }

    public int getFilterValue(int refId)   {
        // refId is an index into the sorted image list. The call runs the item's loadTexture again
        // and returns whatever it returns.
        return items.get(refId).loadTexture();
    }
}
