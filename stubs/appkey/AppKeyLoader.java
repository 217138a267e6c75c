// Stand-in: the audio platform SDK that checks the app key is not in the tree; the key is only
// kept.
package appkey;

public final class AppKeyLoader {

    private static String appKey;

    private AppKeyLoader() {
    }

    public static void load(String key) {
        appKey = key;
    }
}
