/*
 * Reports carrier name, country code and language as strings, each falling back to "Unknown", plus
 * a root check; getters return "Unknown" when the TelephonyManager service is missing.
 */
package app.device2;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfo2 {


  /**
   * One shared checker serves every isRooted call.
   */
  private static RootChecker rootChecker = new RootChecker(); //루팅확인용


 public static String getCarrierName(Context context) {
   TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

   if (telephonyManager == null) {
     return "Unknown";
   }

   String carrierName = telephonyManager.getNetworkOperatorName();
   return AttributeValidator.valueOrDefault(carrierName, "Unknown");
 }

  public static String getCountryCode(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (telephonyManager == null) {
      return "Unknown";
    }

    String networkCountryIso = telephonyManager.getNetworkCountryIso();
    // Tries the network country ISO first, then the default locale's country, and only then
    // "Unknown".
    return AttributeValidator.valueOrDefault(networkCountryIso, AttributeValidator.valueOrDefault(Locale.getDefault().getCountry(), "Unknown"));
  }


  public static String getLanguage2() {
    String language = Locale.getDefault().getLanguage();
    return AttributeValidator.valueOrDefault(language, "Unknown");
  }



  //루팅여부..
  public static boolean isRooted() {
    // True as soon as any su file is found.
    return rootChecker.hasSuBinary();
  }

}
