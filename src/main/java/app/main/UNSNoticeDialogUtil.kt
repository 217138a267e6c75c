/*
 * Decides whether to show a notice popup for a UNSNoticeResponse, and handles what follows from
 * it: opening a store page or the notice web page. showNoticeDialog filters the response, maps its
 * code and emergency flag to an AnnouncementType, and shows a NoticeDialog tagged with that type's
 * name. A shared isShowing flag is set before a dialog opens and cleared by the dialog callbacks
 * or by early returns, so that a second dialog cannot stack on top. Common notices and updates
 * appear only when their id differs from the one saved in NoticePrefs, while emergency ones appear
 * every time. Update dialogs can call openAppLink, which falls back through several store and link
 * targets.
 */
package app.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.monitor.NeloLogger
import app.notice.NoticeDialog
import app.prefs2.NoticePrefs
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.webview.MenuWebView
import com.nhn.android.navernotice.NaverNoticeBrowser
import com.nhn.android.navernotice.NaverNoticeUtil
import com.nhn.android.navernotice.uns.AnnouncementType
import com.nhn.android.navernotice.uns.UNSNoticeResponse
import network.client.UnsNoticeApiClient
import java.util.Locale

/**
 * <pre>
 * UNS 공지팝업
 *
 *  - UNS 공지 팝업을 보여 줍니다
 *  - UNS 공지 웹뷰로 이동합니다.
 *
 * </pre>
 */
object UNSNoticeDialogUtil {

    /**
     * True from just before a dialog is shown until a dialog callback or an early return resets
     * it; outside code can read it but only this object can write it.
     */
    var isShowing = false
        private set

    /**
     * Lets other code in the module change the flag, since the setter of isShowing is private.
     */
    internal fun setShowing(shown: Boolean) {
        isShowing = shown
    }

    /**
     * Emergency types always count as new. Other types are new when nothing is saved or the saved
     * id differs; for example, saved id 5 and response id 5 gives false, so the dialog is skipped.
     */
    private fun isNewNotice(noticeType: AnnouncementType, noticeResponse: UNSNoticeResponse): Boolean {
        if (noticeType == AnnouncementType.EMERGENCY_NOTICE ||
            noticeType == AnnouncementType.EMERGENCY_UPDATE
        ) {
            return true
        }
        val savedAnnouncements = NoticePrefs.instance.latestNotice
        return (savedAnnouncements == null || savedAnnouncements.id != noticeResponse.id)
    }

