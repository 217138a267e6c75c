/*
 * Resolves an audio clip into a PlaybackSource through a chain of blocking steps. A subclass
 * supplies the audio id and a platform token. buildUrlInfo turns the token's JSON into a
 * PlaybackUrlInfo whose type code and URL depend on the audio type. createSource then adds a log
 * report spec, DRM extras, a cache key and a start position read from the playback history
 * service. Failures on the way to the URL surface as LoadingAudioClipContentException, while
 * history sync failures are only logged.
 */
package audiobook3;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.exception.LoadingAudioClipContentException;
import com.naver.audio.service.RetryInterceptor;
import com.naver.audio.service.audioplatform.Ail;
import com.naver.audio.service.audioplatform.AudioHistoryApi;
import com.naver.audio.service.audioplatform.AudioInfo;
import com.naver.audio.service.audioplatform.AudioPlatformTokenUtils;
import com.naver.audio.service.audioplatform.AudioResponse;
import com.naver.audio.service.audioplatform.Content;
import com.naver.audio.service.audioplatform.ContentsInfo;
import com.naver.audio.service.audioplatform.DrmInfo;
import com.naver.audio.service.audioplatform.PlaybackUrlInfo;
import com.naver.audio.logreport.audioclip.AudioClipLogReportSpec;
import com.naver.naveraudio.player.service.AudioClipAudioToken;
import com.naver.naveraudio.player.service.PlayEventLogParams;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.timeline.SeekOnStartOptions;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import cache.CacheKeyFactory;
import playback.log.Logger2;
import app.media.PlaybackSourcePreparer;
import sori.player.AudioPlatformSettings;
import sori.player.PlayerUtils;
import sori.player.Sori;
import app.util.CollectionUtils;
import app.util.Md5Utils;

/**
 * Subclasses implement loadAudioIdentity and loadAudioToken; createSource calls them in that
 * order, and the token load receives the audio id taken from the identity.
 */
public abstract class AbstractAudioClipSourceLoader extends PlaybackSourcePreparer {
    /**
     * Replaced on every createSource call; the previous instance is cancelled first so its retries
     * do not keep running beside the new load.
     */
    private RetryInterceptor retryInterceptor;
    private final AudioSourceParams contentInfo;
    private final MetadataSource metadataSource;
    private final AudioEffectParams effectParams;
    /**
     * Passed to the history requests and the retry interceptor, exposed to subclasses through
     * getHeaders for their API calls, and attached to the built source.
     */
    private final HashMap<String, String> headers;
    /**
     * May be null; when non-null, createSource puts the DRM keys into this same map rather than
     * into a copy.
     */
    private final HashMap<String, Serializable> extras;
    private final int flags;

    public AbstractAudioClipSourceLoader(@NonNull AudioSourceParams contentInfo,
                                         @NonNull MetadataSource metadataSource,
                                         AudioEffectParams effectParams,
                                         HashMap<String, String> headers,
                                         HashMap<String, Serializable> extras,
                                         int flags) {
        this.contentInfo = contentInfo;
        this.metadataSource = metadataSource;
        this.effectParams = effectParams;
        this.headers = headers;
        this.extras = extras;
        this.flags = flags;
    }

