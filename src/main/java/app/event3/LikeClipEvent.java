/*
 * Immutable event value carrying a channel episode's like state and its count, which is passed
 * through as given and never recomputed; toString lists all four fields for logging.
 */
package app.event3;

public class LikeClipEvent {

    private int channelNo;
    private int episodeNo;
    private boolean isLike;
    private int count;

    public LikeClipEvent(int channelNo, int episodeNo, boolean isLike, int count) {
        this.channelNo = channelNo;
        this.episodeNo = episodeNo;
        this.isLike = isLike;
        this.count = count;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getCount() {
        return count;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public boolean isLike() {
        return isLike;
    }

    @Override
    public String toString() {
        return "LikeClipEvent{" +
                "channelNo=" + channelNo +
                ", episodeNo=" + episodeNo +
                ", isLike=" + isLike +
                ", count=" + count +
                '}';
    }

}
