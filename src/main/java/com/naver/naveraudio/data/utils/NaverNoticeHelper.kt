package com.naver.naveraudio.data.utils

import android.content.Context
import com.naver.naveraudio.R
import com.nhn.android.navernotice.NaverNoticeManager
import com.nhn.android.navernotice.NaverNoticeUtil

/**
 * The app's use of the notice SDK: its set-up, the new-notice count and the update check.
 */
object NaverNoticeHelper {

    /**
     * Points the SDK at the notice service (the notice_server setting) under the app's package name.
     */
    @JvmStatic
    fun initNotice(context: Context) {
        NaverNoticeManager.getInstance().init(
            context.getString(R.string.notice_server),
            context.packageName,
            null,
            null,
            false
        )
    }

    @JvmStatic
    fun registerNewNoticeListener(listener: NaverNoticeManager.NewNoticeCountRequestHandler) {
        NaverNoticeManager.getInstance().registerNewNoticeListener(listener)
    }

    @JvmStatic
    fun unregisterNewNoticeListener(listener: NaverNoticeManager.NewNoticeCountRequestHandler) {
        NaverNoticeManager.getInstance().unregisterNewNoticeListener(listener)
    }

    @JvmStatic
    fun checkNewNoticeCount(context: Context): Boolean =
        NaverNoticeManager.getInstance().checkNewNoticeCount(context)

    /**
     * True unless a saved update notice names a newer version than the installed one.
     */
    @JvmStatic
    fun isAppVersionLatest(context: Context?): Boolean {
        val updateNotice = context?.let { NaverNoticeUtil.getSavedUpdateNoticeInfo(it) } ?: return true
        return NaverNoticeUtil.isLatestAppVersion(context, updateNotice)
    }
}
