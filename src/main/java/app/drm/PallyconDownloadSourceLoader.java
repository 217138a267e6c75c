/*
 * Builds a non-live playback source for downloaded DRM content. createSource asks the DRM manager
 * singleton for the download's local URI. It stores the content name, id, local URI and license
 * URL in the source's extras under fixed string keys, which PlaybackDrmHelper reads back when it
 * opens a DRM session. Request headers come from the cookie stored for the remote content URI, not
 * from the headers map.
 */
package app.drm;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.drm.SoriDrmException;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;
import app.util3.CookieUtils;
import playback.log.Logger2;
import sori.player.Sori;

public class PallyconDownloadSourceLoader extends PlaybackSourcePreparer {
  private final String contentName;
  private final String contentId;
  private final String contentUri;
  private final String licenseUrl;

  private final int flags;
  private final MetadataSource metadataSource;
  private final TimelineOptions timelineOptions;
  private final AudioEffectParams audioEffectParams;
  private final HashMap<String, Serializable> headers;

  public PallyconDownloadSourceLoader(@NonNull String contentName,
                                      @NonNull String contentId,
                                      @NonNull String contentUri,
                                      @NonNull String licenseUrl,
                                      @NonNull MetadataSource metadataSource,
                                      @Nullable TimelineOptions timelineOptions,
                                      @Nullable AudioEffectParams audioEffectParams,
                                      @Nullable HashMap<String, Serializable> headers,
                                      int flags) {
    this.contentName = contentName;
    this.contentId = contentId;
    this.contentUri = contentUri;
    this.licenseUrl = licenseUrl;
    this.metadataSource = metadataSource;
    this.timelineOptions = timelineOptions;
    this.audioEffectParams = audioEffectParams;
    this.headers = headers;
    this.flags = flags;
  }

  @Override
  public boolean isLiveStream() {
    return false;
  }

  @NonNull
  @Override
  protected PlaybackSource createSource() throws PlaybackException {
    try {
      // The content name, not the id, is passed as the lookup id, so the local file is found under
      // the MD5 hex of contentName. The local variable shadows the remote-URI field from here on.
      Uri contentUri = PallyconDrmManager.INSTANCE.getLocalUri2(Sori.getAppContext(), contentName, Uri.parse(this.contentUri));
      // getLocalUri2 logs and returns null when the download lookup fails; that null becomes a
      // PlaybackException here.
      if(contentUri == null){
        throw new PlaybackException("PallyconDowloadSourceLoader.loadPlaybackSource() failed");
      }

      HashMap<String, Serializable> extras = new HashMap<>();
      extras.put("DRM_CONTENT_NAME", contentName);
      extras.put("DRM_CONTENT_ID", contentId);
      extras.put("DRM_CONTENT_LOCAL_URI", contentUri.toString());
      extras.put("DRM_LICENSE_URL", licenseUrl);

      // Caller headers go in after the four DRM keys, so a header with one of those keys
      // overwrites that entry.
      if(headers != null) {
        extras.putAll(headers);
      }

      // this.contentUri is the remote URI string, so the cookie is taken for the remote address
      // even though playback uses the local one.
      String cookie = CookieUtils.getCookie(this.contentUri);
      return new PlaybackSource.Builder(5, contentId, contentUri.toString())
              .setMetadata(metadataSource)
              .setExtras(extras)
              .setHeaders(AudioPlatformRequestHeader.getDefaultHeader(cookie))
              .setTimelineOptions(timelineOptions)
              .setEffectParams(audioEffectParams)
              .setPlaybackFlags(flags)
              .build();
    } catch (SoriDrmException e) {
      // Only DRM errors are logged before being rethrown unchanged; the PlaybackException above
      // passes through without logging.
      Logger2.error(Log.getStackTraceString(e));
      throw e;
    }
  }
}
