/*
 * Wraps files, strings, ints and booleans as request bodies keyed by part name. As in
 * BaseApiParams, a missing file or an empty string removes the key instead of adding a body. Int
 * and boolean values are always converted to text and added.
 */
package com.naver.naveraudio.network.api.params;

import android.text.TextUtils;

import app.util3.FileUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Maps part names to request bodies. Each value is built with RequestBody.create and a media type
 * parsed by MediaType.parse.
 */
public class RequestBodyParams extends HashMap<String, RequestBody> {
    private static final String MEDIA_TYPE_TEXT = "text/plain";

    public static RequestBodyParams create() {
        return new RequestBodyParams();
    }

    /**
     * When FileUtils.isMissing reports the file as missing, any earlier body under the key is
     * removed so no stale part is sent.
     */
    public void put(final String key, final File file) {
        if (FileUtils.isMissing(file)) {
            remove(key);
        } else {
            super.put(key, RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT), file));
        }
    }

    /**
     * Returns the given value on success, or an empty string when the key was removed, rather than
     * the previous mapping that HashMap.put would return.
     */
    public String put(final String key, final String value) {
        if (TextUtils.isEmpty(value)) {
            remove(key);
            return "";
        } else {
            super.put(key, RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT), value));
            return value;
        }
    }

    /**
     * mediaType is passed to MediaType.parse unchanged.
     */
    public String put(final String key, final String value, final String mediaType) {
        // The empty check runs before the media type is parsed, so an empty value never reaches
        // MediaType.parse.
        if (TextUtils.isEmpty(value)) {
            remove(key);
            return "";
        } else {
            super.put(key, RequestBody.create(MediaType.parse(mediaType), value));
            return value;
        }
    }

    /**
     * Primitives are never empty, so they are always added; for example, 42 becomes a text/plain
     * body of 42 and true becomes true.
     */
    public void put(final String key, final int value) {
        super.put(key, RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT), String.valueOf(value)));
    }

    public void put(final String key, final boolean value) {
        super.put(key, RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT), String.valueOf(value)));
    }
}
