/*
 * Prepares playback of a downloaded, DRM-protected audio book file. createSource first syncs
 * playback history and, when no timeline options were given, takes the saved server position as
 * the start point. It then asks the Pallycon DRM manager for the content's local URI and builds a
 * type-5 source around it, putting the DRM name, id, local URI and license URL into its extras.
 * History failures are only logged; a missing local URI or a SoriDrmException fails the load.
 */
package audiobook3;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.drm.SoriDrmException;
import com.naver.audio.service.RetryInterceptor;
import com.naver.audio.service.audioplatform.AudioHistoryApi;
import com.naver.audio.service.audioplatform.Content;
import com.naver.audio.service.audioplatform.ContentsInfo;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.timeline.SeekOnStartOptions;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.drm.PallyconDrmManager;
import playback.log.Logger2;
import app.media.PlaybackSourcePreparer;
import sori.player.AudioPlatformSettings;
import sori.player.PlayerUtils;
import sori.player.Sori;
import app.util.CollectionUtils;

public class AudioBookOfflineDrmSourceLoader extends PlaybackSourcePreparer {

    /**
     * Replaced on every createSource call after the previous instance is cancelled; the new one
     * serves the position lookup.
     */
    private RetryInterceptor retryInterceptor;
    private final String contentId;
    private final String contentName;
    private final String contentUri;
    private final String licenseUrl;
    private final AudioSourceParams sourceParams;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> headers;
    private final HashMap<String, Serializable> extras;
    private final int loadFlags;

    public AudioBookOfflineDrmSourceLoader(@NonNull String contentName,
                                           @NonNull String contentId,
                                           @NonNull String contentUri,
                                           @NonNull String licenseUrl,
                                           @NonNull AudioSourceParams sourceParams,
                                           @NonNull MetadataSource metadataSource,
                                           AudioEffectParams effectParams,
                                           HashMap<String, String> headers,
                                           HashMap<String, Serializable> extras,
                                           int loadFlags) {
        this.contentName = contentName;
        this.contentId = contentId;
        this.contentUri = contentUri;
        this.licenseUrl = licenseUrl;
        this.sourceParams = sourceParams;
        this.metadataSource = metadataSource;
        this.effectParams = effectParams;
        this.headers = headers;
        this.extras = extras;
        this.loadFlags = loadFlags;
    }

    @Override
    public boolean isLiveStream() {
        return false;
    }

    /**
     * Unlike the online clip loader, nothing here checks for sample audio before the history sync,
     * and no log report spec, cache target id or expiry is set.
     */
    @NonNull
    @Override
    protected PlaybackSource createSource() throws PlaybackException {
        try {
            final int serviceVersion = PlayerUtils.getServiceVersion();

            if (retryInterceptor != null) {
                retryInterceptor.cancelRetry();
            }

            AudioPlatformSettings audioPlatformSettings = Sori.getConfiguration().getAudioPlatformSettings();
            if (audioPlatformSettings == null) {
                throw new IllegalStateException("audioPlatformSettings == null");
            }

            retryInterceptor = new RetryInterceptor(audioPlatformSettings.getPlatformConfig().getAudioPlatformServer(), headers, serviceVersion);

            TimelineOptions options = sourceParams.getTimelineOptions();

            // Failures in this block are logged and swallowed so the offline file still plays. The
            // record post precedes the position read.
            final PlaybackHistorySync historySync = sourceParams.getPlaybackHistorySync();
            if (historySync != null) {
                try {
                    // 재생 record를 서버로 보냅니다.
                    AudioHistoryApi.postUserPlaybackRecord(historySync, headers).blockingAwait();

                    ContentsInfo response = AudioHistoryApi.getUserPlaybackPosition(historySync.getContentId(), historySync.getContentType(), retryInterceptor).blockingGet();
                    if (response != null) {
                        // Only the first content counts, and only when it is not complete;
                        // existing timeline options are never replaced. A position of 90 becomes
                        // SeekOnStartOptions(90000).
                        Content playbackPosition = CollectionUtils.getItemOrNull(response.getContents(), 0);
                        if (options == null) {
                            if (playbackPosition != null && !playbackPosition.isComplete()) {
                                options = new SeekOnStartOptions((long) (playbackPosition.getPosition() * 1000));
                            }
                        }

                    }
                } catch (Exception e) {
                    Logger2.error(Log.getStackTraceString(e));
                }
            }

            // 로컬 URI 가져오기(PallyconDrm은 동기 호출)
            Uri localUri = PallyconDrmManager.INSTANCE.getLocalUri2(Sori.getAppContext(), contentName, Uri.parse(contentUri));
            // A null local URI stops the load, since both the source URL and the
            // DRM_CONTENT_LOCAL_URI extra depend on it.
            if (localUri == null) {
                throw new PlaybackException("AudioBookOfflineDrmSourceLoader.loadPlaybackSource() failed");
            }

            // A fresh map receives the DRM keys first and the caller's extras after. A caller
            // entry with the same key, such as DRM_LICENSE_URL, therefore overrides the
            // constructor value.
            HashMap<String, Serializable> finalExtras = new HashMap<>();
            finalExtras.put("DRM_CONTENT_NAME", contentName);
            finalExtras.put("DRM_CONTENT_ID", contentId);
            finalExtras.put("DRM_CONTENT_LOCAL_URI", localUri.toString());
            finalExtras.put("DRM_LICENSE_URL", licenseUrl);
            if (extras != null) {
                finalExtras.putAll(extras);
            }

            // Type code 5 is the same one the online DRM branch uses. The source id is the plain
            // content id and the URL is the local URI string.
            return new PlaybackSource.Builder(5, contentId, localUri.toString())
                    .setMetadata(metadataSource)
                    .setClipPositions(0, sourceParams.getClipEnd())
                    .setFadeOutDuration(sourceParams.getFadeOutDuration())
                    .setTimelineOptions(options)
                    .setEffectParams(effectParams)
                    .setHeaders(headers)
                    .setExtras(finalExtras)
                    .setPlaybackFlags(loadFlags)
                    .build();
        } catch (SoriDrmException e) {
            // SoriDrmException is logged with its stack trace and rethrown unchanged; other
            // exceptions pass through without this logging.
            Logger2.error(Log.getStackTraceString(e));
            throw e;
        }
    }
}
