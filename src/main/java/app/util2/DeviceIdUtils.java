/*
 * Returns one identifier for the install, saved in GeneralInfoPrefs on the first call and read
 * back from there afterwards. The first call tries a hash of ANDROID_ID, then the telephony device
 * id, then the Wi-Fi MAC address, and falls back to a random UUID.
 */
package app.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.UUID;

import playback.log.Logger2;
import app.prefs2.GeneralInfoPrefs;

public class DeviceIdUtils {
    public static String getDeviceId(Context context){
        GeneralInfoPrefs infoPrefs = GeneralInfoPrefs.getInstance();
        String deviceId = infoPrefs.getDeviceId();
        if(!TextUtils.isEmpty(deviceId)){
            return deviceId;
        }

        try
        {
            // The id is stored as a name-based MD5 UUID rather than raw. A null ANDROID_ID makes
            // the getBytes call below throw, which skips the phone and Wi-Fi steps and ends in the
            // random UUID.
            final String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // skip the well-known id shared by many devices
            if(!"9774d56d682e549c".equals(androidId))
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();


            if(TextUtils.isEmpty(deviceId)) {
                deviceId = getPhoneDeviceId(context);
            }

            if(TextUtils.isEmpty(deviceId)) {
                deviceId = getWifiMacAddress(context);
            }

        } catch (Exception e) {
            Logger2.e(e);
        }

        if (deviceId==null || TextUtils.isEmpty(deviceId)) {
            // A random UUID differs on every call, so saving it below is what keeps later results
            // the same.
            deviceId = UUID.randomUUID().toString();
        }

        GeneralInfoPrefs.getInstance().setDeviceId(deviceId);

        return deviceId;
    }

    @SuppressLint("HardwareIds")
    private static String getPhoneDeviceId(Context context) {
        try{
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm == null) return null;
            // Returns null without calling telephony unless READ_PHONE_STATE is granted.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                return tm.getDeviceId();
        }catch (Exception e){
            Logger2.e(e);
        }

        return null;
    }

    @SuppressLint("HardwareIds")
    private static String getWifiMacAddress(Context context) {
        try{
            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiMan==null) return null;
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            if(wifiInfo !=null)
                return wifiInfo.getMacAddress();
        }catch (Exception e){
            Logger2.e(e);
        }

        return null;
    }

    public static String getOsVersion() {
        // Gives the device model after the word "Android", not a version number.
        return "Android " + Build.MODEL;
    }

}
