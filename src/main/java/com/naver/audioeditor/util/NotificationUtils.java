/*
 * Posts and removes one app notification built from a custom RemoteViews layout. The layout shows
 * the current time, an icon from ConfigManager and a string-resource message, and tapping the
 * notification opens the given activity class. showNotification and hideNotification share the
 * fixed id 234, so each new post replaces the previous one and hideNotification cancels it.
 * canShowNotification blocks posting unless every argument is non-null and the message resource
 * resolves.
 */
package com.naver.audioeditor.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import androidx.annotation.StringRes;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.naveraudio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationUtils {

    private static boolean canShowNotification(String packageName, Context context, @SuppressWarnings("rawtypes") Class clazz, @StringRes int message) {
        // Returns true only if the message resource resolves, so the second getString in
        // showNotification does not hit NotFoundException.
        boolean show = false;
        if (context != null && packageName != null && clazz != null) {
            String txt = null;
            try {
                txt = context.getResources().getString(message);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            show = txt != null;
        }
        return show;
    }

    public static void hideNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(234);
    }

    public static void showNotification(String packageName, Context context, @SuppressWarnings("rawtypes") Class clazz, @StringRes int message) {

        if (!canShowNotification(packageName, context, clazz, message)) {
            return;
        }

        long when = System.currentTimeMillis();
        Date date = new Date(when);
        // The pattern a hh:mm gives the locale's AM/PM marker and a 12-hour time.
        SimpleDateFormat mSdf = new SimpleDateFormat("a hh:mm", Locale.getDefault());
        String time = mSdf.format(date);

        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.notify);
        remoteViews.setTextViewText(R.id.notify_time, time);
        remoteViews.setImageViewResource(R.id.notify_img, ConfigManager.getInstance().getNotificationIconResId());
        remoteViews.setTextViewText(R.id.notify_msg, context.getResources().getString(message));

        Intent intent = new Intent(context, clazz);
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT updates the extras of an existing matching
        // PendingIntent rather than creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(ConfigManager.getInstance().getSmallIconResId());
        builder.setContent(remoteViews);
        // The notification is dismissed when it is tapped.
        builder.setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(234, builder.build());
    }
}
