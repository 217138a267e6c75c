/*
 * Turns a content id into a DownloadSource in two stages. requestDownloadSource reads the stored
 * cookie for the audio platform base URL and hands off to requestDownloadToken, which fetches an
 * encrypted audio token as a Single. When the token arrives, flatMap passes it to
 * buildDownloadRequest, which decodes it and picks DRM or progressive settings. The chosen type,
 * URL, cid and license URL are then repackaged with the caller's key and cookie. Exceptions thrown
 * inside the flatMap reach subscribers as the Single's error rather than as a throw.
 */
package app.download2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.service.RetryInterceptor;
import com.naver.audio.service.audioplatform.AudioInfo;
import com.naver.audio.service.audioplatform.AudioPlatformApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.audio.service.audioplatform.AudioPlatformTokenUtils;
import com.naver.audio.service.audioplatform.AudioResponse;
import com.naver.audio.service.audioplatform.DrmInfo;
import com.naver.naveraudio.player.service.AudioClipApi;
import com.naver.naveraudio.player.service.AudioClipAudioToken;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.HashMap;

import sori.player.AudioPlatformSettings;
import sori.player.Sori;

import io.reactivex.functions.Function;

import app.util3.CookieUtils;

public class DownloadTokenFetcher {

    /**
     * Each missing piece (settings, decoded response, audio info, DRM info, URL) throws
     * IllegalStateException, which inside the flatMap becomes the Single's error. The type string
     * must match exactly, since TextUtils.equals is case-sensitive: "drm" in lower case falls
     * through to the unknown-type branch. The start time is stamped at decode time.
     */
    @NonNull
    private DownloadRequest buildDownloadRequest(@NonNull String cid,
                                                 @NonNull String encryptedToken) throws Exception {
        AudioPlatformSettings audioPlatformSettings = Sori.getConfiguration().getAudioPlatformSettings();
        if (audioPlatformSettings == null) { throw new IllegalStateException("audioPlatformSettings == null"); }
        AudioResponse audioResponse = AudioPlatformTokenUtils.parseAudioPlatformToken(encryptedToken);
        if (audioResponse == null) { throw new IllegalStateException("AudioResponse == null"); }
        AudioInfo audioInfo = audioResponse.getAudioInfo();
        if (audioInfo == null) { throw new IllegalStateException("audioInfo == null");}
        String type = audioInfo.getType();
        // request type 0 is a DRM stream, 1 a progressive download
        if (TextUtils.equals(type, "DRM")) {
            DrmInfo drm = audioResponse.getDrmInfo();
            if (drm == null) { throw new IllegalStateException("drm == null"); }
            // DRM downloads take their cid, license URL and expiry from the DRM block, not from
            // the audio info.
            String streamCid = drm.getCid();
            String licenseUrl = drm.getLicenseUrl();
            long expireTime = drm.getExpireTime();

            String contentUrl = audioInfo.getUrl();
            if (contentUrl == null) { throw new IllegalStateException("contentUrl == null"); }
            return new DownloadRequest.DownloadRequestBuilder(0, contentUrl)
                    .setStartTime(System.currentTimeMillis())
                    .setExpireTime(expireTime)
                    .setDrmInfo(streamCid, licenseUrl)
                    .build();
        } else if (TextUtils.equals(type, "PROGRESSIVE")) {
            String contentUrl = audioInfo.getUrl();
            if (contentUrl == null) { throw new IllegalStateException("audioInfo.getUrl() == null");}
            // No DRM info is set here, so the request's cid and license URL stay null.
            return new DownloadRequest.DownloadRequestBuilder(1, contentUrl)
                    .setStartTime(System.currentTimeMillis())
                    .setExpireTime(audioInfo.getExpireTime())
                    .build();
        } else {
            throw new IllegalStateException("unknown download type");
        }
    }

    /**
     * The settings check runs while the Single is being assembled, so a missing configuration
     * throws straight to the caller instead of arriving as an error. The header map built from the
     * cookie is passed to the token call.
     */
    private Single<DownloadSource> requestDownloadToken (
            @NonNull final String downloadKey,
            @NonNull final String cid,
            @NonNull String serviceId,
            @NonNull String domainCode,
            @NonNull String playTypeCode,
            @NonNull String resourceHandleKey,
            @Nullable final String cookie
    ) {
        AudioPlatformSettings settings  = Sori.getConfiguration().getAudioPlatformSettings();
        if (settings == null) { throw new IllegalStateException("audioPlatformSettings == null"); }

        HashMap<String, String> requestHeaders = AudioPlatformRequestHeader.getDefaultHeader(cookie);
        RetryInterceptor interceptor = new RetryInterceptor(settings.getServerSettings().getAudioPlatformServer(),requestHeaders);

        Single<AudioClipAudioToken> token = AudioClipApi.getAudioPlatformToken(cid, serviceId, domainCode, playTypeCode, resourceHandleKey, requestHeaders);
        return token.flatMap(new Function<AudioClipAudioToken, SingleSource<DownloadSource>>() {
            @Override
            public SingleSource<DownloadSource> apply(AudioClipAudioToken baseAudioClipAudioToken) throws Exception {
                String encryptedToken = baseAudioClipAudioToken.getAudioToken();
                // A response without a token fails the Single instead of building a source with no
                // URL.
                if (encryptedToken != null) {
                    DownloadRequest request = buildDownloadRequest(cid, encryptedToken);
                    // Type, URL, cid and license URL come from the decoded token, so cid and
                    // license URL are null for a PROGRESSIVE request. The key and cookie are the
                    // caller's, passed through unchanged.
                    return Single.just(
                            new DownloadSource(request.getType(), downloadKey, request.getCid(), request.getUrl(), request.getLicenseUrl(), cookie)
                    );
                } else {
                    return Single.error(new IllegalStateException("encryptedToken == null"));
                }
            }
        });
    }

    /**
     * Public entry point; the cookie is read once, at call time, and attached to the token
     * request.
     */
    public Single<DownloadSource> requestDownloadSource(
            @NonNull final String downloadKey,
            @NonNull final String cid,
            @NonNull String serviceId,
            @NonNull String domainCode,
            @NonNull String playTypeCode,
            @NonNull String resourceHandleKey
    ) {
        return requestDownloadToken(
                downloadKey,
                cid,
                serviceId,
                domainCode,
                playTypeCode,
                resourceHandleKey,
                CookieUtils.getCookie(AudioPlatformApi.getBaseUrl())
        );
    }


}
