/*
 * Builds a StampMetaInfo from a stamp JSON file, loaded either from an asset directory or from a
 * file path. Each entry point loads the text, parses it into a JSONObject and passes it to
 * parseStamp. parseStamp requires an "items" array, reads the header (where "stickerId" is
 * mandatory) and then builds one StampItemMetaInfo per item with defaults for missing keys. Sound
 * items are read but not processed. Any load, JSON or builder failure ends in a null result, not
 * an exception.
 */
package com.navercorp.vtech.broadcast.record.filter.parsor;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.record.filter.stamp.StampItemMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.stamp.StampMetaInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampMetaInfoLoader extends MetaInfoLoader {
    /**
     * File path variant: the same parsing as the asset route, but with no AssetManager passed to
     * the item builders.
     */
    private StampMetaInfo parseStampObject(JSONObject obj, String basePath) {
        return this.parseStamp(obj, basePath, null);
    }

    public StampMetaInfo parseStampFromAsset(Context ctx, String path, String stampMetaFile) {
        // Adds '/' only when missing, e.g. "stamps/heart" and "meta.json" become
        // "stamps/heart/meta.json"; path must be non-empty, since an empty string makes charAt(-1)
        // throw.
        String jsonPath = (path.charAt(path.length() - 1) != '/' ? path + "/" : path) + stampMetaFile;
        String jsonText = this.loadFromAsset(ctx, jsonPath);
        if (jsonText == null) {
            return null;
        }
        JSONObject stampObObj = null;
        try {
            stampObObj = new JSONObject(jsonText);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        // The base directory passed on is the path as given, without the '/' added for the JSON
        // file name.
        return this.parseStamp(stampObObj, path, ctx.getAssets());
    }

    /**
     * baseDir is the directory item resources are resolved against, and path is the JSON file
     * itself, so they can differ.
     */
    public StampMetaInfo parseStampFromPath(String baseDir, String path) {
        String jsonText = this.loadFromPath(path);
        if (jsonText == null) {
            return null;
        }
        JSONObject stickerObject = null;
        try {
            stickerObject = new JSONObject(jsonText);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        return this.parseStampObject(stickerObject, baseDir);
    }

    private StampMetaInfo parseStamp(JSONObject obj, String baseDir, @Nullable AssetManager assets) {
        if (obj == null) {
            return null;
        }

        JSONArray items = null;
        JSONArray soundItems = null;
        try {
            // getJSONArray throws when "items" is absent or not an array, which makes the whole
            // result null; optJSONArray just gives null when "soundItems" is absent.
            items = obj.getJSONArray("items");
            soundItems = obj.optJSONArray("soundItems");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

        try {
            // The header is parsed first, so a missing "stickerId" rejects the stamp before any
            // item is built.
            StampMetaInfo metaInfo = this.parseStampHeader(obj);
            parseItems(items, metaInfo, baseDir, assets);
            if (soundItems != null) {
                parseSoundItems(soundItems, metaInfo, baseDir, assets);
            }
            return metaInfo;
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private StampItemMetaInfo parseStampItem(JSONObject obj, String basePath, @Nullable AssetManager assets) throws JSONException {
        // A missing id still yields an item, under the id "EMPTY", with a warning logged.
        String id = "EMPTY";
        if (obj.has("id")) {
            id = obj.getString("id");
        } else {
            Log.w("StampItemMetaInfoLoad", "stamp id is empty");
        }

        final StampItemMetaInfo.Builder builder = new StampItemMetaInfo.Builder(basePath, id);
        // Missing keys fall back to the defaults shown, e.g. a 1x1 grid, 24 fps, scale 1 and no
        // translation.
        return builder
                .setName(obj.optString("name"))
                .setResourceDirectory(obj.optString("resourceDirectory", "."))
                .setTriggerType(obj.optString("triggerType", "SingleTouch"))
                .setResourceType(obj.optString("resourceType", "SEQUENCE"))
                .setScale((float) obj.optDouble("scale", 1.0))
                .setTranslateX((float) obj.optDouble("translateX", 0.0))
                .setTranslateY((float) obj.optDouble("translateY", 0.0))
                .setRowCount(obj.optInt("rowCount", 1))
                .setColCount(obj.optInt("columnCount", 1))
                .setFrameCount(obj.optInt("frameCount", 0))
                .setFps(obj.optInt("fps", 24))
                .setFullscreen(obj.optBoolean("isFullscreen", false))
                .setOrientation(obj.optString("orientation", "BOTH"))
                .setRotation((float) obj.optDouble("rotation", 0.0))
                .setBlendType(obj.optString("blendType", "NORMAL"))
                .build(assets);
    }

    private StampMetaInfo parseStampHeader(JSONObject obj) throws JSONException {
        String stampId = obj.getString("stickerId");
        String name = obj.optString("name");
        long modifiedDate = obj.optLong("modifiedDate", 0);
        // Defaults to 12 * 60 = 720 frames.
        int maxFrameCount = obj.optInt("maxFrameCount", 12 * 60);
        boolean needSound = obj.optBoolean("sound", false);

        // The JSON "type" key is what fills the platform argument, with "Sticker" as the default.
        String platform = obj.optString("type", "Sticker");

        int animationCount = obj.optInt("maxAnimationCount", 1);

        return new StampMetaInfo(
                stampId,
                name,
                modifiedDate,
                maxFrameCount,
                needSound,
                platform,
                animationCount);
    }

    /**
     * Items are added in JSON order; an exception part way through leaves earlier items in
     * metaInfo, but parseStamp then returns null so that object is dropped.
     */
    private void parseItems(JSONArray items, StampMetaInfo metaInfo, String basePath, @Nullable AssetManager assets) throws JSONException {
        int count = items.length();
        for (int i = 0; i < count; i++) {
            JSONObject itemObj = items.getJSONObject(i);
            StampItemMetaInfo item = null;

            item = parseStampItem(itemObj, basePath, assets);
            metaInfo.addItems(item);
        }
    }

    private void parseSoundItems(JSONArray items, StampMetaInfo metaInfo, String basePath, @Nullable AssetManager assets) throws JSONException {
        // Sound items are ignored for stamps.
    }
}
