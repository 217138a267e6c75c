/*
 * Pairs a channel and a series, each with a number and a name, with a page of that series'
 * episodes. It is a mutable value object whose fields are bound to JSON keys of the same names. No
 * accessor computes or checks anything, so offset, limit and totalCount are kept exactly as
 * received alongside the episode list.
 */
package com.naver.naveraudio.network.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.naver.naveraudio.legacy.vo.EpisodeVO;

import java.util.List;

public class SeriesEndResponse {
    @JsonProperty("channelNo")
    private int channelNo;
    @JsonProperty("channelName")
    private String channelName;
    @JsonProperty("seriesNo")
    private int seriesNo;
    @JsonProperty("seriesName")
    private String seriesName;

    /**
     * offset, limit and totalCount are independent ints. Nothing here ensures that episodes holds
     * at most limit entries or that offset stays below totalCount.
     */
    @JsonProperty("offset")
    private int offset;

    @JsonProperty("limit")
    private int limit;

    @JsonProperty("totalCount")
    private int totalCount;

    @JsonProperty("episodes")
    private List<EpisodeVO> episodes;

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    /**
     * Returns the held list, not a copy; it stays null if it was never set.
     */
    public List<EpisodeVO> getEpisodes() {
        return episodes;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSeriesNo() {
        return seriesNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setEpisodes(List<EpisodeVO> episodes) {
        this.episodes = episodes;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesNo(int seriesNo) {
        this.seriesNo = seriesNo;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Logs every field on one line; the episode list prints each element through that element's
     * own toString.
     */
    @Override
    public String toString() {
        return "SeriesEndResponse{" +
                "channelNo=" + channelNo +
                ", channelName='" + channelName + '\'' +
                ", seriesNo=" + seriesNo +
                ", seriesName='" + seriesName + '\'' +
                ", offset=" + offset +
                ", limit=" + limit +
                ", totalCount=" + totalCount +
                ", episodes=" + episodes +
                '}';
    }
}
