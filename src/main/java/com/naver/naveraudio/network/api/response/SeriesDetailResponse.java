/*
 * Holds the details of one series: image URL, description, episode count, an episode approval
 * timestamp, channel and series numbers, and series name. The annotations bind each field to a
 * JSON key of the same name. The only logic is the constructor's default for imageUrl; every other
 * value is stored and returned unchanged.
 */
package com.naver.naveraudio.network.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * {
 * "imageUrl": "...",<p>
 * "description": "simple description",<p>
 * "episodeCount": 12,<p>
 * "episodeApprovalTimestamp": 124123214,
 * "channelNo": 1101,<p>
 * "seriesNo": 13413,<p>
 * "seriesName": "contents name"<p>
 * <br>
 * }
 */

public class SeriesDetailResponse {
    @JsonProperty("imageUrl")
    private String imageUrl;

    @JsonProperty("description")
    private String description;

    /**
     * Stored as received; it is not derived from any list.
     */
    @JsonProperty("episodeCount")
    private int episodeCount;

    /**
     * Kept as a raw long; no unit conversion happens here.
     */
    @JsonProperty("episodeApprovalTimestamp")
    private long episodeApprovalTimestamp;

    @JsonProperty("channelNo")
    private int channelNo;

    @JsonProperty("seriesNo")
    private int seriesNo;

    @JsonProperty("seriesName")
    private String seriesName;

    /**
     * Starts imageUrl as an empty string instead of null, so a payload without that key still
     * leaves a non-null value. A later setImageUrl(null), or an explicit null in the data, still
     * replaces it.
     */
    public SeriesDetailResponse() {
        imageUrl = "";
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getDescription() {
        return description;
    }

    public long getEpisodeApprovalTimestamp() {
        return episodeApprovalTimestamp;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSeriesNo() {
        return seriesNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEpisodeApprovalTimestamp(long episodeApprovalTimestamp) {
        this.episodeApprovalTimestamp = episodeApprovalTimestamp;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesNo(int seriesNo) {
        this.seriesNo = seriesNo;
    }

    /**
     * Prints every field on one line for logging, with string values in single quotes.
     */
    @Override
    public String toString() {
        return "SeriesDetailResponse{" +
                "channelNo=" + channelNo +
                ", seriesNo=" + seriesNo +
                ", seriesName='" + seriesName + '\'' +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", episodeCount=" + episodeCount + '\'' +
                ", episodeApprovalTimestamp=" + episodeApprovalTimestamp +
                '}';
    }
}
