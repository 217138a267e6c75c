/*
 * Prepares a PlaybackSource for an audio book addressed by content name, with no token or URL
 * lookup. createSource replaces the retry interceptor and syncs playback history. When no timeline
 * options were supplied, it starts from the saved server position. It then builds a type-4 source
 * whose URL argument is the content name. History failures are logged and ignored, so an
 * unreachable history server does not stop playback.
 */
package audiobook3;

import android.util.Log;

import androidx.annotation.NonNull;

import com.naver.audio.PlaybackHistorySync;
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

import playback.log.Logger2;
import app.media.PlaybackSourcePreparer;
import sori.player.AudioPlatformSettings;
import sori.player.PlayerUtils;
import sori.player.Sori;
import app.util.CollectionUtils;

public class AudioBookSourceLoader extends PlaybackSourcePreparer {

    /**
     * Replaced on every createSource call after the old instance is cancelled; the new one is used
     * for the position lookup.
     */
    private RetryInterceptor retryInterceptor;
    private final String contentName;
    private final AudioSourceParams contentInfo;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    private final HashMap<String, String> headers;
    /**
     * Used as is when non-null, and this loader adds no keys, so the caller's map reaches the
     * source unchanged.
     */
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public AudioBookSourceLoader(@NonNull String contentName,
                                 @NonNull AudioSourceParams contentInfo,
                                 @NonNull MetadataSource metadataSource,
                                 AudioEffectParams effectParams,
                                 HashMap<String, String> headers,
                                 HashMap<String, Serializable> extras,
                                 int flags) {
        this.contentName = contentName;
        this.contentInfo = contentInfo;
        this.metadataSource = metadataSource;
        this.effectParams = effectParams;
        this.headers = headers;
        this.extras = extras;
        this.flags = flags;
    }

    @Override
    public boolean isLiveStream() {
        return false;
    }

    @NonNull
    @Override
    protected PlaybackSource createSource() throws PlaybackException {
        final int serviceVersion = PlayerUtils.getServiceVersion();

        // Cancel retries left by an earlier call before building the replacement interceptor.
        if (retryInterceptor != null) {
            retryInterceptor.cancelRetry();
        }

        AudioPlatformSettings audioPlatformSettings = Sori.getConfiguration().getAudioPlatformSettings();
        if (audioPlatformSettings == null) {
            throw new IllegalStateException("audioPlatformSettings == null");
        }

        retryInterceptor = new RetryInterceptor(audioPlatformSettings.getPlatformConfig().getAudioPlatformServer(), headers, serviceVersion);

        HashMap<String, Serializable> finalExtras = extras != null ? extras : new HashMap<>();

        TimelineOptions options = contentInfo.getTimelineOptions();

        final PlaybackHistorySync historySync = contentInfo.getPlaybackHistorySync();
        if (historySync != null) {
            // Existing timeline options take precedence. Otherwise the first returned content, if
            // not complete, gives the start point, so a position of 90 becomes
            // SeekOnStartOptions(90000). Any exception, including one from the record post, is
            // logged and skipped.
            try {
                // 재생 record를 서버로 보냅니다.
                AudioHistoryApi.postUserPlaybackRecord(historySync, headers).blockingAwait();

                ContentsInfo response = AudioHistoryApi.getUserPlaybackPosition(historySync.getContentId(), historySync.getContentType(), retryInterceptor).blockingGet();
                if (response != null) {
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

        // The id joins content id and sub id with an underscore, and the clip spans 0 to the clip
        // end from contentInfo.
        return new PlaybackSource.Builder(4, contentInfo.getContentId() + '_' + contentInfo.getSubId(), contentName)
                .setMetadata(metadataSource)
                .setClipPositions(0, contentInfo.getClipEnd())
                .setFadeOutDuration(contentInfo.getFadeOutDuration())
                .setTimelineOptions(options)
                .setEffectParams(effectParams)
                .setHeaders(headers)
                .setExtras(finalExtras)
                .setPlaybackFlags(flags)
                .build();
    }
}