    /**
     * Parses the platform token JSON and chooses the stream description by the audio info type:
     * "HLS" gives type 2, "PROGRESSIVE" type 1, and "DRM" type 5 with the URL rewritten by the
     * platform server's resolveEncryptUrl. Any other type, including null, throws. Each required
     * part is checked first (settings, response, audio info, Ail block, a non-empty quality, the
     * URL), and each missing part throws IllegalStateException, which createSource rewraps with
     * the same message.
     */
    @NonNull
    private PlaybackUrlInfo buildUrlInfo(@NonNull String audioId, @NonNull String jsonResult) throws Exception {
        AudioPlatformSettings audioPlatformSettings = Sori.getConfiguration().getAudioPlatformSettings();
        if (audioPlatformSettings == null) {
            throw new IllegalStateException("audioPlatformSettings == null");
        }

        AudioResponse audioResponse = AudioPlatformTokenUtils.parseAudioPlatformToken(jsonResult);
        if (audioResponse == null) {
            throw new IllegalStateException("AudioResponse == null");
        }

        AudioInfo audioInfo = audioResponse.getAudioInfo();
        if (audioInfo == null) {
            throw new IllegalStateException("audioInfo == null");
        }

        Ail audioInfraLog = audioResponse.getAil();
        if (audioInfraLog == null) {
            throw new IllegalStateException("audioInfraLog == null");
        }

        String quality = audioInfraLog.getQ();
        if (TextUtils.isEmpty(quality)) {
            throw new IllegalStateException("quality == null");
        }

        String contentUrl = audioInfo.getUrl();
        if (contentUrl == null) {
            throw new IllegalStateException("contentUrl == null");
        }

        String type = audioInfo.getType();

        // HLS and PROGRESSIVE build the same description apart from the type code, copying CDN, cc
        // and the duration spec from the Ail block so the log report can use them.
        if (TextUtils.equals(type, "HLS")) {
            return new PlaybackUrlInfo.Builder(2, contentUrl)
                    .setQuality(quality)
                    .setTimestamp(System.currentTimeMillis())
                    .setExpireTime(audioInfo.getExpireTime())
                    .setCdn(audioInfraLog.getCdn())
                    .setCc(audioInfraLog.getCc())
                    .setDurationSpec(audioInfraLog.getDu()) // 주의!!! "playtime"이 아니라 "du"임
                    .build();
        } else if (TextUtils.equals(type, "DRM")) {
            // A DRM response must carry a drm block. Its expiry replaces the audio info's expiry,
            // and this branch sets no CDN, cc or duration spec.
            DrmInfo drmInfo = audioResponse.getDrmInfo();
            if (drmInfo == null) {
                throw new IllegalStateException("drm == null");
            }

            // The DRM content id is the MD5 hex of the audio id, so the same audio id always
            // yields the same DRM content id.
            String drmContentId = Md5Utils.md5Hex(audioId);
            String certificateUrl = drmInfo.getCid();
            String licenseUrl = drmInfo.getLicenseUrl();
            long expireTime = drmInfo.getExpireTime();

            return new PlaybackUrlInfo.Builder(5, audioPlatformSettings.getPlatformConfig().getAudioPlatformServer().resolveEncryptUrl(contentUrl))
                    .setQuality(quality)
                    .setTimestamp(System.currentTimeMillis())
                    .setExpireTime(expireTime)
                    .setDrmInfo(drmContentId, certificateUrl, licenseUrl)
                    .build();
        } else if (TextUtils.equals(type, "PROGRESSIVE")) {
            return new PlaybackUrlInfo.Builder(1, contentUrl)
                    .setQuality(quality)
                    .setTimestamp(System.currentTimeMillis())
                    .setExpireTime(audioInfo.getExpireTime())
                    .setCdn(audioInfraLog.getCdn())
                    .setCc(audioInfraLog.getCc())
                    .setDurationSpec(audioInfraLog.getDu()) // 주의!!! "playtime"이 아니라 "du"임
                    .build();
        } else {
            throw new IllegalStateException("unknown audio type");
        }
    }

    @Nullable
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returning null, or an identity without an audio id, makes createSource fail with
     * LoadingAudioClipContentException.
     */
    @Nullable
    abstract public AudioIdentity loadAudioIdentity() throws LoadingAudioClipContentException;

    /**
     * Receives the non-null id from loadAudioIdentity. A null result, or a token whose audio token
     * string is null, also fails createSource.
     */
    @Nullable
    abstract public AudioClipAudioToken loadAudioToken(@NonNull String audioId);

    @NonNull
    public AudioSourceParams getContentInfo() {
        return contentInfo;
    }

    @Override
    public boolean isLiveStream() {
        return false;
    }

