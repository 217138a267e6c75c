package com.navercorp.vtech.util;

/**
 * Told when the SDK needs a native library that the app loads itself.
 */
public interface OnLoadLibraryEventListener {
    void OnRequestLoadLibrary(String libraryName);
}
