/*
 * A fluent builder: the constructor takes the local file uri, the ids and the metadata source, and
 * each setter returns this for chaining. buildTrackItem reads the cookie and the signed-in user at
 * call time. It packs them with the fields into AudioSourceParams and wraps the result in a
 * ClipOfflineTrackItem together with the file uri.
 */
package trackbuilder;

import androidx.annotation.NonNull;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.service.audioplatform.AudioPlatformApi;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.naveraudio.player.track.ClipOfflineTrackItem;
import com.naver.playback.MetadataSource;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.demographics.AgeGroupMapper;
import app.util3.CookieUtils;
import audiobook3.AudioSourceParams;
import sori.player.Sori;
import sori.player.SoriUserInfo;

/**
 * Builds a track item for a downloaded clip file, the way AudioBookOfflineTrackItemBuilder builds
 * an audiobook one; the request headers carry the audio platform cookie read at build time.
 */
public class ClipOfflineTrackItemBuilder {
    private PlaybackHistorySync playbackHistorySync;
    private String referrer;
    private HashMap<String, Serializable> extras;
    private TimelineOptions timelineOptions;
    private String title;
    private final String uriString;
    private final String contentId;
    private final String subId;
    private final MetadataSource metadataSource;

    public ClipOfflineTrackItemBuilder(@NonNull String uriString, @NonNull String contentId, @NonNull String subId,
                                @NonNull MetadataSource metadataSource) {
        this.uriString = uriString;
        this.contentId = contentId;
        this.subId = subId;
        this.metadataSource = metadataSource;
    }

    /**
     * Setters keep the last value given; a field left unset is null in the built params.
     */
    public ClipOfflineTrackItemBuilder setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    public ClipOfflineTrackItemBuilder setExtras(HashMap<String, Serializable> extras) {
        this.extras = extras;
        return this;
    }

    public ClipOfflineTrackItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ClipOfflineTrackItemBuilder setTimelineOptions(TimelineOptions timelineOptions) {
        this.timelineOptions = timelineOptions;
        return this;
    }

    public ClipOfflineTrackItem buildTrackItem() {
        // The cookie is looked up for the audio platform's base url on each build, so items built
        // after a sign-in change carry the current cookie.
        HashMap<String, String> headers = AudioPlatformRequestHeader.getDefaultHeader(CookieUtils.getCookie(AudioPlatformApi.getBaseUrl()));

        String userId = null;
        String ageBand = null;
        String gender = null;
        SoriUserInfo userInfo = Sori.getUserInfo();
        // When no user is signed in, the user id, age band and gender stay null in the params.
        if (userInfo != null) {
            userId = userInfo.getUserId();
            // Age band and gender are both derived from the same gender-age token.
            ageBand = AgeGroupMapper.toAgeBand(userInfo.getGenderAgeToken());
            gender = AgeGroupMapper.toGenderCode(userInfo.getGenderAgeToken());
        }

        AudioSourceParams params = new AudioSourceParams(contentId, subId, playbackHistorySync, timelineOptions, null, title, userId, referrer, ageBand, gender, -1, 0);
        // Every call makes a new params object and a new item, so the builder can be reused after
        // a setter changes a field.
        return new ClipOfflineTrackItem(uriString, params, metadataSource, null, headers, extras, 0);
    }
}
