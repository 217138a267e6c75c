/*
 * Refreshes the live broadcast's notification by letting the service update its cached RemoteViews
 * with the content's thumbnail URL, storing them back and posting a rebuilt notification under the
 * fixed id 20190812, which replaces any notification already posted with that id.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.app.NotificationManager
import androidx.core.content.ContextCompat
import live.LiveContent

class NotificationUpdateCoroutine(
    private val service: LiveBroadcastService,
    private val liveContent: LiveContent
) {
    suspend fun run() {
        val liveNo = liveContent.liveNo
        val thumbnailUrl = liveContent.thumbnailUrl
        val notificationManager =
            ContextCompat.getSystemService(service.baseContext, NotificationManager::class.java)
        if (notificationManager != null) {
            val remoteViews = service.notificationViews
            // Nothing is posted unless both the NotificationManager and the service's cached
            // notification views exist.
            if (remoteViews != null) {
                service.updateRemoteViews(remoteViews, thumbnailUrl)
                service.notificationViews = remoteViews
                val newNotification = service.buildBroadcastNotification(remoteViews, liveNo)
                notificationManager.notify(20190812, newNotification)
            }
        }
    }
}
