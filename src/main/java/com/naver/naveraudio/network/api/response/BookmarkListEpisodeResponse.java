/*
 * Holds one episode's details together with a page of its bookmarks, as a plain mutable value
 * object that is filled field by field through its setters and read back through matching getters.
 * No method derives or checks anything. Each getter hands back exactly what the last setter
 * stored, or the Java default (0, false or null) if no setter was called. The toString output is
 * the only method that reads all the fields together.
 */
package com.naver.naveraudio.network.api.response;

import com.naver.naveraudio.legacy.vo.AudioInfo;
import com.naver.naveraudio.legacy.vo.Bookmark;

import java.util.List;

public class BookmarkListEpisodeResponse {
    /**
     * Identity and text of the episode that the bookmarks belong to; the numbers stay 0 and the
     * strings stay null until they are set.
     */
    private int channelNo;
    private String channelName;
    private int episodeNo;
    private String episodeTitle;
    private String audioId;
    private String description;
    private String userId;

    /**
     * Paging data for the bookmark list. offset and totalCount are stored as given and never
     * compared with the size of bookmarks, so the list may hold fewer entries than totalCount.
     */
    private int offset;
    private int totalCount;
    private List<Bookmark> bookmarks;

    /**
     * Timestamps are kept as raw long values; nothing here converts their unit or checks their
     * order.
     */
    private long modifyTimestamp;
    private long approvalTimestamp;
    private List<AudioInfo> audioFiles;
    private String imageUrl;

    /**
     * bookmarkNo sits beside the bookmark list, but nothing here ties it to any entry of that
     * list.
     */
    private int bookmarkNo;
    private int playTime;
    /**
     * The boolean fields keep an "is" prefix, while their setters drop it (setAudioEncrypt,
     * setAudioDownload) and their getters reuse the field name.
     */
    private boolean isAudioEncrypt;
    private boolean isAudioDownload;

    public long getApprovalTimestamp() {
        return approvalTimestamp;
    }

    public List<AudioInfo> getAudioFiles() {
        return audioFiles;
    }

    public String getAudioId() {
        return audioId;
    }

    public int getBookmarkNo() {
        return bookmarkNo;
    }

    /**
     * Returns the held list itself rather than a copy, so edits made by the caller also change
     * this response; getAudioFiles behaves the same way.
     */
    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getDescription() {
        return description;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getModifyTimestamp() {
        return modifyTimestamp;
    }

    public int getOffset() {
        return offset;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAudioDownload() {
        return isAudioDownload;
    }

    public boolean isAudioEncrypt() {
        return isAudioEncrypt;
    }

    public void setApprovalTimestamp(
        long approvalTimestamp) {
        this.approvalTimestamp = approvalTimestamp;
    }

    public void setAudioDownload(boolean audioDownload) {
        isAudioDownload = audioDownload;
    }

    public void setAudioEncrypt(boolean audioEncrypt) {
        isAudioEncrypt = audioEncrypt;
    }

    public void setAudioFiles(List<AudioInfo> audioFiles) {
        this.audioFiles = audioFiles;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setBookmarkNo(int bookmarkNo) {
        this.bookmarkNo = bookmarkNo;
    }

    public void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModifyTimestamp(long modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Joins every field into one line for logs. List fields print through their own toString, and
     * a null string prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "BookmarkListEpisodeResponse{" +
                "channelNo=" + channelNo +
                ", channelName='" + channelName + '\'' +
                ", episodeNo=" + episodeNo +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", bookmarkNo=" + bookmarkNo +
                ", audioId='" + audioId + '\'' +
                ", description='" + description + '\'' +
                ", userId='" + userId + '\'' +
                ", offset=" + offset +
                ", totalCount=" + totalCount +
                ", bookmarks=" + bookmarks +
                ", modifyTimestamp=" + modifyTimestamp +
                ", approvalTimestamp=" + approvalTimestamp +
                ", audioFiles=" + audioFiles +
                ", imageUrl='" + imageUrl + '\'' +
                ", playTime=" + playTime +
                ", isAudioEncrypt=" + isAudioEncrypt +
                ", isAudioDownload=" + isAudioDownload +
                '}';
    }
}
