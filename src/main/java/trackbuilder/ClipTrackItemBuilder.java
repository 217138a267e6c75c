/*
 * Has the same shape as ClipOfflineTrackItemBuilder, but without a file uri. The setters return
 * this for chaining, and buildTrackItem turns the current field values into AudioSourceParams and
 * then a ClipTrackItem.
 */
package trackbuilder;

import androidx.annotation.NonNull;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader;
import com.naver.naveraudio.player.track.ClipTrackItem;
import com.naver.playback.MetadataSource;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.demographics.AgeGroupMapper;
import audiobook3.AudioSourceParams;
import sori.player.Sori;
import sori.player.SoriUserInfo;

/**
 * Builds a streaming clip track item, the way AudioBookTrackItemBuilder builds an audiobook one:
 * channel and episode ids, the signed-in user's id, age band and gender, and the request headers
 * with the given cookie.
 */
public class ClipTrackItemBuilder {
    private PlaybackHistorySync playbackHistorySync;
    private String referrer;
    private HashMap<String, Serializable> extras;
    private TimelineOptions timelineOptions;
    private String title;
    private final String contentId;
    private final String subId;
    private final MetadataSource metadataSource;

    public ClipTrackItemBuilder(@NonNull String contentId, @NonNull String subId,
                                @NonNull MetadataSource metadataSource) {
        this.contentId = contentId;
        this.subId = subId;
        this.metadataSource = metadataSource;
    }

    /**
     * Setters keep the last value given; a field left unset is null in the built params.
     */
    public ClipTrackItemBuilder setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    public ClipTrackItemBuilder setExtras(HashMap<String, Serializable> extras) {
        this.extras = extras;
        return this;
    }

    public ClipTrackItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ClipTrackItemBuilder setTimelineOptions(TimelineOptions timelineOptions) {
        this.timelineOptions = timelineOptions;
        return this;
    }

    /**
     * The cookie comes from the caller; unlike the offline builder, this method does no cookie
     * lookup of its own.
     */
    public ClipTrackItem buildTrackItem(String cookie) {
        HashMap<String, String> headers = AudioPlatformRequestHeader.getDefaultHeader(cookie);

        String userId = null;
        String ageBand = null;
        String gender = null;
        // The user is read at build time, so signing in or out between builds changes the item.
        // With no user, the id, age band and gender stay null.
        SoriUserInfo userInfo = Sori.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
            // Age band and gender both come from the same gender-age token.
            ageBand = AgeGroupMapper.toAgeBand(userInfo.getGenderAgeToken());
            gender = AgeGroupMapper.toGenderCode(userInfo.getGenderAgeToken());
        }

        AudioSourceParams params = new AudioSourceParams(contentId, subId, playbackHistorySync, timelineOptions, null, title, userId, referrer, ageBand, gender, -1, 0);
        // Every call makes a new params object and a new item, so the builder can be reused.
        return new ClipTrackItem(params, metadataSource, null, headers, extras, 0);
    }
}
