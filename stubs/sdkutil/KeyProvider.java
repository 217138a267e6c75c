// Stand-in: the KakaoLink SDK's key provider (the SDK is served by no registry the build uses). It
// keeps the application context and names the SDK version the app's headers carry.
package sdkutil;

import android.content.Context;

public final class KeyProvider {

    private static final String SDK_VERSION = "1.0.0";

    private static Context appContext;

    private KeyProvider() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
