/*
 * Builds the audio player for a playback source: a DRM session for source type 5, otherwise an
 * ExoAudioPlayer using the caller's cache settings. Both paths use an EmptyAudioEffect and the
 * same DefaultTimeoutPolicy value. A null source or a failed DRM session ends in
 * IllegalStateException.
 */
package app.playback3;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.DefaultPlayerFactory;
import app.audio.DefaultTimeoutPolicy;
import app.audio.EmptyAudioEffect;
import app.audio.ExoAudioPlayer;
import app.drm.PlaybackDrmHelper;
import app.playback.Player2;
import cache.CacheConfig;
import playback.log.Logger2;

import com.naver.audio.drm.SoriDrmException;
import com.naver.playback.PlaybackSource;

public class PlayerFactory extends app.playback.PlayerFactory {

  @Override
  public Player2 createPlayer(@NonNull Context context, @Nullable PlaybackSource playbackSource, @Nullable CacheConfig cacheConfig) {
    if (playbackSource == null) {
      throw new IllegalStateException("playbackSource == null");
    }

    // type 5 is a DRM source
    if (playbackSource.getType() == 5) {
      ExoAudioPlayer pallyconPlayer = null;
      try {
        // A SoriDrmException is only logged here; the null check below turns it into an
        // IllegalStateException, so callers never receive a null player.
        pallyconPlayer = PlaybackDrmHelper.createDrmSession(context,
            playbackSource, new EmptyAudioEffect(), new DefaultTimeoutPolicy(600000));
      } catch (SoriDrmException e) {
        Logger2.error(Log.getStackTraceString(e));
      }

      if (pallyconPlayer == null) {
        throw new IllegalStateException("[Error] pallycon create() : pallyconPlayer == null");
      }

      return pallyconPlayer;

    } else {
      // cacheConfig is used only on this path; the DRM branch does not pass it on.
      DefaultPlayerFactory factory = new DefaultPlayerFactory(new EmptyAudioEffect(),
          new DefaultTimeoutPolicy(600000), null, cacheConfig);
      return new ExoAudioPlayer(context, factory);
    }
  }

}
