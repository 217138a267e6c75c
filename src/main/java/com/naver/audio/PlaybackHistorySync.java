/*
 * Holds a content id, a group id, a content type and a recently-played-group flag, sent as an
 * InterProcessParamElement. The class exposes these values only through getters and defines no
 * setters or constructor of its own.
 */
package com.naver.audio;

import androidx.annotation.NonNull;

import com.naver.playback.InterProcessParamElement;

/**
 * 재생이력을 동기화하기 위한 Data
 */
public class PlaybackHistorySync extends InterProcessParamElement {

    private String contentId, groupId, contentType;
    private boolean useRecentlyPlayedGroup;

    @NonNull
    public String getContentId() {
        return contentId;
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    @NonNull
    public String getContentType() {
        return contentType;
    }

    public boolean isUseRecentlyPlayedGroup() {
        return useRecentlyPlayedGroup;
    }

    @Override
    public String toString() {
        // The debug text lists contentId, groupId and the flag; contentType is left out of it.
        return "PlaybackHistorySync{" +
                "contentId='" + contentId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", useRecentlyPlayedGroup=" + useRecentlyPlayedGroup +
                '}';
    }
}
