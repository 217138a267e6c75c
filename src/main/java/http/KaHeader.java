/*
 * Keeps one shared KaHeader holding the app config, the KA key from KeyProvider and a JSON header
 * string. The header carries the package name, the KA key and the key hash. getInstance builds it
 * on the first call and caches it, so later calls return that first instance whatever Context they
 * pass.
 */
package http;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import sdkutil.KeyProvider;

public class KaHeader {

    private static KaHeader instance;
    private AppConfig appInfo;
    private String ka;
    private String headerJson;

    public static KaHeader getInstance(Context c) {
        if (instance != null) {
            return instance;
        }

        AppConfig appConfig = AppConfig.getInstance(c);

        // KeyProvider is initialized with the context before its key is read.
        KeyProvider.initialize(c);
        String ka = KeyProvider.getKa();

        final JSONObject header = new JSONObject();
        String headerJson;
        try {

            header.put("appPkg", c.getPackageName());
            header.put("KA", ka);
            header.put("keyHash", appConfig.getKeyHash());
            headerJson = header.toString();

        } catch (JSONException e) {
            // A JSON failure becomes an unchecked exception, and instance stays null, so the next
            // call tries to build it again.
            throw new IllegalArgumentException("JSON parsing error. Malformed parameters were provided. Detailed error message: " + e.toString());
        }

        instance = new KaHeader(appConfig, ka, headerJson);
        return instance;
    }

    public KaHeader(AppConfig appInfo, String ka, String json) {
        this.appInfo = appInfo;
        this.ka = ka;
        // A null or empty KA is rejected here, which stops getInstance from caching an instance
        // without a key.
        if (TextUtils.isEmpty(ka)) {
            throw new IllegalStateException("KA Header is null.");
        }

        this.headerJson = json;
    }

    public String getAppId() {
        return appInfo.getAppKey();
    }

    public String getAppSecret() {
        return appInfo.getAppVersion();
    }

    public String getHeaderJson() {
        return headerJson;
    }

    public String getKa() {
        return ka;
    }
}
