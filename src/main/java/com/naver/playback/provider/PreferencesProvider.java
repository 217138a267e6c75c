package com.naver.playback.provider;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.ArraySet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import playback.log.Logger2;

import java.util.List;
import java.util.Map;

public class PreferencesProvider extends ContentProvider {

    private Context context;
    /**
     * Shared by all instances and the static helpers; initUriMatcher sets all three together.
     */
    private static UriMatcher uriMatcher;
    private static String authority;
    private static Uri baseUri;

    @NonNull
    private static String queryAuthority(@NonNull Context context) throws PackageManager.NameNotFoundException {
        ComponentName componentName = new ComponentName(context, PreferencesProvider.class.getName());
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getProviderInfo(componentName, 0).authority;
    }

    @NonNull
    public static Uri getBaseUri(@NonNull Context context) throws PackageManager.NameNotFoundException {
        // Lazy setup lets a client process build URIs even though onCreate ran only in the
        // provider's process.
        if (baseUri == null) {
            initUriMatcher(context);
        }
        return baseUri;
    }

    @NonNull
    public static Uri buildUri(@NonNull Context context, @NonNull String key) throws PackageManager.NameNotFoundException {
        if (baseUri == null) {
            initUriMatcher(context);
        }
        return baseUri.buildUpon().appendPath(key).build();
    }

    private static void initUriMatcher(@NonNull Context context) throws PackageManager.NameNotFoundException {
        authority = queryAuthority(context);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "*/*", 65536);
        baseUri = Uri.parse("content://" + authority);
    }

    @Nullable
    public static String getPreferenceKey(@NonNull Uri uri) {
        try {
            // The first segment is the key; a URI with no path makes get throw, which becomes
            // null.
            return uri.getPathSegments().get(0);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private static String getValueType(@NonNull Uri uri) {
        try {
            List<String> pathSegments = uri.getPathSegments();
            // The second segment names the value type; a shorter path yields null.
            return pathSegments.get(1);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        this.context = context.getApplicationContext();
        try {
            // A failed authority lookup is logged and onCreate returns false, leaving the static
            // matcher null.
            if (uriMatcher == null) {
                initUriMatcher(this.context);
            }
            return true;
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
        return false;
    }

    @Override
    @NonNull
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        int match = uriMatcher.match(uri);
        // Only key/type URIs are served; anything else throws.
        if (match != 65536) {
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }

        Object value;
        String key = getPreferenceKey(uri);
        String type = getValueType(uri);

        // The single column is named after the key.
        MatrixCursor cursor = new MatrixCursor(new String[]{key});

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key returns an empty cursor with no rows, so callers can tell a missing key
        // from a stored default.
        if (!prefs.contains(key)) {
            return cursor;
        }

        MatrixCursor.RowBuilder rowBuilder = cursor.newRow();

        // The type comes from the URI, not from what was stored, so a mismatch makes
        // SharedPreferences throw ClassCastException.
        if ("string".equals(type)) {
            value = prefs.getString(key, null);
        } else if ("boolean".equals(type)) {
            value = prefs.getBoolean(key, false) ? 1 : 0; // Cursor 객체는 Boolean 타입을 직접 전달할 수 없다
        } else if ("long".equals(type)) {
            value = prefs.getLong(key, 0L);
        } else if ("integer".equals(type)) {
            value = prefs.getInt(key, 0);
        } else if ("float".equals(type)) {
            value = prefs.getFloat(key, 0F);
        } else {
            // An unknown type name throws instead of returning the half-built cursor.
            throw new IllegalArgumentException("Unsupported type " + uri);
        }

        rowBuilder.add(value);
        return cursor;
    }

    @Override
    @NonNull
    public String getType(@NonNull Uri uri) {
        // MIME type built from the shared authority, e.g.
        // vnd.android.cursor.item/vnd.<authority>.item.
        return "vnd.android.cursor.item/vnd." + authority + ".item";
    }

    /**
     * Lint's API-level check is silenced here for android.util.ArraySet.
     */
    @SuppressLint("NewApi")
    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Null values write nothing and notify nobody.
        if (values == null) {
            return null;
        }

        // The URI only has to be of key/type form; the keys written come from values, not from the
        // path.
        int match = uriMatcher.match(uri);
        if (match != 65536) {
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // Collects the keys written so each is announced only after the edit is applied.
        ArraySet<String> changedKeys = new ArraySet<>();
        for (Map.Entry<String, Object> nameAndValue : values.valueSet()) {
            Object value = nameAndValue.getValue();
            String key = nameAndValue.getKey();
            // A null value removes the key, e.g. putNull("volume") deletes volume.
            if (value == null) {
                editor.remove(key);
                changedKeys.add(key);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
                changedKeys.add(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
                changedKeys.add(key);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
                changedKeys.add(key);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
                changedKeys.add(key);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
                changedKeys.add(key);
            } else {
                // An unsupported value type throws before apply, so nothing in this batch is
                // saved, not even entries already put on the editor.
                throw new IllegalArgumentException("Unsupported type " + uri);
            }
        }

        // apply commits to memory at once and writes to disk in the background, so readers
        // notified below already see the new values.
        editor.apply();

        try {
            for (String key : changedKeys) {
                Uri changedUri = buildUri(context, key);
                context.getContentResolver().notifyChange(changedUri, null);
            }
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }

        // Returns null rather than a URI for the written row.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        if (match != 65536) {
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }
        // Clears every preference whatever the key in the URI, then notifies the base URI; the
        // return value is always 0.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
        context.getContentResolver().notifyChange(baseUri, null);
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Updates are not supported; writes go through insert.
        throw new UnsupportedOperationException();
    }
}
