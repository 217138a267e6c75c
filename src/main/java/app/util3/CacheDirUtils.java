/*
 * Returns named subdirectories of the app's external cache, on the primary volume or on a second
 * volume when one exists.
 */
package app.util3;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

public class CacheDirUtils {

    public static File getCacheSubdir(Context context, String name) {
        File subdir = new File(context.getExternalCacheDir(), name);
        if (!subdir.exists()) {
            // mkdir creates only this last level and its result is ignored, so the returned File
            // may still not exist.
            subdir.mkdir();
        }
        return subdir;
    }

    public static File getSecondaryCacheSubdir(Context context, String subdir) {
        File[] cacheDirs = ContextCompat.getExternalCacheDirs(context);
        // Index 1 is a second external volume when present; with only one volume, this falls back
        // to the primary cache dir.
        File extStoreCacheDir = cacheDirs.length > 1 ? cacheDirs[1] : cacheDirs[0];
        File cacheDir = new File(extStoreCacheDir, subdir);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }
}
