/*
 * Models one play-history group and offers static helpers that pick a group out of a list and read
 * the channel and episode numbers from its groupId. The groupId is split on underscores; the part
 * at index 1 is read as the channel and the part at index 3 as the episode. Any parsing failure
 * returns -1 instead of throwing. The Jackson annotations bind each JSON key to its field.
 */
package com.naver.naveraudio.network.api.response;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GroupsItem {

    // UNKNOWN_NO is invalid channelNo & episodeNo with groupId parsing error.
    private static int UNKNOWN_NO = -1;

    @JsonProperty("contentsId")
    private String contentsId;
    @JsonProperty("episode")
    private EpisodePlayHistory episode;
    @JsonProperty("groupId")
    private String groupId;
    @JsonProperty("isComplete")
    private boolean isComplete;

    /**
     * Stateless helpers: every method is static and works only on its arguments.
     */
    public static class GroupItemParser {
        private static final int INDEX_OF_CHANNEL_NO = 1;
        private static final int INDEX_OF_EPISODE_NO = 3;

        /**
         * Scans the list in order and returns the first item whose groupId equals the target, or
         * null when none matches. TextUtils.equals treats two nulls as equal, so a null target
         * matches an item whose groupId is null. The list itself must not be null.
         */
        public static GroupsItem findGroupItem(List<GroupsItem> playHistories, String targetGroupId) {
            for (GroupsItem playHistory : playHistories) {
                if (TextUtils.equals(playHistory.getGroupId(), targetGroupId)) {
                    return playHistory;
                }
            }
            return null;
        }

        /**
         * For a groupId such as "g_12_e_34", split returns ["g","12","e","34"], so this returns
         * 12. A null id, fewer than two parts, or a non-numeric part is caught and gives
         * UNKNOWN_NO.
         */
        public static int parseChannelNo(String groupId) {
            try {
                String[] split = groupId.split("_");
                return Integer.parseInt(split[INDEX_OF_CHANNEL_NO]);
            } catch (Exception e) {
                return UNKNOWN_NO;
            }
        }

        /**
         * Uses the same split as parseChannelNo but reads index 3, so "g_12_e_34" gives 34. The id
         * needs at least four parts, otherwise this returns UNKNOWN_NO.
         */
        public static int parseEpisodeNo(String groupId) {
            try {
                String[] split = groupId.split("_");
                return Integer.parseInt(split[INDEX_OF_EPISODE_NO]);
            } catch (Exception e) {
                return UNKNOWN_NO;
            }
        }
    }

    public String getContentsId() {
        return contentsId;
    }

    public EpisodePlayHistory getEpisode() {
        return episode;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isIsComplete() {
        return isComplete;
    }

    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIsComplete(boolean complete) {
        this.isComplete = complete;
    }

    /**
     * Every value is wrapped in single quotes, including the boolean and the nested episode.
     */
    @Override
    public String toString() {
        return "GroupsItem{" +
                "contentsId = '" + contentsId + '\'' +
                ",groupId = '" + groupId + '\'' +
                ",isComplete = '" + isComplete + '\'' +
                ",episode = '" + episode + '\'' +
                '}';
    }
}
