/*
 * Collects the arguments for an AudioBookTrackItem. Content name, id and metadata come from the
 * constructor, and offsets, referrer, extras, title and timeline options come through chained
 * setters. Building reads the platform cookie, turns it into default request headers, adds the
 * current user's id and demographics, and packs everything into an AudioSourceParams led by the
 * content name and content id.
 */
package audiobook3;

import androidx.annotation.NonNull;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.service.audioplatform.AudioPlatformApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.naveraudio.player.track.AudioBookTrackItem;
import com.naver.playback.MetadataSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.util3.CookieUtils;
import app.demographics.AgeGroupMapper;
import sori.player.SoriUserInfo;
import sori.player.Sori;

public class AudioBookTrackItemBuilder {
    private PlaybackHistorySync playbackHistorySync;
    private String referrer;
    /**
     * startOffset stays -1 and playOffset 0 unless their setters are called; both pass straight
     * into AudioSourceParams.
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
    private final MetadataSource metadataSource;

    public AudioBookTrackItemBuilder(@NonNull String contentName,
                                     @NonNull String contentId,
                                     @NonNull MetadataSource metadataSource) {
        this.contentName = contentName;
        this.contentId = contentId;
        this.metadataSource = metadataSource;
    }

    public AudioBookTrackItemBuilder setStartOffset(long offset) {
        this.startOffset = offset;
        return this;
    }

    public AudioBookTrackItemBuilder setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    /**
     * Stored as given, not copied, so the caller's later changes reach the built item.
     */
    public AudioBookTrackItemBuilder setExtras(HashMap<String, Serializable> extras) {
        this.extras = extras;
        return this;
    }

    public AudioBookTrackItemBuilder setPlayOffset(long offset) {
        this.playOffset = offset;
        return this;
    }

    public AudioBookTrackItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AudioBookTrackItemBuilder setTimelineOptions(TimelineOptions timelineOptions) {
        this.timelineOptions = timelineOptions;
        return this;
    }

    /**
     * Reads the cookie for the platform base URL at each call and delegates to the cookie
     * overload.
     */
    public AudioBookTrackItem buildTrackItem() {
        return buildTrackItem(CookieUtils.getCookie(AudioPlatformApi.getBaseUrl()));
    }

    /**
     * Fresh headers are built on every call. Without a user, the user id, age band and gender stay
     * null, and the last two derive from the same gender-age token.
     */
    public AudioBookTrackItem buildTrackItem(String cookie) {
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

        // contentName and contentId fill the first two params arguments; the track item gets no
        // separate content name.
        AudioSourceParams params = new AudioSourceParams(contentName, contentId, playbackHistorySync, timelineOptions, albumId, title, userId, referrer, ageBand, gender, startOffset, playOffset);
        return new AudioBookTrackItem(params, metadataSource, effectParams, headers, extras, flags);
    }
}
