package clientinfo;

import android.os.Build;

/**
 * What the statistics client tells the collector about this install: app, device and network.
 * The device fields come from the platform; the app fields are set by whoever makes the client.
 */
public class ClientInfo {
    private String hashedAndroidId;
    private String appKey;
    private String appVersion;
    private String screenResolution;
    private String carrierName;
    private final String osVersion = Build.VERSION.RELEASE;
    private final String deviceModel = Build.MODEL;

    public ClientInfo() {
    }

    public ClientInfo(String hashedAndroidId, String appKey, String appVersion, String screenResolution, String carrierName) {
        this.hashedAndroidId = hashedAndroidId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.screenResolution = screenResolution;
        this.carrierName = carrierName;
    }

    public String getHashedAndroidId() {
        return hashedAndroidId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
