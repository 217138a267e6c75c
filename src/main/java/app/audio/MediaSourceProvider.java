package app.audio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.naver.playback.PlaybackSource;

import app.playback.PlaybackSession;

/**
 * {@link PlaybackSource}에 대응되는 {@link MediaSource}를 생성해주는 추상 클래스
 */
public abstract class MediaSourceProvider extends PlaybackSession {

	/** The DRM session manager of protected (DASH) sources, or null for the default one. */
	@Nullable
	protected DrmSessionManager drmSessionManager;

	public void setDrmSessionManager(@Nullable DrmSessionManager drmSessionManager) {
		this.drmSessionManager = drmSessionManager;
	}

	/**
	 * @param context Context
	 * @param source {@link PlaybackSource}
	 */
	public MediaSourceProvider(@NonNull Context context, @NonNull PlaybackSource source) {
		// Keeps no state of its own. The context and source pass to PlaybackSession, and
		// ExoAudioPlayer2 calls createMediaSource once per load.
		super(context, source);
	}

	/**
	 * {@link PlaybackSource}에 대응되는 MediaSource를 생성해서 반환한다.<br>
	 * 플레이어는 이를 통해서 {@link MediaSource}를 생성한다.
	 * @return {@link MediaSource} instance.
	 */
	@NonNull
	public abstract MediaSource createMediaSource();

}