    /**
     * Tries four ways of reaching the app's store page in order, and each one is attempted only if
     * every earlier one failed to start an activity.
     */
    internal fun openAppLink(context: Context, response: UNSNoticeResponse) {
        var appLink = response.appLink

        // 우선 네이버 앱스토어로 연결시도
        var isOpen = openNaverAppStore(context)

        // 네이버앱스토어 연결 실패하면 마켓으로 연결시도
        if (!isOpen) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // If no app handles the market scheme, startActivity throws, the catch swallows
                // the error and isOpen stays false, so the Play Store web page is tried next.
                intent.data = Uri.parse("market://details?id=" + context.packageName)
                (context as Activity).startActivity(intent)
                isOpen = true
            } catch (e: java.lang.Exception) {
            }
        }

        // 마켓애플리케이션 연결 실패하면 브라우저로 연결시도
        if (!isOpen) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())
                (context as Activity).startActivity(intent)
                isOpen = true
            } catch (e: java.lang.Exception) {
            }
        }

        // 브라우저 연결 실패하면 업데이트 링크 열기
        if (!isOpen) {
            // Last resort: runs only when appLink is non-empty and is not the literal text "null"
            // in any letter case, ignoring surrounding spaces. http and https links open in the
            // in-app NaverNoticeBrowser, and any other scheme goes to a generic VIEW intent.
            if (appLink != null
                && appLink.isNotEmpty() && appLink.trim().lowercase(Locale.ROOT) != "null"
            ) {
                var browserIntent: Intent
                if (URLUtil.isHttpUrl(appLink) || URLUtil.isHttpsUrl(appLink)) {
                    browserIntent = Intent(context, NaverNoticeBrowser::class.java)
                    browserIntent.data = Uri.parse(appLink)
                } else {
                    browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data = Uri.parse(appLink)
                }
                (context as Activity).startActivity(browserIntent)
            }
        }

    } // openAppLink

    /**
     * Returns true only when the Naver app store is installed and startActivity did not throw.
     */
    private fun openNaverAppStore(context: Context): Boolean {
        var isOpen = false
        if (NaverNoticeUtil.isNaverAppStoreInstalled(context)) {
            try {
                val qurl: Uri = Uri.parse(
                    "appstore://store?version=7&action=view&packageName=" + context.packageName
                )
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = qurl
                (context as Activity).startActivity(intent)
                isOpen = true
            } catch (ane: ActivityNotFoundException) {
                ane.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return isOpen
    }

    fun openNoticeWebView(context: Context) {
        val pInfo = MainApplication.instance.packageManager.getPackageInfo(
            MainApplication.instance.packageName, 0
        )
        // A null versionName is sent as "unknown"; for example, Android 13 with app version 1.2.0
        // produces osVer=13&appVer=1.2.0.
        val version: String = pInfo.versionName ?: "unknown"
        val url =
            UnsNoticeApiClient.noticeBaseUrl + "/app-notices/audioclip?osCode=ANDROID&osVer=" + Build.VERSION.RELEASE + "&appVer=" + version
        MenuWebView.launchUrl(context, url)
    }

    fun showNoticeDialog(
        context: Context,
        noticeResponse: UNSNoticeResponse
    ) {
        // Ignores the call while another notice dialog is up.
        if (isShowing) {
            return
        }
        // A null or false appPopupDisplay means the popup should not be shown.
        if (noticeResponse.appPopupDisplay != true) {
            return
        }
        // A null emergency flag is treated as not an emergency.
        val isEmergency = noticeResponse.isEmergency ?: false
        if (noticeResponse.appNoticeCode.isNullOrEmpty()) {
            return
        }
        val noticeType: AnnouncementType
        // The code is uppercased with Locale.ROOT, so "update" matches "UPDATE". Any unknown code
        // is logged and nothing is shown.
        noticeType = when (noticeResponse.appNoticeCode?.uppercase(Locale.ROOT)) {
            "NORMAL" -> if (isEmergency) {
                AnnouncementType.EMERGENCY_NOTICE
            } else {
                AnnouncementType.COMMON_NOTICE
            }
            "UPDATE" -> if (isEmergency) {
                AnnouncementType.EMERGENCY_UPDATE
            } else {
                AnnouncementType.COMMON_UPDATE
            }
            else -> {
                NeloLogger.logWarning("UNSNoticeDialogUtil.showNoticeDialog()", "unknown noticeCode ${noticeResponse.appNoticeCode}")
                return
            }
        }
        // A DialogFragment needs a FragmentActivity. This check returns before isShowing is set,
        // so the flag stays false.
        if (context !is FragmentActivity) {
            return
        }
        val fm: FragmentManager = context.getSupportFragmentManager()

        // Set before the branches, so every branch must clear it, either in a callback or on an
        // early return; otherwise no later dialog would ever show.
        isShowing = true

        when (noticeType) {
            AnnouncementType.EMERGENCY_NOTICE -> {
                // No first callback is given, and the notice is not saved, so this emergency
                // notice reappears on every call.
                val dialog =
                    NoticeDialog.createInstance(noticeType, noticeResponse, null, {
                        setShowing(false)
                    })
                dialog.show(fm, noticeType.name)
            }
            AnnouncementType.COMMON_NOTICE -> {
                if (!isNewNotice(noticeType, noticeResponse)) {
                    // Resets the flag set above, because no dialog will be shown to clear it.
                    setShowing(false)
                    return
                }
                // Saving the response here means a notice with the same id is skipped next time.
                val dialog =
                    NoticeDialog.createInstance(noticeType, noticeResponse, null, {
                        // latestNotice 업데이트
                        NoticePrefs.instance.latestNotice = noticeResponse
                        setShowing(false)
                    })
                dialog.show(fm, noticeType.name)
            }
            AnnouncementType.EMERGENCY_UPDATE -> {
                // Both callbacks clear the flag, and the second also opens the store. Nothing is
                // saved, so this emergency update keeps reappearing.
                val dialog =
                    NoticeDialog.createInstance(
                        noticeType, noticeResponse,
                        { setShowing(false) }, { setShowing(false); openAppLink(context, noticeResponse) })
                dialog.show(fm, noticeType.name)
            }
            AnnouncementType.COMMON_UPDATE -> {
                if (!isNewNotice(noticeType, noticeResponse)) {
                    setShowing(false)
                    return
                }
                // Both callbacks save the response, so either choice suppresses this update next
                // time; the second callback also opens the store.
                val dialog =
                    NoticeDialog.createInstance(
                        noticeType, noticeResponse,
                        { NoticePrefs.instance.latestNotice = noticeResponse; setShowing(false) },
                        { setShowing(false)
                            // latestNotice 업데이트
                            NoticePrefs.instance.latestNotice = noticeResponse
                            openAppLink(context, noticeResponse)
                        })
                dialog.show(fm, noticeType.name)
            }
            else -> {
            }
        }
    }

}
