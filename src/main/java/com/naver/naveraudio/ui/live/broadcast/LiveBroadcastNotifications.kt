/*
 * Builds the notifications for the live broadcast service and the custom RemoteViews they show.
 * makeRemoteViews fills in the title, the subtitle, a cancel button that opens the finish dialog,
 * and the mic status through applyStatus. updateRemoteViews then suspends to load a thumbnail into
 * the same views. buildBroadcastNotification wraps those views with a tap intent that opens the
 * broadcast screen and a dismiss intent that sends the stop action to the service.
 * buildBroadcastSuspendNotification is a separate error notification on the heads-up channel that
 * opens the same broadcast screen, full screen where that is allowed.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.LayoutRes
import androidx.core.app.NotificationCompat
import app.audio.encoding.NotificationChannelType
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.util2.BitmapLoader
import app.util2.PendingIntentFlags
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastService.MicState
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastService.MicState.LOADING
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastService.MicState.MIC_OFF
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastService.MicState.MIC_ON
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

fun LiveBroadcastService.buildBroadcastNotification(
    contentView: RemoteViews,
    liveNo: Int,
    channelId: String = NotificationChannelType.LIVE_BROADCAST.channelId,
): Notification {
    // Public visibility shows the whole custom view on the lock screen. When the user swipes the
    // notification away, the delete intent restarts the service with the stop action.
    val builder = NotificationCompat.Builder(this, channelId)
    builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT)
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    builder.setSmallIcon(R.drawable.img_indicator)
    builder.setContentIntent(createContentIntent(baseContext, liveNo))
    builder.setDeleteIntent(createStopBroadcastIntent(this))
    builder.setCustomContentView(contentView)
    builder.setGroupSummary(false)
    return builder.build()
}


fun LiveBroadcastService.buildSimpleNotification(
    channelId: String = NotificationChannelType.LIVE_BROADCAST.channelId,
): Notification {
    // Sets only the small icon, which NotificationCompat needs before the notification can be
    // shown.
    with(NotificationCompat.Builder(this, channelId)) {
        setSmallIcon(R.drawable.img_indicator)
        return build()
    }
}

fun buildBroadcastSuspendNotification(
    manager: NotificationManager,
    context: Context,
    liveNo: Int,
    channelId: String = NotificationChannelType.LIVE_BROADCAST_HEAD_UP.channelId,
): Notification {
    return NotificationCompat.Builder(context, channelId).apply {
        setCategory(NotificationCompat.CATEGORY_ERROR)
        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        setSmallIcon(R.drawable.img_indicator)
        setGroupSummary(false)
        // The alert title and the alert message are joined with a newline into one content text,
        // and the generic live error string becomes the title.
        setContentText("${ResourceUtils.getString(R.string.live_broadcasting_alert_title)}\n${ResourceUtils.getString(R.string.live_broadcasting_alert_message)}")
        setContentTitle(ResourceUtils.getString(R.string.live_error))
        val intent = createContentIntent(context, liveNo)
        setContentIntent(intent)
        // From Android 14 the full-screen intent permission can be denied, so the intent is set
        // only when canUseFullScreenIntent allows it. On older versions it is always set, and the
        // true flag marks it high priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (manager.canUseFullScreenIntent()) {
                setFullScreenIntent(intent, true)
            }
        } else {
            setFullScreenIntent(intent, true)
        }
    }.build()
}

/**
 * Opens LiveBroadcastFinishDialogActivity when the cancel button in the custom view is tapped.
 */
private fun createFinishDialogIntent(service: LiveBroadcastService): PendingIntent {
    val dialogIntent = Intent(service.baseContext, LiveBroadcastFinishDialogActivity::class.java)
    return PendingIntent.getActivity(
        service.baseContext,
        0,
        dialogIntent,
        PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
    )
}

/**
 * getForegroundService delivers this intent to LiveBroadcastService with the stop action, so the
 * service itself receives the dismissal.
 */
