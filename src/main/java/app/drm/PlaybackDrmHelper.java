/*
 * Creates a DRM-backed audio player from a PlaybackSource, or returns null. It forwards the
 * source's Cookie header to the DRM manager, then reads the DRM extras written by
 * PallyconDownloadSourceLoader to pick the content URI. A source without extras, or any exception
 * along the way, gives null; exceptions are also logged.
 */
package app.drm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.AudioEffect;
import app.audio.ExoAudioPlayer;
import app.playback.PlaybackMetrics;

import com.naver.audio.drm.SoriDrmException;
import com.naver.playback.PlaybackSource;

import java.io.Serializable;
import java.util.HashMap;

import playback.log.Logger2;

public class PlaybackDrmHelper {

  @Nullable
  public static ExoAudioPlayer createDrmSession(@NonNull Context context,
                                                @NonNull PlaybackSource source,
                                                @Nullable AudioEffect effect,
                                                @Nullable PlaybackMetrics metrics) throws SoriDrmException {
    try {
      HashMap<String, String> headers = source.getHeaders();
      if(headers != null) {
        String cookie = headers.get("Cookie");
        // setCookie runs init when needed. When headers are null nothing here initializes the
        // manager, and createDrmSource depends on that.
        PallyconDrmManager.INSTANCE.setCookie(context, cookie);
      }

      HashMap<String, Serializable> extras = source.getExtras();
      if(extras != null) {
        String contentName = (String) extras.get("DRM_CONTENT_NAME");
        String contentId = (String) extras.get("DRM_CONTENT_ID");
        String licenseUrl = (String) extras.get("DRM_LICENSE_URL");
        String localUri = (String) extras.get("DRM_CONTENT_LOCAL_URI");

        Uri contentUri;
        // The local URI is used only when both a non-empty content name and a local URI exist. A
        // loader-built source qualifies; a source without DRM_CONTENT_NAME falls back to its audio
        // URL.
        if(!TextUtils.isEmpty(contentName) && localUri != null) {
          contentUri = Uri.parse(localUri);
          return PallyconDrmManager.INSTANCE.createDrmSource(context, effect, metrics, contentUri, contentId, licenseUrl);
        } else {
          return PallyconDrmManager.INSTANCE.createDrmSource(context, effect, metrics, Uri.parse(source.getAudioUrl()), contentId, licenseUrl);
        }
      }
    } catch (Exception err) {
      Logger2.error(Log.getStackTraceString(err));
    }
    return null;
  }

}
