/*
 * Describes one category and a page of its channels, as a mutable value object that is set and
 * read through paired accessors and has no logic of its own. The category fields (number, name,
 * type code, link text and link URL) sit beside the paging values offset, limit and totalCount and
 * the channel list. None of these values is checked against another, so the list may be shorter
 * than limit or totalCount.
 */
package com.naver.naveraudio.network.api.response;

import com.naver.naveraudio.legacy.vo.ChannelVO;

import java.util.List;

public class CategoryChannelsResponse {

    private int categoryNo;
    private String categoryName;
    private String categoryTypeCode;
    private String linkText;
    private String linkUrl;

    /**
     * The paging values are stored exactly as they are set; nothing here computes a next offset
     * from them or caps the list at limit.
     */
    private int offset;
    private int limit;
    private int totalCount;
    private List<ChannelVO> channels;

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryNo() {
        return categoryNo;
    }

    public String getCategoryTypeCode() {
        return categoryTypeCode;
    }

    /**
     * Returns the held list, not a copy; if the list was never set, this returns null.
     */
    public List<ChannelVO> getChannels() {
        return channels;
    }

    public int getLimit() {
        return limit;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNo(int categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setCategoryTypeCode(String categoryTypeCode) {
        this.categoryTypeCode = categoryTypeCode;
    }

    public void setChannels(List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The channel list is printed under the label "episodes", so search the logs for that label
     * rather than "channels".
     */
    @Override
    public String toString() {
        return "CategoryChannelsResponse{" +
                "categoryNo=" + categoryNo +
                ", categoryName='" + categoryName + '\'' +
                ", categoryTypeCode='" + categoryTypeCode + '\'' +
                ", linkText='" + linkText + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", offset=" + offset +
                ", limit=" + limit +
                ", totalCount=" + totalCount +
                ", episodes=" + channels +
                '}';
    }
}
