// Stand-in: the DRM SDK's listener of licence key events; the SDK is served nowhere.
package com.pallycon.widevinelibrary;

import java.util.Map;

public interface PallyconEventListener {
    void onDrmKeysLoaded(Map<String, String> keys);

    void onDrmKeysRemoved();

    void onDrmKeysRestored();

    void onDrmSessionManagerError(Exception e);
}
