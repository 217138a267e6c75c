// Stand-in: the DRM SDK's entry point; the SDK is served nowhere.
package com.pallycon.widevinelibrary;

import android.content.Context;

public class PallyconWVMSDKFactory {
    private static PallyconWVMSDK instance;

    public static synchronized PallyconWVMSDK getInstance(Context context) {
        if (instance == null) {
            instance = new PallyconWVMSDK();
        }
        return instance;
    }
}
