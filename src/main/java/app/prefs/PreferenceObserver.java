/*
 * Turns content-provider change notifications for preferences into per-key callbacks. init must
 * run first: it keeps the application context, creates the listener list and registers one
 * ChangeObserver on the PreferencesProvider base URI. When a change arrives, the observer maps its
 * URI to a preference key and passes that key to every registered listener on the main thread.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.naver.playback.provider.PreferencesProvider;

import playback.log.Logger2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A single enum constant gives one process-wide instance; the lint suppression covers the Context
 * it keeps, which init takes from getApplicationContext rather than from the caller.
 */
@SuppressLint("StaticFieldLeak")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum PreferenceObserver {
    INSTANCE;

    private Context appContext;
    private ChangeObserver observer;
    private CopyOnWriteArrayList<PreferenceListener> listeners;

    /**
     * Once set, init returns at once, so repeated calls neither register a second observer nor
     * replace the listener list and the listeners it holds.
     */
    private boolean registered;

    /**
     * preference 변경 listener
     */
    public interface PreferenceListener {

        /**
         * @param observer observer instance
         * @param key      변경된 key name
         */
        void onPreferenceChanged(@NonNull PreferenceObserver observer, @NonNull String key);

    }

    private void registerObserver() {
        try {
            // With notifyForDescendants set to true, a change to any URI below the base URI also
            // reaches onChange.
            appContext.getContentResolver().registerContentObserver(PreferencesProvider.getBaseUri(appContext), true, observer);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    public void init(@NonNull Context ctx) {
        if (registered) return;

        appContext = ctx.getApplicationContext();
        // Because the handler is bound to the main looper, onChange and so every listener callback
        // run on the main thread.
        observer = new ChangeObserver(new Handler(Looper.getMainLooper()));
        listeners = new CopyOnWriteArrayList<>();

        // observer 등록
        registerObserver();
        registered = true;
    }

    private class ChangeObserver extends ContentObserver {

        ChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            String prefKey = PreferencesProvider.getPreferenceKey(uri);

            // Changed URIs that map to no preference key are ignored, so listeners only ever
            // receive a non-null key.
            if (null == prefKey) return;

            // CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove
            // listeners inside its callback without a ConcurrentModificationException.
            for (PreferenceListener listener : listeners) {
                listener.onPreferenceChanged(PreferenceObserver.this, prefKey);
            }

        }
    }
}