    /**
     * Every step runs synchronously through blocking calls, so this returns only after the
     * identity, token, and history requests have finished.
     */
    @NonNull
    @Override
    protected PlaybackSource createSource() throws PlaybackException {
        final int serviceVersion = PlayerUtils.getServiceVersion();

        // Cancel the interceptor left by an earlier call before creating its replacement.
        if (retryInterceptor != null) {
            retryInterceptor.cancelRetry();
        }

        AudioPlatformSettings audioPlatformSettings = Sori.getConfiguration().getAudioPlatformSettings();
        if (audioPlatformSettings == null) {
            throw new IllegalStateException("audioPlatformSettings == null");
        }

        // A fresh interceptor bound to the current server, headers and service version; only the
        // position lookup below uses it.
        retryInterceptor = new RetryInterceptor(audioPlatformSettings.getPlatformConfig().getAudioPlatformServer(), headers, serviceVersion);

        AudioIdentity audioIdentity = loadAudioIdentity();

        if (audioIdentity == null) {
            throw new LoadingAudioClipContentException("Failed get audioSrcInfo");
        }

        String audioId = audioIdentity.getAudioId();
        if (audioId == null) {
            throw new LoadingAudioClipContentException("audioId == null");
        }

        AudioClipAudioToken audioClipAudioToken = loadAudioToken(audioId);
        if (audioClipAudioToken == null) {
            throw new LoadingAudioClipContentException("Failed get audioPlatformToken");
        }

        String audioToken = audioClipAudioToken.getAudioToken();
        if (audioToken == null) {
            throw new LoadingAudioClipContentException("Failed get jsonResult from audioToken");
        }

        // Play event log params are optional; without them the report's extra is null.
        PlayEventLogParams logParams = audioClipAudioToken.getPlayEventLogParams();
        String partnerExtra = logParams != null ? logParams.getPartnerExtra() : null;

        PlaybackUrlInfo urlInfo = null;
        // Any exception from buildUrlInfo, such as the one for an unknown audio type, is rethrown
        // as LoadingAudioClipContentException carrying only its message.
        try {
            urlInfo = buildUrlInfo(audioId, audioToken);
        } catch (Exception e) {
            throw new LoadingAudioClipContentException(e.getMessage());
        }

        if (urlInfo == null) {
            throw new LoadingAudioClipContentException("Failed parse jsonResult");
        }

        String referrer = contentInfo.getReferrer();
        // The report spec joins the audio id and URL details with the user fields held in
        // contentInfo. The referrer goes in as stg, and the ticket settle params come from the
        // token.
        AudioClipLogReportSpec reportSpec = new AudioClipLogReportSpec.Builder(audioId, urlInfo.getQuality())
                .setGender(contentInfo.getGender())
                .setUid(contentInfo.getUserId())
                .setCdn(urlInfo.getCdn())
                .setCc(urlInfo.getCc())
                .setDurationMs(urlInfo.getDurationSpec())
                .setExtra(partnerExtra)
                .setContentsId(contentInfo.getContentId())
                .setAge(contentInfo.getAgeBand())
                .setStg(referrer)
                .setTicketSettleLogParams(audioClipAudioToken.getTicketSettleLogParams())
                .build();

        // Each DRM key is added only when its value is non-empty.
        HashMap<String, Serializable> finalExtras = extras != null ? extras : new HashMap<>();
        String licenseUrl = urlInfo.getLicenseUrl();
        if (!TextUtils.isEmpty(licenseUrl)) {
            finalExtras.put("DRM_LICENSE_URL", licenseUrl);
        }
        String drmContentId = urlInfo.getDrmContentId();
        if (!TextUtils.isEmpty(drmContentId)) {
            finalExtras.put("DRM_CONTENT_ID", drmContentId);
        }

        // The cache key combines type, audio id and quality; with an empty quality the target id
        // stays null.
        String targetId = null;
        String quality = urlInfo.getQuality();
        if (!TextUtils.isEmpty(quality)) {
            targetId = CacheKeyFactory.buildKey(urlInfo.getType(), audioId, quality);
        }

        // Options already present in contentInfo take precedence; the server position is used only
        // when these are null.
        TimelineOptions options = contentInfo.getTimelineOptions();

        // History sync is skipped for sample audio. Any exception inside it is logged, and the
        // load continues with whatever options are set.
        final PlaybackHistorySync historySync = contentInfo.getPlaybackHistorySync();
        if (historySync != null) {
            try {
                // 샘플 오디오가 아닌 경우에만 재생 기록을 동기화합니다.
                if (!audioIdentity.isSample()) {
                    // 재생 record를 서버로 보냅니다.
                    AudioHistoryApi.postUserPlaybackRecord(historySync, headers).blockingAwait();

                    // The position is read after the record is posted. Only the first returned
                    // content counts, and a completed item or an empty list leaves the start
                    // position unset.
                    ContentsInfo response = AudioHistoryApi.getUserPlaybackPosition(historySync.getContentId(), historySync.getContentType(), retryInterceptor).blockingGet();
                    if (response != null) {
                        Content playbackPosition = CollectionUtils.getItemOrNull(response.getContents(), 0);
                        if (options == null) {
                            if (playbackPosition != null && !playbackPosition.isComplete()) {
                                // The stored position is multiplied by 1000 and cast to long, so a
                                // position of 90 becomes SeekOnStartOptions(90000).
                                options = new SeekOnStartOptions((long) (playbackPosition.getPosition() * 1000));
                            }
                        }

                    }
                }
            } catch (Exception e) {
                Logger2.error(Log.getStackTraceString(e));
            }
        }

        // The source id joins content id and sub id with an underscore, and the clip runs from 0
        // to the clip end given in contentInfo.
        return new PlaybackSource.Builder(urlInfo.getType(), contentInfo.getContentId() + '_' + contentInfo.getSubId(), urlInfo.getUrl())
                .setMetadata(metadataSource)
                .setCacheTargetId(targetId)
                .setExpireTime(urlInfo.getExpireTime())
                .setClipPositions(0, contentInfo.getClipEnd())
                .setFadeOutDuration(contentInfo.getFadeOutDuration())
                .setTimelineOptions(options)
                .setEffectParams(effectParams)
                .setHeaders(headers)
                .setLogReportSpec(reportSpec)
                .setExtras(finalExtras)
                .setPlaybackFlags(flags)
                .build();

    }
}
