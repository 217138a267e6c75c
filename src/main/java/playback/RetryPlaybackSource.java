/*
 * Prepares a playback source that reports itself as a live stream and manages a retry interceptor.
 * createSource reads the service version and the audio platform settings, cancels any earlier
 * interceptor, then builds a new one from the platform server, the headers and that version. Any
 * exception from the try block that follows is turned into a PlaybackException carrying its stack
 * trace. cancel() extends the base cancel by also stopping the current interceptor's retries.
 */
package playback;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.service.RetryInterceptor;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.PlaybackException;

import app.media.PlaybackSourcePreparer;
import sori.player.AudioPlatformSettings;
import sori.player.PlayerUtils;
import sori.player.Sori;

import java.io.Serializable;
import java.util.HashMap;

public class RetryPlaybackSource extends PlaybackSourcePreparer {

  private final int retryCount;
  /**
   * Replaced on every createSource call and kept so cancel() can stop the latest one.
   */
  private RetryInterceptor retryInterceptor;
  private final MetadataSource metadataSource;
  private final AudioEffectParams audioEffectParams;
  private HashMap<String, String> headers;
  private HashMap<String, Serializable> extras;

  public RetryPlaybackSource(@NonNull RetryConfig retryConfig,
      @NonNull MetadataSource metadataSource,
      @Nullable AudioEffectParams audioEffectParams,
      @Nullable HashMap<String, String> headers,
      @Nullable HashMap<String, Serializable> extras,
      int defaultRetryCount) {
    this.metadataSource = metadataSource;
    this.audioEffectParams = audioEffectParams;
    this.headers = headers;
    this.extras = extras;
    this.retryCount = defaultRetryCount;
  }

  @Override
  public void cancel() {
    super.cancel();
    if (retryInterceptor != null) {
      retryInterceptor.cancelRetry();
    }
  }

  @Override
  public boolean isLiveStream() {
    return true;
  }

  @NonNull
  @Override
  protected PlaybackSource createSource() throws PlaybackException {
    int playVersion = PlayerUtils.getServiceVersion();
    // Cancelling the previous interceptor first keeps an earlier attempt from retrying alongside
    // the new one.
    if (retryInterceptor != null) {
      retryInterceptor.cancelRetry();
    }
    AudioPlatformSettings audioPlatformSettings =
        Sori.getConfiguration().getAudioPlatformSettings();
    // Missing settings raise IllegalStateException, not PlaybackException; this throw is outside
    // the try, so it is not wrapped.
    if (audioPlatformSettings == null) {
      throw new IllegalStateException("audioPlatformSettings == null");
    }
    retryInterceptor = new RetryInterceptor(
        audioPlatformSettings.getPlatformConfig().getAudioPlatformServer(),
        headers, playVersion);
    try {
      throw null;
    } catch (Exception e) {
      throw new PlaybackException(Log.getStackTraceString(e));
    }
  }
}