private fun createStopBroadcastIntent(service: LiveBroadcastService): PendingIntent {
    val stopBroadcastIntent = Intent(service.baseContext, LiveBroadcastService::class.java)
    stopBroadcastIntent.action = "com.naver.naveraudio.ACTION_STOP_BROADCAST"
    return PendingIntent.getForegroundService(
        service.baseContext,
        0,
        stopBroadcastIntent,
        PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
    )
}

/**
 * The request code is always 0 and FLAG_UPDATE_CURRENT is set, so a later call replaces the extras
 * of the existing PendingIntent and the latest liveNo wins.
 */
private fun createContentIntent(context: Context, liveNo: Int): PendingIntent {
    return PendingIntent.getActivity(
        context,
        0,
        LiveBroadcastActivity.createIntent(context, liveNo),
        PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
    )
}

fun LiveBroadcastService.makeRemoteViews(
    status: MicState,
    title: String,
    subTitle: String?,
    @LayoutRes layoutResId: Int = R.layout.notification_broadcast,
): RemoteViews {
    return RemoteViews(packageName, layoutResId).apply {
        setTextViewText(R.id.tv_notification_title, title)
        // A null subTitle leaves the subtitle view empty.
        setTextViewText(R.id.tv_notification_subtitle, subTitle)
        // The cancel button does not stop the broadcast directly. It opens the finish dialog.
        setOnClickPendingIntent(R.id.btn_cancel, createFinishDialogIntent(this@makeRemoteViews))
        applyStatus(this, status)
    }
}

/**
 * If thumbnailUrl is null or the load fails, the image view keeps whatever bitmap it already had.
 * The caller still has to post the notification again for the change to appear.
 */
suspend fun LiveBroadcastService.updateRemoteViews(
    remoteViews: RemoteViews,
    thumbnailUrl: String?,
) {
    val thumbnailBitmap = thumbnailUrl?.let {
        // Photo infra URLs are rewritten to the 180x180 size spec so that only a small bitmap is
        // fetched. Other URLs are used unchanged.
        val url = if (PhotoInfraUrls.isPhotoInfraUrl(thumbnailUrl)) {
            PhotoInfraUrls.withScaleType(ImageSizeSpec.F_180_180, thumbnailUrl)
        } else {
            thumbnailUrl
        }
        withContext(Dispatchers.IO) {
            // Suspends until ThumbnailLoadCallback resumes the coroutine with the bitmap, or with
            // null on failure.
            suspendCoroutine<Bitmap?> { cont ->
                BitmapLoader.loadBitmap(baseContext, Uri.parse(url), ThumbnailLoadCallback(cont))
            }
        }
    }
    // A recycled bitmap cannot be drawn, so it is skipped.
    if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled) {
        remoteViews.setImageViewBitmap(R.id.iv_thumbnail, thumbnailBitmap)
    }
}

/**
 * Each branch sets the visibility of both the label and the progress view, so any status can
 * safely follow any other.
 */
fun LiveBroadcastService.applyStatus(
    remoteViews: RemoteViews,
    status: MicState,
) {
    when (status) {
        MIC_ON -> {
            remoteViews.apply {
                setViewVisibility(R.id.ll_progress, View.GONE)
                setViewVisibility(R.id.tv_notification_label, View.VISIBLE)
                setTextViewText(R.id.tv_notification_label, ResourceUtils.getString(R.string.live_notification_label_onair))
            }
        }

        MIC_OFF -> {
            remoteViews.apply {
                setViewVisibility(R.id.ll_progress, View.GONE)
                setViewVisibility(R.id.tv_notification_label, View.VISIBLE)
                setTextViewText(R.id.tv_notification_label, ResourceUtils.getString(R.string.live_notification_label_mic_off))
            }
        }

        LOADING -> {
            remoteViews.apply {
                // The label text is cleared as well as hidden, so no stale status shows when it
                // becomes visible again.
                setTextViewText(R.id.tv_notification_label, null)
                setViewVisibility(R.id.tv_notification_label, View.GONE)
                setViewVisibility(R.id.ll_progress, View.VISIBLE)
            }
        }
    }
}
