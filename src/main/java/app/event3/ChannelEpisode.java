/*
 * Immutable pair identifying an episode by its channel number and episode number, both set once in
 * the constructor.
 */
package app.event3;

public class ChannelEpisode {
    private int channelNo;
    private int episodeNo;


    public ChannelEpisode(int channelNo, int episodeNo) {
        this.channelNo = channelNo;
        this.episodeNo = episodeNo;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }
}
