package channelend

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * Opens the system notification settings of the app, where the notifications of the channel
 * (channelNo) can be turned on; used while the app's notifications are off.
 */
internal fun NotificationManagerCompat.showChannelNotificationSetting(context: Context, channelNo: Int) {
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
