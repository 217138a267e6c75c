/*
 * Builds playback notifications that share one channel with vibration and sound turned off; they
 * differ only in their title text. The full notification appends the track title to a fixed
 * prefix, while the minimal and compact ones use fixed strings. No artwork is supplied.
 */
package app.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.resource.ResourceIds;

import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;

/**
 * Default implementation that builds the playback notifications.
 */
public class DefaultNotificationProvider extends NotificationFactory {

	@Override
	@NonNull
	public Notification createNotification(@NonNull PlaybackService playbackService, @NonNull MetadataSource metadata, @NonNull PlaybackSnapshot code, @NonNull NotificationCompat.Builder builder) {
		return buildNotification(playbackService, builder, "\uc74c\uc6d0 \uc7ac\uc0dd \uc911 : " + metadata.getTitle());
	}

	/**
	 * The third argument becomes the content title. The channel is created again on every call
	 * under the same id, which Android treats as an update of the existing channel. When
	 * getSystemService returns null, no channel id is set before build.
	 */
	private Notification buildNotification(@NonNull PlaybackService playbackService, @NonNull NotificationCompat.Builder builder, String artist) {
		builder.setContentTitle(artist)
			.setSmallIcon(ResourceIds.drawableId);

		NotificationManager notificationManager = (NotificationManager) playbackService
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if(notificationManager != null) {
			NotificationChannel channel = new NotificationChannel(
					"SoriDefaultNotification", "SoriDefaultNotification",
					NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableVibration(false);
			channel.setSound(null, null);
			notificationManager.createNotificationChannel(channel);
			builder.setChannelId("SoriDefaultNotification");
		}

		return builder.build();
	}

	@Override
	@NonNull
	public Notification createMinimalNotification(@NonNull PlaybackService playbackService, @NonNull NotificationCompat.Builder builder) {
		return buildNotification(playbackService, builder, "\ucc98\ub9ac \uc900\ube44 \uc911");

	}

	@Override
	@NonNull
	public Notification createCompactNotification(@NonNull PlaybackService playbackService, @NonNull MetadataSource metadata, @NonNull NotificationCompat.Builder builder) {
		return buildNotification(playbackService, builder, "\ucd08\uae30 \uc74c\uc6d0 \ub85c\ub529 \uc911");
	}

	@Override
	@Nullable
	public Bitmap createArtwork(@NonNull PlaybackService playbackService, @NonNull MetadataSource metadata) {
		// Returning null means no large image is supplied for any notification.
		return null;
	}
}
