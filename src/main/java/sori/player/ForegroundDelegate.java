package sori.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.media.NotificationFactory;
import app.media.PlaybackService;

/**
 * Keeps the playback service in the foreground with its notification while it plays, and takes
 * it out again. setForeground(remove) leaves the foreground; remove also takes the notification
 * away.
 */
public class ForegroundDelegate {
    static final String CHANNEL_ID = "playback";

    private final PlaybackService service;
    private final int notificationId;
    private final NotificationFactory notificationFactory;
    @Nullable
    private Notification notification;
    private boolean foreground;

    public ForegroundDelegate(@NonNull PlaybackService service, int notificationId, @NonNull NotificationFactory notificationFactory) {
        this.service = service;
        this.notificationId = notificationId;
        this.notificationFactory = notificationFactory;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Shows the notification and puts the service in the foreground.
     */
    public void showNotification(@NonNull Notification notification) {
        this.notification = notification;
        service.startForeground(notificationId, notification);
        foreground = true;
    }

    /**
     * A started service must go to the foreground at once: with no notification yet, the
     * factory's minimal one is shown.
     */
    public void onStart() {
        if (foreground) {
            return;
        }
        Notification shown = notification;
        if (shown == null) {
            shown = notificationFactory.createMinimalNotification(service, newBuilder(service));
        }
        showNotification(shown);
    }

    public void setForeground(boolean removeNotification) {
        service.stopForeground(removeNotification);
        foreground = false;
        if (removeNotification) {
            notification = null;
        }
    }

    public void stop() {
        setForeground(true);
    }

    public void release() {
        setForeground(true);
    }

    @NonNull
    static NotificationCompat.Builder newBuilder(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
}
