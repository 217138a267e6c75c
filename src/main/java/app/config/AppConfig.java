/*
 * Builds and caches the app's identity values from the Android context: app key from manifest
 * meta-data, signing key hash, SDK version, version code and package name. getInstance gathers
 * them once and checks them through the constructor. It stores the result in a static field, and
 * every later call returns that object whatever context it is given.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import errors.SdkException;

public class AppConfig {

    private static AppConfig instance;

    protected String keyHash;
    protected String appKey;
    protected String sdkVersion;
    protected String appVersion;
    protected String packageName;

    /**
     * Only the app key and key hash are checked: an empty or null app key raises SdkException
     * naming the manifest entry, and an empty key hash raises IllegalStateException. The other
     * three values are stored as given.
     */
    public AppConfig(String appKey, String keyHash, String sdkVersion, String appVersion, String packageName) {
        if (TextUtils.isEmpty(appKey)) {
            throw new SdkException(SdkException.ErrorType.MISS_CONFIGURATION,
                    String.format("need to declare %s in your AndroidManifest.xml", "com.kakao.sdk.AppKey"));
        }
        if (TextUtils.isEmpty(keyHash)) {
            throw new IllegalStateException("Key hash is null.");
        }
        this.appKey = appKey;
        this.keyHash = keyHash;
        this.sdkVersion = sdkVersion;
        this.appVersion = appVersion;
        this.packageName = packageName;
    }

    public static AppConfig getInstance(Context context) {
        if (instance != null) return instance;

        sdkutil.KeyProvider.initialize(context);

        String appKey = sdkutil.AppInfo.getMetaData(context, "com.kakao.sdk.AppKey");
        String keyHash = sdkutil.AppInfo.getKeyHash(context);
        String sdkVersion = sdkutil.KeyProvider.getSdkVersion();
        // The integer version code is kept as text, which is what getAppVersion returns.
        String appVersion = String.valueOf(sdkutil.AppInfo.getVersionCode(context));
        String packageName = context.getPackageName();

        AppConfig instance = new AppConfig(appKey, keyHash, sdkVersion, appVersion, packageName);
        AppConfig.instance = instance;
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getKeyHash() {
        return keyHash;
    }
}
