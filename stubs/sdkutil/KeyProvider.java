// Stand-in: the Kakao SDK's key provider (the SDK is not on any registry here): its version and the KA
// header that describes this client to Kakao's APIs.
package sdkutil;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class KeyProvider {
    private static final String SDK_VERSION = "1.30.0";

    private static String ka;

    private KeyProvider() {
    }

    public static synchronized void initialize(Context context) {
        if (ka != null) return;
        ka = "sdk/" + SDK_VERSION
                + " os/android-" + Build.VERSION.SDK_INT
                + " lang/" + Locale.getDefault().toLanguageTag()
                + " device/" + Build.MODEL.replace(' ', '_')
                + " android_pkg/" + context.getPackageName()
                + " origin/" + AppInfo.getKeyHash(context);
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static synchronized String getKa() {
        return ka;
    }
}
