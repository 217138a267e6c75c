/*
 * Supplies the builder and views for an episode download notification, with behaviour chosen by
 * whether the download is complete at initialization. The builder is made once, so its icon,
 * ongoing flag and tap action stay fixed for that instance even if later info changes state.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.audio.encoding.NotificationChannelType;
import app.download3.DownloadState;
import app.util2.PendingIntentFlags;

import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo;
import com.naver.naveraudio.scheme.MoveScheme;
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity;

public class EpisodeDownloadNotification extends DownloadNotification<EpisodeDownloadInfo> {

    public EpisodeDownloadNotification(EpisodeDownloadInfo info) {
        super(info);
    }

    private PendingIntent createContentIntent(Context context) {
        MoveScheme scheme = new MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST, null, null);
        Uri uri = scheme.toUri();
        Intent intent = new Intent(context, NaverAudioSchemeActivity.class);
        intent.setData(uri);
        // Request code 0 with FLAG_UPDATE_CURRENT maps every such intent to one PendingIntent,
        // whose data is replaced by the latest one.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntentFlags.withFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    NotificationCompat.Builder createNewBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelType.DOWNLOAD.getChannelId());
        // A finished notification dismisses itself when tapped and opens the download list. An
        // unfinished one is marked ongoing, so the user cannot swipe it away.
        if (info.getDownloadState() == DownloadState.COMPLETED) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setAutoCancel(true);
            builder.setContentIntent(createContentIntent(context));
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setOngoing(true);
        }
        return builder;
    }

    @Nullable
    @Override
    NotificationViews createNewDownloadRemoteViews(Context context) {
        return new EpisodeNotificationViews(context, info);
    }
}
