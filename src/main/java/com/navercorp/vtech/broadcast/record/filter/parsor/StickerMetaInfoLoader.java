/*
 * Builds a StickerMetaInfo from a sticker JSON file, loaded from an asset directory or a file
 * path, including its items and optional sound items. Each item is filled from the builder
 * defaults plus optional resource file names, face vertices given as a comma string, skin indices,
 * and distortion effects read from a nested "customData" JSON string. FACE_3D items get sequential
 * node indices and links to the next 3D item. After a successful parse, the loader keeps
 * face-detection, mouth and eye flags from the result, which the deprecated getters return until
 * the next parse.
 */
package com.navercorp.vtech.broadcast.record.filter.parsor;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.record.filter.sticker.FaceLandmark;
import com.navercorp.vtech.broadcast.record.filter.sticker.SoundItemMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerEffect;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerMetaInfoLoader extends MetaInfoLoader {
    /**
     * These four flags are instance state shared across parses; handTrackingEnabled is never
     * assigned here, and the other three reflect only the most recent call to parseSticker.
     */
    private boolean faceDetectionEnabled = false;
    private boolean mouthOpenEnabled = false;
    private boolean handTrackingEnabled = false;
    private boolean eyeBlinkEnabled = false;

    private StickerMetaInfo parseStickerObject(JSONObject obj, String basePath) {
        return this.parseSticker(obj, basePath, null);
    }

    private StickerItemMetaInfo parseStickerItem(
            JSONObject obj, String basePath, @Nullable AssetManager assets
    ) throws JSONException {
        // Some JSON keys feed differently named setters: "spriteStartOffset" goes to
        // setLoopOverlap, and "repeatStartOffset"/"repeatEndOffset" go to the loop indices, with
        // an end default of -1.
        final StickerItemMetaInfo.StickerItemMetaInfoBuilder builder =
                new StickerItemMetaInfo.StickerItemMetaInfoBuilder(basePath)
                .setName(obj.optString("name"))
                .setResourceDirectory(obj.optString("resourceDirectory", "."))
                .setDrawTypeByName(obj.optString("drawType", "FACE"))
                .setFaceLocationTypeByName(obj.optString("faceLocationType", "FACE"))
                .setAnchorTypeByName(obj.optString("anchorType", "CENTER"))
                .setTriggerTypeByName(obj.optString("triggerType", "FACE_DETECT"))
                .setResourceTypeByName(obj.optString("resourceType", "SPRITE"))
                .setScale((float) obj.optDouble("scale", 1.0))
                .setTranslateX((float) obj.optDouble("translateX", 0.0))
                .setTranslateY((float) obj.optDouble("translateY", 0.0))
                .setRowCount(obj.optInt("rowCount", 1))
                .setColCount(obj.optInt("columnCount", 1))
                .setFrameCount(obj.optInt("frameCount", 0))
                .setLoopOverlap(obj.optInt("spriteStartOffset", 0))
                .setStartOffset(obj.optInt("startOffset", 0))
                .setEndOffset(obj.optInt("endOffset", 0))
                .setLoopStartIndex(obj.optInt("repeatStartOffset", 0))
                .setLoopEndIndex(obj.optInt("repeatEndOffset", -1))
                .setLoopCount(obj.optInt("repeatCount", 1))
                .setFps(obj.optInt("fps", 24))
                .setFaceIndex(obj.optInt("faceIdx", 0))
                .setColorFilterTypeByName(obj.optString("colorFilterType", "LOOKUP"))
                .setColorFilterOpacity((float) obj.optDouble("colorFilterOpacity", 1.0))
                .setOrientationByName(obj.optString("orientation", "PORTRAIT"))
                .setRotation((float) obj.optDouble("rotation", 0.0))
                .setBlendTypeByName(obj.optString("blendType", "NORMAL"));

        List<String> fileNames = parseResourceFileNames(obj.optJSONArray("resourceFileNames"));
        // An identity check that relies on Collections.emptyList() returning the shared EMPTY_LIST
        // instance, so the setter is skipped when names are absent, empty or unreadable.
        if (fileNames != Collections.EMPTY_LIST) {
            builder.setResourceFileNames(fileNames);
        }

        // optString returns "" for a missing key, which parseFaceVertices turns into null, so the
        // builder keeps its own vertices.
        float[] faceVertices = this.parseFaceVertices(obj.optString("faceVertices"));
        if (faceVertices != null) {
            builder.setFaceTextureVertices(faceVertices);
        }

        short[] faceSkinIndices = this.parseFaceSkinIndices(obj.optJSONArray("faceSkinIndices"));
        if (faceSkinIndices != null) {
            builder.setFaceSkinIndices(faceSkinIndices);
        }

        // The same identity check as for file names: a missing, empty or malformed customData
        // leaves the builder's distortions untouched.
        List<StickerEffect> effectList = this.parseDistortions(obj.optString("customData"));
        if (effectList != Collections.EMPTY_LIST) {
            builder.setFaceDistortionInfos(effectList);
        }
        return builder.build(assets);
    }

    /**
     * customData is a JSON string embedded inside the item; it must hold a "distortions" array,
     * and any JSON error discards all effects rather than only the bad one.
     */
    private List<StickerEffect> parseDistortions(String customData) {
        if (customData != null && !customData.equals("")) {
            List<StickerEffect> effectList = new ArrayList<>();
            try {
                JSONObject obj = new JSONObject(customData);
                JSONArray items = obj.getJSONArray("distortions");

                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    StickerEffect stickerEffect = new StickerEffect();
                    stickerEffect.setAnchor(FaceLandmark.fromName(item.optString("faceAnchor", "lefteye")));
                    stickerEffect.setType(StickerEffect.WarpType.fromLabel(item.optString("type", "bulge")));
                    // "scale" sets the strength, and the "offsetX"/"offsetY" keys below set
                    // scaleX/scaleY; each key falls back to the literal default shown.
                    stickerEffect.setStrength((float) item.optDouble("scale", 8.901345252990723));
                    stickerEffect.setScaleX((float) item.optDouble("offsetX", 0));
                    stickerEffect.setScaleY((float) item.optDouble("offsetY", 0));
                    stickerEffect.setRadiusX((float) item.optDouble("radiusX", 1.473214030265808));
                    stickerEffect.setRadiusY((float) item.optDouble("radiusY", 1.473214030265808));
                    stickerEffect.setAngleOffset(item.optInt("angle", 0));
                    stickerEffect.setMinValue((float) item.optDouble("min", 0));
                    stickerEffect.setMaxValue((float) item.optDouble("max", 1));
                    effectList.add(stickerEffect);
                }

                return effectList;
            } catch (JSONException e) {
                Log.e("StickerItemMetaInfoLoad", "JSONException : " + e.toString());
                return Collections.emptyList();
            }
        }

        return Collections.emptyList();
    }

    /**
     * Returns the eye flag from the most recent parse; it is false while no parse has succeeded.
     */
    @Deprecated
    public boolean needToBlinkEye() {
        return this.eyeBlinkEnabled;
    }

    @Deprecated
    public boolean needToFaceDetection() {
        return this.faceDetectionEnabled;
    }

    @Deprecated
    public boolean needToOpenMouth() {
        return this.mouthOpenEnabled;
    }

    public StickerMetaInfo parseFromAsset(Context ctx, String path, String stickerMetaFile) {
        // Same join rule as the stamp loader: '/' is added only when missing, and an empty path
        // makes charAt(-1) throw.
        String jsonPath = (path.charAt(path.length() - 1) != '/' ? path + "/" : path) + stickerMetaFile;
        String jsonText = this.loadFromAsset(ctx, jsonPath);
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

        // The base path passed on is the path as given, without the '/' added for the JSON file
        // name.
        return this.parseSticker(stickerObject, path, ctx.getAssets());
    }

    public StickerMetaInfo parseFromPath(String baseDir, String path) {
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

        return this.parseStickerObject(stickerObject, baseDir);
    }

    private StickerMetaInfo parseSticker(JSONObject obj, String baseDir, @Nullable AssetManager assets) {
        if (obj == null) {
            return null;
        }

        JSONArray items = null;
        JSONArray soundItems = null;
        try {
            // A missing or non-array "items" returns null at this point, before the flags are
            // reset, so they keep their values from the previous parse.
            items = obj.getJSONArray("items");
            soundItems = obj.optJSONArray("soundItems");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

        try {
            // The flags are cleared before parsing, so a failure in the header, items or sounds
            // leaves all three false.
            faceDetectionEnabled = false;
            mouthOpenEnabled = false;
            eyeBlinkEnabled = false;

            StickerMetaInfo metaInfo = this.parseStickerHeader(obj);
            this.parseItems(items, metaInfo, baseDir, assets);
            if (soundItems != null) {
                this.parseSoundItems(soundItems, metaInfo, baseDir, assets);
            }
            // Flags are set only after all items and sound items have been added, so they describe
            // the finished metaInfo.
            faceDetectionEnabled = metaInfo.needFaceDetection();
            mouthOpenEnabled = metaInfo.needMouthTrigger();
            eyeBlinkEnabled = metaInfo.needEyeTrigger();
            return metaInfo;
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private StickerMetaInfo parseStickerHeader(JSONObject obj) throws JSONException {
        // Unlike the stamp loader, a missing "stickerId" is allowed here and becomes an empty
        // string.
        String stickerId = obj.optString("stickerId");
        String name = obj.optString("name");
        long modifiedDate = obj.optLong("modifiedDate", 0);
        int maxFrameCount = obj.optInt("maxFrameCount", 12 * 60);
        boolean needSound = obj.optBoolean("sound", false);
        // Defaults to 0 repeats when the key is absent.
        int repeatCount = obj.optInt("repeatCount", 0);

        return new StickerMetaInfo(
                stickerId,
                name,
                modifiedDate,
                maxFrameCount,
                needSound,
                repeatCount);
    }

    /**
     * All items are parsed before any is added, so an exception part way through adds nothing to
     * metaInfo.
     */
    private void parseItems(JSONArray items, StickerMetaInfo metaInfo, String basePath, @Nullable AssetManager assets) throws JSONException {
        int itemLen = items.length();
        List<StickerItemMetaInfo> itemList = new ArrayList<>(itemLen);
        StickerItemMetaInfo pre3DItem = null;
        int nodeIndex = 0;
        for (int i = 0; i < itemLen; i++) {
            JSONObject itemObj = items.getJSONObject(i);
            StickerItemMetaInfo item = this.parseStickerItem(itemObj, basePath, assets);
            // Example: draw types [FACE, FACE_3D, FACE, FACE_3D, FACE_3D] give the three 3D items
            // node indices 0, 1 and 2, and the first two are marked as having a next 3D sticker.
            if (item.getDrawType() == StickerItemMetaInfo.DRAW_TYPE.FACE_3D) {
                item.set3DNodeIndex(nodeIndex++);
                if (pre3DItem != null) {
                    pre3DItem.setHasNextSticker3d(true);
                }
                pre3DItem = item;
            }
            itemList.add(item);
        }

        for (StickerItemMetaInfo item : itemList) {
            metaInfo.addItems(item);
        }
    }

    private SoundItemMetaInfo parseSoundItem(JSONObject obj, String basePath, boolean fromAsset) throws JSONException {
        // "resourceName" is required, and a missing one throws, which rejects the whole sticker.
        String resourceName = obj.getString("resourceName");
        StickerItemMetaInfo.TriggerType triggerType =
                StickerItemMetaInfo.TriggerType.valueOf(obj.optString("triggerType", "ALWAYS"));
        return new SoundItemMetaInfo(basePath, resourceName, triggerType, fromAsset);
    }

    private short[] parseFaceSkinIndices(JSONArray array) {
        // Null or empty returns null, so the builder's skin indices are left unset.
        if (array == null || array.length() == 0) {
            return null;
        }

        int len = array.length();
        short[] indices = new short[len];
        try {
            for (int i = 0; i < len; i++) {
                // The cast truncates values outside the short range, e.g. 40000 becomes -25536; a
                // non-numeric entry throws and the method returns null.
                indices[i] = (short) array.getInt(i);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        return indices;
    }

    private void parseSoundItems(JSONArray items, StickerMetaInfo metaInfo, String basePath, @Nullable AssetManager assets) throws JSONException {
        int count = items.length();
        for (int i = 0; i < count; i++) {
            JSONObject itemObj = items.getJSONObject(i);
            // fromAsset is true exactly when an AssetManager was supplied, that is, on the asset
            // route.
            SoundItemMetaInfo item = this.parseSoundItem(itemObj, basePath, assets != null);
            metaInfo.addSoundItems(item);
        }
    }

    private float[] parseFaceVertices(String verticesString) {
        if (verticesString != null && !verticesString.equals("")) {
            // Split on commas, e.g. "0.5,1.25" gives [0.5, 1.25]; a string of only commas splits
            // to an empty array and yields null.
            String[] parts = verticesString.split(",");
            if (parts.length == 0) {
                return null;
            }

            float[] vertices = new float[parts.length];
            int idx = 0;
            for (String part : parts) {
                // Float.parseFloat trims surrounding whitespace, but a non-numeric part throws
                // NumberFormatException, which parseSticker catches and turns into a null sticker.
                vertices[idx++] = Float.parseFloat(part);
            }
            return vertices;
        }

        return null;
    }

    /**
     * A null, empty or unreadable array yields Collections.emptyList(), which the caller checks by
     * identity.
     */
    private List<String> parseResourceFileNames(JSONArray fileNames) {
        if (fileNames == null || fileNames.length() == 0) {
            return Collections.emptyList();
        }

        List<String> resultList = new ArrayList<>();
        try {
            int len = fileNames.length();
            for (int i = 0; i < len; i++) {
                resultList.add(fileNames.getString(i));
            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }
}
