/*
 * Collects the arguments for an AudioBookOfflineTrackItem. Content name, id, type and metadata
 * come from the constructor, and referrer, extras, title and timeline options come through chained
 * setters. Building reads the platform cookie, turns it into default request headers, adds the
 * current user's id and demographics, and packs the rest into an AudioSourceParams whose first two
 * arguments are the content id and content type.
 */
package audiobook3;

import androidx.annotation.NonNull;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.service.audioplatform.AudioPlatformApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.naveraudio.player.track.AudioBookOfflineTrackItem;
import com.naver.playback.MetadataSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.util3.CookieUtils;
import app.demographics.AgeGroupMapper;
import sori.player.SoriUserInfo;
import sori.player.Sori;

public class AudioBookOfflineTrackItemBuilder {
    private PlaybackHistorySync playbackHistorySync;
    private String referrer;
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
    private final MetadataSource metadataSource;

    public AudioBookOfflineTrackItemBuilder(@NonNull String contentName,
                                            @NonNull String contentId,
                                            @NonNull String contentType,
                                            @NonNull MetadataSource metadataSource) {
        this.contentName = contentName;
        this.contentId = contentId;
        this.contentType = contentType;
        this.metadataSource = metadataSource;
    }

    public AudioBookOfflineTrackItemBuilder setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    /**
     * Stored as given, not copied, so the caller's later changes reach the built item.
     */
    public AudioBookOfflineTrackItemBuilder setExtras(HashMap<String, Serializable> extras) {
        this.extras = extras;
        return this;
    }

    public AudioBookOfflineTrackItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AudioBookOfflineTrackItemBuilder setTimelineOptions(TimelineOptions timelineOptions) {
        this.timelineOptions = timelineOptions;
        return this;
    }

    /**
     * Reads the cookie for the platform base URL at each call and delegates to the cookie
     * overload.
     */
    public AudioBookOfflineTrackItem buildTrackItem() {
        return buildTrackItem(CookieUtils.getCookie(AudioPlatformApi.getBaseUrl()));
    }

    /**
     * Fresh headers are built on every call. Without a user, the user id, age band and gender stay
     * null, and the last two both come from one gender-age token.
     */
    public AudioBookOfflineTrackItem buildTrackItem(String cookie) {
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

        AudioSourceParams params = new AudioSourceParams(contentId, contentType, playbackHistorySync, timelineOptions, albumId, title, userId, referrer, ageBand, gender, startOffset, playOffset);
        // contentName is the only builder value passed to the item outside the params.
        return new AudioBookOfflineTrackItem(contentName, params, metadataSource, effectParams, headers, extras, flags);
    }
}
