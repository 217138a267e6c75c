/*
 * Content provider that answers track requests from another process using the configured
 * TrackResolver. A caller first pushes the current playback source and its string map through call
 * with sync_playback_context, which replaces the shared playbackContext; later query calls hand
 * that context to the resolver method chosen by the URI path and return the TrackItem inside an
 * ExtrasCursor under trackItem. call also forwards resolver commands and answers media button
 * checks. onCreate must succeed before query, because it builds the URI matcher from the authority
 * declared in the manifest.
 */
package com.naver.playback.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.PlaybackSource;
import com.naver.playback.TrackItem;

import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackContext;
import app.media.TrackResolver;

import cursor.ExtrasCursor;

import playback.log.Logger2;

import java.io.Serializable;
import java.util.HashMap;

public class PlayListProvider extends ContentProvider {

    private Context appContext;
    private UriMatcher uriMatcher;
    private String authority;
    /**
     * Shared between call, which replaces it, and query, which reads it; onCreate seeds an empty
     * one so a query before any sync still has a context.
     */
    private PlaybackContext playbackContext;

    /**
     * Reads the authority from this provider's manifest entry; throws NameNotFoundException if the
     * provider is not declared.
     */
    private static String queryAuthority(Context context) throws PackageManager.NameNotFoundException {
        ComponentName componentName = new ComponentName(context, PlayListProvider.class.getName());
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getProviderInfo(componentName, 0).authority;
    }

    private void initUriMatcher(Context context) throws PackageManager.NameNotFoundException {
        authority = queryAuthority(context);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "track_item_on_completion", 65536);
        uriMatcher.addURI(authority, "cur_track_item", 65537);
        uriMatcher.addURI(authority, "prev_track_item", 65538);
        uriMatcher.addURI(authority, "next_track_item", 65539);
        uriMatcher.addURI(authority, "search_preloading_track_item", 65540);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if ("sync_playback_context".equals(method) && extras != null) {
            // The class loader must be set before reading the Parcelable, otherwise the
            // PlaybackSource cannot be unmarshalled in this process.
            extras.setClassLoader(PlaybackSource.class.getClassLoader());
            PlaybackSource playbackSource = (PlaybackSource) extras.get("sync_data");
            Serializable serializable = extras.getSerializable("extra_msg");
            HashMap<String, String> durableMap = null;
            // extra_msg is used only when it is a HashMap; if absent or of another type, the map
            // stays null.
            if (serializable instanceof HashMap<?, ?>) {
                durableMap = (HashMap<String, String>) serializable;
            }

            // Replaces the whole context rather than merging, so each sync overwrites the previous
            // source and map.
            playbackContext = new PlaybackContext(playbackSource, durableMap);
        } else if ("get_source_info".equals(method) && extras != null) {
            // Without a configuration there is no resolver to ask, so the command yields null.
            PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
            if (config == null) {
                return null;
            }
            TrackResolver resolver = config.getPlayList();
            if (resolver != null && arg != null) {
                // Passes the command name and extras to the resolver and returns its Bundle as is;
                // a missing resolver or arg falls through to null.
                return resolver.onCommand(arg, extras);
            }
        } else if ("handle_media_button".equals(method)) {
            PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
            if (config == null) {
                return null;
            }
            TrackResolver resolver = config.getPlayList();
            if (resolver != null && arg != null) {
                // Only asks whether the resolver supports the command and reports it under
                // result_done; nothing is executed here.
                boolean nextOrPrev = resolver.supportsCommand(arg);
                Bundle returnExtras = new Bundle();
                returnExtras.putBoolean("result_done", nextOrPrev);
                return returnExtras;
            }
        }

        // Unknown methods, and known ones with null extras, end here with null.
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        appContext = context.getApplicationContext();
        playbackContext = new PlaybackContext();
        try {
            // A failed authority lookup is logged and onCreate returns false, leaving uriMatcher
            // null.
            if (uriMatcher == null) {
                initUriMatcher(appContext);
            }
            return true;
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Read-only provider: delete, insert and update change nothing.
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        // MIME type built from the authority, e.g. vnd.android.cursor.item/vnd.<authority>.item.
        return "vnd.android.cursor.item/vnd." + authority + ".item";
    }

    @Nullable
    @Override
    public android.net.Uri insert(@NonNull android.net.Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        // Called before the configuration is read, so the lookups below come after the holder's
        // initialisation step.
        PlaybackConfigHolder.awaitInitialized();

        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        // A missing configuration or resolver yields a null cursor rather than an error.
        if (config == null) {
            return null;
        }
        TrackResolver playList = config.getPlayList();
        if (playList == null) {
            return null;
        }

        Bundle extras = new Bundle();

        // Each matched path calls one resolver method with the shared context; a null item is
        // logged and returns a null cursor.
        switch (uriMatcher.match(uri)) {
            case 65536:
                // track_item_on_completion is answered by resolvePrevious.
                TrackItem completion = playList.resolvePrevious(playbackContext);
                if (completion == null) {
                    Logger2.warn("## playList.onPlayingCompletion() returns null");
                    return null;
                }
                extras.putParcelable("trackItem", completion);
                break;

            case 65537:
                // cur_track_item is answered by resolveRandom.
                TrackItem current = playList.resolveRandom(playbackContext);
                if (current == null) {
                    Logger2.warn("## playList.onRequestCurrentTrackItem() returns null");
                    return null;
                }
                extras.putParcelable("trackItem", current);
                break;

            case 65538:
                // prev_track_item is answered by resolveLast.
                TrackItem previous = playList.resolveLast(playbackContext);
                if (previous == null) {
                    Logger2.warn("## playList.onRequestPrevTrackItem() returns null");
                    return null;
                }
                extras.putParcelable("trackItem", previous);
                break;

            case 65539:
                // next_track_item is answered by resolveNext.
                TrackItem next = playList.resolveNext(playbackContext);
                if (next == null) {
                    Logger2.warn("## playList.onRequestNextTrackItem() returns null");
                    return null;
                }
                extras.putParcelable("trackItem", next);
                break;

            case 65540:
                // search_preloading_track_item is answered by resolveFirst.
                TrackItem loading = playList.resolveFirst(playbackContext);
                if (loading == null) {
                    Logger2.warn("## playList.onSearchPreloadTargetTrack() returns null");
                    return null;
                }
                extras.putParcelable("trackItem", loading);
                break;

            default:
                // Any other URI, including one under a different authority, throws instead of
                // returning null.
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }

        // Callers read the item from the cursor's extras under trackItem.
        ExtrasCursor extrasCursor = new ExtrasCursor();
        extrasCursor.setExtras(extras);
        return extrasCursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Updates are ignored and report zero rows changed.
        return 0;
    }
}
