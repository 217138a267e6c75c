// Stand-in: the RTMP publisher's stream metadata (com.navercorp.vtech publisher, absent from the
// tree and served by no registry): the app's name and version and the SDK version, sent as a JSON
// object when publishing starts.
package com.navercorp.vtech.broadcast.publisher;

import org.json.JSONException;
import org.json.JSONObject;

public class RTMPMetaInfo {
    private final String appName;
    private final String appVersion;
    private String sdkVersion;

    public RTMPMetaInfo(String appName, String appVersion) {
        this.appName = appName;
        this.appVersion = appVersion;
    }

    public void putSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("appName", appName);
            json.put("appVersion", appVersion);
            if (sdkVersion != null) json.put("sdkVersion", sdkVersion);
        } catch (JSONException ignored) {
            // put only fails for non-finite numbers
        }
        return json.toString();
    }
}
