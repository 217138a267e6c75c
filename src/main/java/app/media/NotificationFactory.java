package app.media;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;

/**
 * 미디어 재생관련 정보를 표현할 때 사용할 노티피케이션을 생성한다.
 *
 */
public abstract class NotificationFactory {
    /**
     * Every factory method gets its builder from the caller and must return a non-null
     * Notification. This variant also uses the playback snapshot.
     */
    @NonNull
    public abstract Notification createNotification(@NonNull PlaybackService service, @NonNull MetadataSource source,
                                                    @NonNull PlaybackSnapshot snapshot,
                                                    @NonNull NotificationCompat.Builder builder);

    /**
     * 미니멀 노티피케이션을 생성한다.
     *
     * @param service - 플레이백 서비스
     * @param builder - 노티피케이션 빌더
     * @return 생성된 알림
     */
    @NonNull
    public abstract Notification createMinimalNotification(@NonNull PlaybackService service, @NonNull NotificationCompat.Builder builder);

    /**
     * Compact variant: it takes metadata but no playback snapshot.
     */
    @NonNull
    public abstract Notification createCompactNotification(@NonNull PlaybackService service,
                                                           @NonNull MetadataSource playbackMetadata,
                                                           @NonNull NotificationCompat.Builder builder);

    /**
     * 메타데이터에서 알림뷰에 사용할 썸네일 이미지를 생성한다.
     *
     * @param service - 플레이백 서비스
     * @param metadata - 플레이백 메타데이터
     * @return 썸네일 비트맵
     */
    @Nullable
    public abstract Bitmap createArtwork(@NonNull PlaybackService service, @NonNull MetadataSource metadata);
}
