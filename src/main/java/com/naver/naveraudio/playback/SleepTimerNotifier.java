/*
 * Posts, updates and cancels the sleep-timer notification, always under id 728 on the SLEEPTIMER
 * channel. The running notification is ongoing and opens SleepTimerSettings when tapped. Its
 * builder and manager are kept so updateNotificationText can change only the text. The finished
 * notification uses its own builder and is not ongoing. cancelNotification removes whichever of
 * the two is showing.
 */
package com.naver.naveraudio.playback;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import com.naver.naveraudio.R;
import com.naver.naveraudio.playback.settings.SleepTimerSettings;

import app.audio.encoding.NotificationChannelType;

import app.util2.PendingIntentFlags;

class SleepTimerNotifier {

    private final Context context;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    SleepTimerNotifier(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    private String getString(@StringRes int resId) {
        return context.getString(resId);
    }

    void showRunningNotification(String title, String contentText) {
        Intent intent = new Intent(context, SleepTimerSettings.class);
        // FLAG_UPDATE_CURRENT reuses the request-code-0 PendingIntent and updates its contents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
            PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        // Stored in the field for updateNotificationText. Until this line first runs, that field
        // is null and updates do nothing.
        notificationManager = (NotificationManager)
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // The builder is created once and reused, and every property is set again on each call.
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, NotificationChannelType.SLEEPTIMER.getChannelId());
        }
        builder.setContentTitle(title);
        builder.setContentText(contentText);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.img_indicator);
        builder.setOngoing(true);
        builder.setShowWhen(false);
        // Posting under the same id replaces the notification already shown.
        notificationManager.notify(728, builder.build());
    }

    void showFinishedNotification() {
        // This local builder shadows the field, so the running builder is left untouched.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelType.SLEEPTIMER.getChannelId());
        builder.setContentTitle(getString(R.string.sleep_timer_finished));
        builder.setContentText(getString(R.string.sleep_timer_completed));
        builder.setSmallIcon(R.drawable.img_indicator);
        builder.setOngoing(false);
        builder.setShowWhen(false);
        builder.setChannelId(NotificationChannelType.SLEEPTIMER.getChannelId());

        NotificationManager notificationManager = (NotificationManager)
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        notificationManager.notify(728,
            builder.build());
    }

    void updateNotificationText(String contentText) {
        // Does nothing until showRunningNotification has succeeded at least once.
        if (builder != null && notificationManager != null) {
            builder.setContentText(contentText);
            notificationManager.notify(728,
                builder.build());
        }
    }

    void cancelNotification() {
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The running and finished notifications share id 728, so this removes either one.
            notificationManager.cancel(728);
        }
    }
}
