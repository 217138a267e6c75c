/*
 * Holds one series as an immutable value built with SeriesEpisodesModelBuilder: its channel and
 * series numbers, names, description, image URL and episode count. It implements Shareable so
 * sharing code can treat a series like other content. The share type is always SERIES, the content
 * type is built from the channel and series numbers, and the share data wraps the model itself.
 */
package series.end;

import androidx.annotation.NonNull;

import app.content.type.ContentType;

import app.share2.ShareData;
import app.share2.SeriesShareData;
import app.share2.Shareable;

import content2.ShareContentType;
import content2.SeriesContentType;

public class SeriesEpisodesModel implements Shareable {
    private final String channelName;
    private final String description;
    private final String imageUrl;
    private final int channelNo;
    private final int episodeCount;
    private final String seriesName;
    private final int seriesNo;

    /**
     * Copies every field from the builder once; fields never set on the builder stay null or 0.
     */
    private SeriesEpisodesModel(@NonNull SeriesEpisodesModelBuilder builder) {
        this.channelNo = builder.channelNo;
        this.seriesNo = builder.seriesNo;
        this.seriesName = builder.seriesName;
        this.channelName = builder.channelName;
        this.description = builder.description;
        this.imageUrl = builder.imageUrl;
        this.episodeCount = builder.episodeCount;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public int getChannelNo() {
        return this.channelNo;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public int getSeriesNo() {
        return this.seriesNo;
    }

    @Override
    public ShareContentType getShareContentType() {
        // A new SeriesContentType is created on each call from channelNo and seriesNo.
        return new SeriesContentType(this.channelNo, this.seriesNo);
    }

    @Override
    public ShareData getShareData() {
        // Wraps this whole model in a new SeriesShareData on each call.
        return new SeriesShareData(this);
    }

    @Override
    public ContentType getShareType() {
        return ContentType.SERIES;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SeriesEpisodesModel{");
        // Prints every field, including description and episodeCount, which have no getters, e.g.
        // SeriesEpisodesModel{, channelNo=3, seriesNo=12, channelName='...', ...}.
        sb.append(", channelNo=").append(this.channelNo);
        sb.append(", seriesNo=").append(this.seriesNo);
        sb.append(", channelName='").append(this.channelName).append('\'');
        sb.append(", seriesName='").append(this.seriesName).append('\'');
        sb.append(", description='").append(this.description).append('\'');
        sb.append(", imageUrl='").append(this.imageUrl).append('\'');
        sb.append(", episodeCount=").append(this.episodeCount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Setters return the builder for chaining. build can be called more than once, and each call
     * makes a separate model from the values set so far.
     */
    public static class SeriesEpisodesModelBuilder {
        private int channelNo;
        private int episodeCount;
        private String seriesName;
        private int seriesNo;
        private String channelName;
        private String description;
        private String imageUrl;

        public SeriesEpisodesModel build() {
            return new SeriesEpisodesModel(this);
        }

        public SeriesEpisodesModelBuilder setChannelName(@NonNull String channelName) {
            this.channelName = channelName;
            return this;
        }

        public SeriesEpisodesModelBuilder setChannelNo(int channelNo) {
            this.channelNo = channelNo;
            return this;
        }

        public SeriesEpisodesModelBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SeriesEpisodesModelBuilder setEpisodeCount(int episodeCount) {
            this.episodeCount = episodeCount;
            return this;
        }

        public SeriesEpisodesModelBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SeriesEpisodesModelBuilder setSeriesName(String seriesName) {
            this.seriesName = seriesName;
            return this;
        }

        public SeriesEpisodesModelBuilder setSeriesNo(int seriesNo) {
            this.seriesNo = seriesNo;
            return this;
        }

    }
}
