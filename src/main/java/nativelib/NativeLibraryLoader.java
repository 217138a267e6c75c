package nativelib;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

/**
 * Loads one of the app's native libraries by its short name.
 */
public final class NativeLibraryLoader {

    private NativeLibraryLoader() {
    }

    public static void loadLibrary(Context context, String libraryName) {
        ReLinker.loadLibrary(context, libraryName);
    }
}
