/*
 * Pairs a channel (number, id, name and type code) with a page of its series. It is a mutable
 * value object whose fields are bound to JSON keys of the same names. The channel is identified
 * twice, by the int channelNo and the String channelId, and nothing here links the two. The paging
 * values are stored as received.
 */
package com.naver.naveraudio.network.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.naver.naveraudio.legacy.vo.SeriesVO;

import java.util.List;

public class SeriesResponse {
    @JsonProperty("channelNo")
    private int channelNo;
    @JsonProperty("channelId")
    private String channelId;
    @JsonProperty("channelName")
    private String channelName;
    /**
     * Kept as raw text; no set of allowed codes is checked here.
     */
    @JsonProperty("channelTypeCode")
    private String channelTypeCode;

    /**
     * offset, limit and totalCount are stored as received and never compared with the size of
     * series.
     */
    @JsonProperty("offset")
    private int offset;

    @JsonProperty("limit")
    private int limit;

    @JsonProperty("totalCount")
    private int totalCount;

    @JsonProperty("series")
    private List<SeriesVO> series;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getChannelTypeCode() {
        return channelTypeCode;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Returns the held list itself, so a caller that changes it also changes this response.
     */
    public List<SeriesVO> getSeries() {
        return series;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setChannelTypeCode(String channelTypeCode) {
        this.channelTypeCode = channelTypeCode;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSeries(List<SeriesVO> series) {
        this.series = series;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Logs all fields on one line and includes both channelNo and channelId, so either identifier
     * can be matched.
     */
    @Override
    public String toString() {
        return "SeriesResponse{" +
                "channelNo=" + channelNo +
                ", channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelTypeCode='" + channelTypeCode + '\'' +
                ", offset=" + offset +
                ", limit=" + limit +
                ", totalCount=" + totalCount +
                ", series=" + series +
                '}';
    }
}
