package com.navercorp.nid.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidConstants

@Keep
class AppUtil {
    @Keep
    companion object {
        /**
         * Retrieves the application name using the application label.
         * If an exception occurs, it returns "NAVER" as the default application name.
         * @param context The context used to access the package manager
         * @return The application name as a [String]
         */
        /**
         * context 에 해당하는 application name을 리턴한다.
         */
        @JvmStatic
        fun getApplicationName(context: Context): String {
            var applicationName: String?
            applicationName = try {
                val applicationLabel = getApplicationLabel(context)
                applicationLabel
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // 정상적으로 name 을 가져오지 못하면 NAVER로 세팅
            if (applicationName == null) {
                // Any exception from the label lookup ends up here, so callers always get a name
                // and never see the exception.
                applicationName = "NAVER"
            }
            return applicationName
        }

        @Throws(PackageManager.NameNotFoundException::class)
        /**
         * Retrieves the [ApplicationInfo] for the given application context.
         * @param context The context used to access the package manager
         * @return The [ApplicationInfo] for the given application context
         */
        /**
         * context 에 해당하는 ApplicationInfo 를 리턴한다.
         */
        private fun getApplicationInfo(context: Context): ApplicationInfo {
            val packageManager = getPackageManager(context)
            // Flags 0 asks only for the base ApplicationInfo, and the package looked up is this
            // app's own.
            return packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
        }

        @Throws(PackageManager.NameNotFoundException::class)
        /**
         * Retrieves the application label for the given [Context].
         *
         * This function uses the [PackageManager] to get the label for the app, using the [ApplicationInfo]
         * obtained from the [Context].
         *
         * @param context The context from which to retrieve the application label.
         * @return The application label as a [String].
         * @throws PackageManager.NameNotFoundException If the application info cannot be found.
         */
        /**
         * context 에 해당하는 application label 을 리턴한다.
         */
        private fun getApplicationLabel(context: Context): String {
            // The label may come from a string resource; toString() turns the CharSequence into
            // plain text.
            return getPackageManager(context).getApplicationLabel(getApplicationInfo(context)).toString()
        }

        /**
         * Retrieves the PackageManager for the given context.
         * @param context The context to retrieve the PackageManager from
         * @return The PackageManager instance
         */
        /**
         * context 에 해당하는 PackageManager 를 리턴한다.
         */
        @JvmStatic
        fun getPackageManager(context: Context): PackageManager {
            return context.packageManager
        }

        @JvmStatic
        val applicationVersion: String
            @Throws(PackageManager.NameNotFoundException::class)
            get() {
                val ctx = NidAppContext.ctx
                // This uses the global NidAppContext.ctx, not a caller context, and a
                // NameNotFoundException reaches the caller.
                val packageInfo = getPackageManager(ctx).getPackageInfo(ctx.packageName, 0)
                return packageInfo.versionName ?: ""
            }

        /**
         * 네이버 앱을 호출한다.
         */
        @JvmStatic
        fun callNaverApp(context: Context) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("naversearchapp://default?version=5")
            // Setting the package limits the intent to that one app, so no other handler can take
            // it.
            intent.setPackage("com.nhn.android.search")
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.nhn.android.search")
                    )
                )
            }
        }

        /**
         * Retrieves the model of the device.
         * @return The model of the device as a [String]
         */
        @JvmStatic
        val model: String
            /**
             * 디바이스 모델을 리턴한다.
             * @return diviceModel;
             */
            get() = Build.MODEL

        @JvmStatic
        val release: String
            /**
             * 디바이스 버전을 리턴한다.
             * @return diviceVersion;
             */
            get() = Build.VERSION.RELEASE

        /**
         * Checks if the device is running in Dark Mode.
         * @param context the context used to access application-specific resources and classes
         * @return `true` if the device is running in Dark Mode, `false` otherwise
         */
        fun isDarkMode(context: Context): Boolean {
            // An explicit AppCompat night mode wins over the system setting; only other modes,
            // such as follow-system, fall through to the configuration check.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                return true
            }
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                return false
            }
            // The mask keeps only the night bits of uiMode, so UI_MODE_NIGHT_UNDEFINED counts as
            // not dark.
            val nightModeFlags: Int = context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK
            return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
        }

        /**
         * Checks if the Facebook app is installed on the device.
         *
         * This method attempts to retrieve the application info for the Facebook app using
         * its package name "com.facebook.katana". If the app is found, it returns true,
         * otherwise it returns false.
         *
         * @param context The context used to access the package manager
         * @return True if the Facebook app is installed, false otherwise
         */
        /**
         * Facebook 설치 여부를 리턴한다.
         */
        @JvmStatic
        fun isInstalledFacebookApp(context: Context): Boolean {
            var isInstalled = false
            val packageManager = getPackageManager(context)
            try {
                // Only the lookup's success matters; NameNotFoundException means not installed,
                // and the result stays false.
                packageManager.getApplicationInfo("com.facebook.katana", 0)
                isInstalled = true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return isInstalled
        }

        /**
         * Checks if the current context represents the Naver app.
         *
         * @param context The context to check
         * @return True if the package name matches "com.nhn.android.search", false otherwise
         */
        /**
         * 네이버 앱 여부를 리턴한다.
         */
        @JvmStatic
        fun isNaverApp(context: Context): Boolean {
            // This is an exact match with one package, unlike the isNaverApp property, which
            // checks the whole naverappPackageNameList.
            return "com.nhn.android.search" == getPackageName(context)
        }

        /**
         * Checks if the current application is a Naver app.
         */
        val isNaverApp: Boolean
            get() {
                val ctx = NidAppContext.ctx
                val packageName = ctx.packageName
                return NidConstants.naverappPackageNameList.contains(packageName)
            }

        /**
         * Retrieves the package name of the app.
         * @param context The context to retrieve the package name from
         * @return The package name of the app
         */
        /**
         * app의 패키지 네임을 리턴한다.
         */
        @JvmStatic
        fun getPackageName(context: Context): String {
            return context.packageName
        }

        /**
         * 앱을 종료시킨다.
         */
        @JvmStatic
        fun exit(activity: Activity?) {
            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one. The 500 ms delay runs before the task is closed.
            Handler().postDelayed({
                // A null activity is only caught here, 500 ms after the call, as a
                // NullPointerException.
                ActivityCompat.finishAffinity(activity!!)
                // finishAffinity closes this activity and those below it with the same affinity;
                // exit(0) then ends the whole process.
                System.exit(0)
            }, 500)
        }
    }
}
