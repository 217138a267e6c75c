/*
 * Describes one episode download for whoever receives it: channel and episode numbers, title,
 * progress against a max, an optional state and the channel name. Builder fills a single event
 * through the public setters and hands that same object out. Unlike DownloadRecord, no state is
 * required, so the state may be null. Getters cover every field except the channel name, which
 * shows only in toString.
 */
package app.download4;

import androidx.annotation.Nullable;

import app.download3.DownloadState;

public class EpisodeDownloadEvent {
    public static class Builder {

        /**
         * One instance per builder, created up front. build() returns it without copying, so
         * calling with* after build() changes the event already returned, and each build() gives
         * the same object.
         */
        private final EpisodeDownloadEvent event = new EpisodeDownloadEvent();

        public EpisodeDownloadEvent build() {
            return event;
        }

        public Builder withChannelName(String channelName) {
            event.setChannelName(channelName);
            return this;
        }

        public Builder withChannelNo(int channelNo) {
            event.setChannelNo(channelNo);
            return this;
        }

        public Builder withEpisodeNo(int episodeNo) {
            event.setEpisodeNo(episodeNo);
            return this;
        }

        public Builder withEpisodeTitle(String episodeTitle) {
            event.setEpisodeTitle(episodeTitle);
            return this;
        }

        public Builder withMax(long max) {
            event.setMax(max);
            return this;
        }

        public Builder withProgress(long progress) {
            event.setProgress(progress);
            return this;
        }

        public Builder withState(DownloadState state) {
            event.setState(state);
            return this;
        }
    }

    private int channelNo;
    private int episodeNo;
    private String episodeTitle;
    private long max;
    private long progress;
    /**
     * Null when the builder or caller never set a state; readers of getState must handle that.
     */
    @Nullable
    private DownloadState state;
    private String channelName;

    public int getChannelNo() {
        return channelNo;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    @Nullable
    public DownloadState getState() {
        return state;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setState(@Nullable DownloadState state) {
        this.state = state;
    }

    /**
     * Example output: EpisodeDownloadEvent{channelNo=3, episodeNo=7, max=100, progress=40,
     * state=..., channelName='a', episodeTitle='b'}. A null string prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "EpisodeDownloadEvent{" +
                "channelNo=" + channelNo +
                ", episodeNo=" + episodeNo +
                ", max=" + max +
                ", progress=" + progress +
                ", state=" + state +
                ", channelName='" + channelName + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                '}';
    }
}
