package buildinfo

import android.content.pm.ApplicationInfo
import com.naver.naveraudio.MainApplication

/**
 * A build is a release build unless the app is marked debuggable; the developer menus show only
 * in the others.
 */
fun isReleaseBuild(): Boolean =
    MainApplication.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0
