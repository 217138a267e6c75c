/*
 * Keeps one notification per download and per state, picking the subclass from the download type
 * and posting it to the system notification service. The outer map is keyed by the info object, so
 * lookups depend on how DownloadInfo2 defines equality. obtain creates or reuses an entry and
 * refreshes it, and show calls obtain, then posts the result under the notification's own id.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;

import app.download3.DownloadState;
import app.download3.DownloadType;
import app.download5.AudiobookDownloadInfo;
import app.download5.DownloadInfo2;

import com.naver.naveraudio.network.download.info.DrmAudiobookDownloadInfo;
import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum DownloadNotificationManager {
    INSTANCE;

    private final Map<DownloadInfo2, Map<DownloadState, DownloadNotification>> notifications = new ConcurrentHashMap<>();

    public void clear() {
        notifications.clear();
    }

    @Nullable
    public <T extends DownloadInfo2> DownloadNotification obtain(Context context, T info) {
        Map<DownloadState, DownloadNotification> map = notifications.get(info);
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        DownloadState state = info.getDownloadState();
        // Every state other than COMPLETED is folded into DOWNLOADING. Paused or failed downloads
        // therefore reuse the in-progress notification, while completion gets a fresh instance
        // with its own layout and builder.
        if (state != DownloadState.COMPLETED) {
            state = DownloadState.DOWNLOADING;
        }
        DownloadNotification notification = map.get(state);
        if (notification == null) {
            DownloadType type = info.getDownloadType();
            // The type tag must match the info's concrete class, or the cast throws
            // ClassCastException. An unrecognised type returns null before anything is stored.
            if (type == DownloadType.EPISODE) {
                notification = new EpisodeDownloadNotification((EpisodeDownloadInfo) info);
            } else if (type == DownloadType.DRM_AUDIOBOOK) {
                notification = new DrmDownloadNotification((DrmAudiobookDownloadInfo) info);
            } else if (type == DownloadType.NON_DRM_AUDIOBOOK) {
                notification = new AudiobookDownloadNotification((AudiobookDownloadInfo) info);
            } else {
                return null;
            }
            notification.initialize(context);
        }
        // Runs for both new and reused entries, so the latest info is rebound before the
        // notification is returned.
        notification.refresh(context, info);
        map.put(state, notification);
        notifications.put(info, map);
        return notification;
    }

    public <T extends DownloadInfo2> void show(Context context, T info) {
        DownloadNotification notification = obtain(context, info);
        if (notification == null) return;
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = notification.getNotificationId();
        Notification notice = notification.getNotification();
        if (manager == null) return;
        manager.notify(id, notice);
    }

}
