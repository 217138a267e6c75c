/*
 * Collects the arguments for an AudioBookOfflineDrmTrackItem and builds it with request headers
 * and user demographics read at build time. Content name, id, type, URIs, source flags and
 * metadata are fixed by the constructor, while referrer, extras, title and timeline options come
 * through chained setters. The no-argument buildTrackItem reads the cookie for the platform base
 * URL and delegates to the cookie overload, which packs everything into an AudioSourceParams.
 */
package audiobook3;

import androidx.annotation.NonNull;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.service.audioplatform.AudioPlatformApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.naveraudio.player.track.AudioBookOfflineDrmTrackItem;
import com.naver.playback.MetadataSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.util3.CookieUtils;
import app.demographics.AgeGroupMapper;
import sori.player.SoriUserInfo;
import sori.player.Sori;

public class AudioBookOfflineDrmTrackItemBuilder {
    private PlaybackHistorySync playbackHistorySync;
    private String referrer;
    /**
     * These offsets start at -1 and 0 and pass unchanged into AudioSourceParams.
     */
    private long startOffset = -1;
    private long playOffset = 0;
    private HashMap<String, Serializable> extras;
    private TimelineOptions timelineOptions;
    private String title;
    private String albumId;
    private AudioEffectParams effectParams;
    private int flags;
    private final String contentName;
    private final String contentId;
    private final String contentType;
    private final String contentUri;
    /**
     * sourceUri and sourceFlags fill the first two AudioSourceParams arguments, the flags as a
     * string, so flags 3 become "3".
     */
    private final String sourceUri;
    private final int sourceFlags;
    private final MetadataSource metadataSource;

    public AudioBookOfflineDrmTrackItemBuilder(@NonNull String contentName,
                                               @NonNull String contentId,
                                               @NonNull String contentType,
                                               @NonNull String contentUri,
                                               @NonNull String sourceUri,
                                               int sourceFlags,
                                               @NonNull MetadataSource metadataSource) {
        this.contentName = contentName;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentUri = contentUri;
        this.sourceUri = sourceUri;
        this.sourceFlags = sourceFlags;
        this.metadataSource = metadataSource;
    }

    public AudioBookOfflineDrmTrackItemBuilder setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    /**
     * The map is stored as given, not copied, so later changes by the caller reach the built item.
     */
    public AudioBookOfflineDrmTrackItemBuilder setExtras(HashMap<String, Serializable> extras) {
        this.extras = extras;
        return this;
    }

    public AudioBookOfflineDrmTrackItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AudioBookOfflineDrmTrackItemBuilder setTimelineOptions(TimelineOptions timelineOptions) {
        this.timelineOptions = timelineOptions;
        return this;
    }

    /**
     * The cookie is read on every call, so the headers reflect the cookie present at build time.
     */
    public AudioBookOfflineDrmTrackItem buildTrackItem() {
        return buildTrackItem(CookieUtils.getCookie(AudioPlatformApi.getBaseUrl()));
    }

    /**
     * Each call builds fresh default headers from the cookie. Without a user, the user id, age
     * band and gender are all null; the age band and gender both derive from the same gender-age
     * token.
     */
    public AudioBookOfflineDrmTrackItem buildTrackItem(String cookie) {
        HashMap<String, String> headers = AudioPlatformRequestHeader.getDefaultHeader(cookie);

        String userId = null;
        String ageBand = null;
        String gender = null;
        SoriUserInfo userInfo = Sori.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
            ageBand = AgeGroupMapper.toAgeBand(userInfo.getGenderAgeToken());
            gender = AgeGroupMapper.toGenderCode(userInfo.getGenderAgeToken());
        }

        // contentName, contentId, contentType and contentUri go to the track item itself rather
        // than into the params.
        AudioSourceParams params = new AudioSourceParams(sourceUri, String.valueOf(sourceFlags), playbackHistorySync, timelineOptions, albumId, title, userId, referrer, ageBand, gender, startOffset, playOffset);
        return new AudioBookOfflineDrmTrackItem(contentName, contentId, contentType, contentUri, params, metadataSource, effectParams, headers, extras, flags);
    }
}
