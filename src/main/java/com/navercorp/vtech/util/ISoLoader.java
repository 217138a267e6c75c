package com.navercorp.vtech.util;

import java.util.List;

/**
 * Loads the SDK's native libraries and tells which of them are still needed.
 */
public interface ISoLoader {
    void callLoadLibraryLazy(String libraryname);

    List<String> getNeedLibrariesAll();

    List<String> getNeedLibrariesNecessary();

    void loadLibraryStatic(String name);

    void loadLibraryStaticInner(String name);

    void loadLibraryWithPath(String name, String path);

    void setLoadLibraryListener(OnLoadLibraryEventListener listener);

    void updateLibrarySet(boolean hasGamePlay);
}
