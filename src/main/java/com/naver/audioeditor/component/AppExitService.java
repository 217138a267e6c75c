/*
 * A started, unbound service whose one job is to react when the app's task is removed: it then
 * cancels all notifications this app posted and stops itself. A static intent records whether an
 * instance was started. startService stops any earlier instance before starting a fresh one.
 */
package com.naver.audioeditor.component;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class AppExitService extends Service {

    private static Intent serviceIntent;

    public static void startService(Context context) {
        // A non-null intent means an earlier start is still recorded; stopping it first clears the
        // field, so the check below starts a new instance.
        if (serviceIntent != null) {
            AppExitService.stopService(context);
        }

        if (serviceIntent == null) {
            serviceIntent = new Intent(context, AppExitService.class);
            context.startService(serviceIntent);
        }
    }

    public static void stopService(Context context) {
        if (serviceIntent != null) {
            context.stopService(serviceIntent);
            serviceIntent = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        stopSelf();
        // Clearing the field lets a later startService start again rather than skip the start.
        serviceIntent = null;
    }
}
