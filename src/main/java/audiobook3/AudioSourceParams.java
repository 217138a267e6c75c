/*
 * An immutable value holder: every field is final and set once in the constructor, and the getters
 * return them unchanged, with getLogInfo giving the same PlaybackHistorySync as
 * getPlaybackHistorySync. Identity rests on contentId, subId and userId only. Two params that
 * differ just in title, referrer, timeline options or clip values therefore count as the same
 * track in hash-based collections. Being Serializable, it can travel in bundles or intents when
 * its PlaybackHistorySync and TimelineOptions values serialize too.
 */
package audiobook3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.PlaybackHistorySync;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.Objects;

/**
 * What a source loader needs to fetch and report one audio track: the content id and the sub id
 * (channel and episode, or audiobook and chapter), the user's log fields, and the clip end and
 * fade-out that a sample plays with (-1 and 0 when the whole track plays).
 */
public class AudioSourceParams implements Serializable {
    private final String contentId;
    private final String subId;
    private final PlaybackHistorySync playbackHistorySync;
    private final TimelineOptions timelineOptions;
    private final String albumId;
    private final String title;
    private final String userId;
    private final String referrer;
    private final String ageBand;
    private final String gender;
    private final long clipEnd;
    private final long fadeOutDuration;

    /**
     * contentId and subId must be non-null because equals dereferences them directly. A null
     * userId and the other nullable fields are allowed.
     */
    public AudioSourceParams(@NonNull String contentId, @NonNull String subId,
                             @Nullable PlaybackHistorySync playbackHistorySync,
                             @Nullable TimelineOptions timelineOptions, @Nullable String albumId,
                             @Nullable String title, @Nullable String userId,
                             @Nullable String referrer, @Nullable String ageBand,
                             @Nullable String gender, long clipEnd, long fadeOutDuration) {
        this.contentId = contentId;
        this.subId = subId;
        this.playbackHistorySync = playbackHistorySync;
        this.timelineOptions = timelineOptions;
        this.albumId = albumId;
        this.title = title;
        this.userId = userId;
        this.referrer = referrer;
        this.ageBand = ageBand;
        this.gender = gender;
        this.clipEnd = clipEnd;
        this.fadeOutDuration = fadeOutDuration;
    }

    @NonNull
    public String getContentId() {
        return contentId;
    }

    @NonNull
    public String getSubId() {
        return subId;
    }

    @Nullable
    public PlaybackHistorySync getPlaybackHistorySync() {
        return playbackHistorySync;
    }

    @Nullable
    public PlaybackHistorySync getLogInfo() {
        return playbackHistorySync;
    }

    @Nullable
    public TimelineOptions getTimelineOptions() {
        return timelineOptions;
    }

    @Nullable
    public String getAlbumId() {
        return albumId;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getReferrer() {
        return referrer;
    }

    @Nullable
    public String getAgeBand() {
        return ageBand;
    }

    @Nullable
    public String getGender() {
        return gender;
    }

    public long getClipEnd() {
        return clipEnd;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    /**
     * Two params for the same track and user are equal, so track items built from them share an
     * id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioSourceParams)) return false;
        AudioSourceParams that = (AudioSourceParams) o;
        // userId goes through Objects.equals, so two params whose userIds are both null still
        // match when their ids agree.
        return contentId.equals(that.contentId) && subId.equals(that.subId)
                && Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps equal params in the same bucket.
        // Adding a field to one of the two methods without the other would break HashMap and
        // HashSet lookups.
        return Objects.hash(contentId, subId, userId);
    }

    @Override
    public String toString() {
        // The user's id, age band and gender are left out of this text, as are the history and
        // timeline objects.
        return "AudioSourceParams{contentId='" + contentId + "', subId='" + subId + "', title='"
                + title + "', referrer='" + referrer + "', clipEnd=" + clipEnd
                + ", fadeOutDuration=" + fadeOutDuration + '}';
    }
}
