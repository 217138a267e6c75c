package app.event3;

/**
 * The play count of the clip with this audio id changed; lists holding the clip show the new count.
 */
public class PlayCountChangeEvent {
    private final String audioId;
    private final long playCount;

    public PlayCountChangeEvent(String audioId, long playCount) {
        this.audioId = audioId;
        this.playCount = playCount;
    }

    public String getAudioId() {
        return audioId;
    }

    public long getPlayCount() {
        return playCount;
    }
}
