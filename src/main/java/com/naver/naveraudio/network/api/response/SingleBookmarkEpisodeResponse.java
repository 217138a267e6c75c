/*
 * Holds one episode's details together with a single bookmark, as a mutable value object whose
 * fields are bound to JSON keys of the same names by Jackson annotations. It carries the same
 * episode, paging, timestamp and media fields as BookmarkListEpisodeResponse, but holds one
 * Bookmark instead of a list and adds an isFromLive flag. Each getter returns what the last setter
 * or deserialization stored, or the Java default when nothing was set.
 */
package com.naver.naveraudio.network.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.naver.naveraudio.legacy.vo.AudioInfo;
import com.naver.naveraudio.legacy.vo.Bookmark;

import java.util.List;

public class SingleBookmarkEpisodeResponse {
    @JsonProperty("channelNo")
    private int channelNo;
    @JsonProperty("channelName")
    private String channelName;
    @JsonProperty("episodeNo")
    private int episodeNo;
    @JsonProperty("episodeTitle")
    private String episodeTitle;
    @JsonProperty("audioId")
    private String audioId;
    @JsonProperty("description")
    private String description;
    @JsonProperty("userId")
    private String userId;

    /**
     * offset and totalCount are kept even though only one bookmark is held; nothing here relates
     * them to that bookmark.
     */
    @JsonProperty("offset")
    private int offset;
    @JsonProperty("totalCount")
    private int totalCount;
    /**
     * A single Bookmark rather than a list; it stays null if it was never set.
     */
    @JsonProperty("bookmark")
    private Bookmark bookmark;

    @JsonProperty("modifyTimestamp")
    private long modifyTimestamp;
    /**
     * Kept as a raw long; no unit conversion or ordering check is done.
     */
    @JsonProperty("approvalTimestamp")
    private long approvalTimestamp;
    @JsonProperty("audioFiles")
    private List<AudioInfo> audioFiles;
    @JsonProperty("imageUrl")
    private String imageUrl;

    @JsonProperty("bookmarkNo")
    private int bookmarkNo;
    @JsonProperty("playTime")
    private int playTime;
    /**
     * Through these annotations the JSON keys keep the "is" prefix, while the setters drop it
     * (setAudioEncrypt, setFromLive, setAudioDownload).
     */
    @JsonProperty("isAudioEncrypt")
    private boolean isAudioEncrypt;
    /**
     * This flag appears only in this response, not in BookmarkListEpisodeResponse.
     */
    @JsonProperty("isFromLive")
    private boolean isFromLive;
    @JsonProperty("isAudioDownload")
    private boolean isAudioDownload;

    public long getApprovalTimestamp() {
        return approvalTimestamp;
    }

    /**
     * Returns the held list itself rather than a copy, so a caller's edits show up in this
     * response.
     */
    public List<AudioInfo> getAudioFiles() {
        return audioFiles;
    }

    public String getAudioId() {
        return audioId;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public int getBookmarkNo() {
        return bookmarkNo;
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

    public boolean isFromLive() {
        return isFromLive;
    }

    public void setApprovalTimestamp(long approvalTimestamp) {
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

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public void setBookmarkNo(int bookmarkNo) {
        this.bookmarkNo = bookmarkNo;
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

    public void setFromLive(boolean fromLive) {
        this.isFromLive = fromLive;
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
     * Builds a one-line form for logs. The bookmark prints through Bookmark's own toString, and
     * null strings print as null.
     */
    @Override
    public String toString() {
        return "SingleBookmarkEpisodeResponse{" +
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
                ", bookmark=" + bookmark +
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
