/*
 * Holds the state of one download: channel and episode numbers, progress against a max, a
 * DownloadState and a channel name. Records are made through Builder, which takes the state up
 * front and copies its fields into a new record on each build(). After that, the public setters
 * can change the numbers and state in place. Of these fields, only the channel name and the state
 * can be read back.
 */
package app.download4;

import androidx.annotation.NonNull;

import app.download3.DownloadState;

public class DownloadRecord {

    /**
     * Package-private static so that Builder can fill channelName. The record has no public
     * instance setter for it, so outside this package the name can only be set through a builder.
     */
    static void setChannelName(DownloadRecord record, String channelName) {
        record.channelName = channelName;
    }

    public static Builder newBuilder(DownloadState state) {
        return new Builder(state);
    }

    private int channelNo;
    private int episodeNo;
    private long progress;
    private long max;
    private DownloadState state;
    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    @NonNull
    public DownloadState getState() {
        return state;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setState(@NonNull DownloadState state) {
        this.state = state;
    }

    public static class Builder {
        private int channelNo;
        private int episodeNo;
        private long progress;
        private long max;
        @NonNull
        private DownloadState state;
        private String channelName;

        public Builder(@NonNull DownloadState state) {
            this.state = state;
        }

        /**
         * Each call makes a new record, so one builder can yield several independent records.
         * Fields never set stay 0, and the name stays null.
         */
        public DownloadRecord build() {
            DownloadRecord record = new DownloadRecord();
            record.setChannelNo(channelNo);
            record.setEpisodeNo(episodeNo);
            record.setProgress(progress);
            record.setMax(max);
            record.setState(state);
            DownloadRecord.setChannelName(record, channelName);
            return record;
        }

        public Builder withChannelNo(int channelNo) {
            this.channelNo = channelNo;
            return this;
        }

        public Builder withEpisodeNo(int episodeNo) {
            this.episodeNo = episodeNo;
            return this;
        }

        public Builder withMax(long max) {
            this.max = max;
            return this;
        }

        public Builder withChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder withProgress(long progress) {
            this.progress = progress;
            return this;
        }
    }
}
