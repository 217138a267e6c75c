package com.naver.naveraudio.legacy.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.theme.NotificationChannels

/**
 * 언어 변경 시 notification 채널 재생성을 담당하는 Receiver
 *
 * 시스템 언어가 변경될 때마다 호출되어 notification 채널을 새로운 locale에 맞춰 업데이트합니다.
 */
class LocaleChangeReceiver : BroadcastReceiver() {

    /**
     * A null context leaves nothing to rebuild channels with, so the broadcast is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return

        // Failures are logged and swallowed so a bad channel rebuild never crashes the receiver.
        try {
            if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
                NotificationChannels.recreateChannels(context)
            }
        } catch (e: Exception) {
            Log.e("LocaleChangeReceiver", "Error handling locale change", e)
        }
    }

    companion object {
    }
}
