/*
 * Names the log projects by a fixed id and builds each project's module-version label from the SDK
 * version.
 */
package com.navercorp.nid.nelo

import androidx.annotation.Keep

import com.navercorp.nid.login.NaverLoginSdk

@Keep
enum class NeloProject(
  val id: String,
) {
  FIDO("NID_FIDO_SDK_ANDROID"),
  NAVER_LOGIN("NID_LOGIN_SDK_ANDROID"),
  NID_SDK_ANDROID_REAL("Pc2900d_nid-sdk-android-real"),
  NID_SDK_ANDROID_DEV("Pc2900d_nid-sdk-android-dev"),
  ;

  /**
   * FIDO appends the FIDO version and NAVER_LOGIN appends -nonFIDO. Both NID_SDK_ANDROID entries
   * get only LoginMod_ followed by the version.
   */
  fun toModuleVersion(): String =
    when (this) {
      FIDO -> "LoginMod_${NaverLoginSdk.getVersion()}-FIDO_${NaverLoginSdk.fidoVersion}"
      NAVER_LOGIN -> "LoginMod_${NaverLoginSdk.getVersion()}-nonFIDO"
      else -> "LoginMod_${NaverLoginSdk.getVersion()}"
    }
}
