/*
 * Builds the string query maps sent to the comment service for channel, episode and audiobook
 * comments, and for live chat listing, posting and reporting. Each static factory starts an empty
 * map, adds the shared lang, ticket and pool values, then adds the target id and the keys specific
 * to that call. These values go through BaseApiParams.put, so an empty string value removes its
 * key instead of sending it, while int values are always written.
 */
package com.naver.naveraudio.network.api.params;

import androidx.annotation.NonNull;

import app.chat.ChatComment;

import content.ContentUrls;

/**
 * 클립 컴포넌트 Api에 사용되는 파라미터를 정의하였다.
 * 댓글의 목록, 신고, 등록 등에 사용된다.
 */
public class CommentParams extends BaseApiParams {

    public static final int LIVE_CHAT_PAGE_SIZE = 15;
    public static final String POOL_VALUE = "cbox2";
    private static final String LANG = "ko";
    private static final String TICKET = "audioclip";
    private static final String SORT_OLD = "old";
    private static final String USER_TYPE_MANAGER = "MANAGER";
    private static final String TEMPLATE_ID = "talk_app";
    private static final String RESULT_TYPE = "comment";
    private static final String CLIENT_TYPE = "app-android";

    /**
     * Format patterns for the target id: channel 12 gives CH_12, channel 12 with episode 3 gives
     * CH_12_EP_3, and an audiobook id is used as is.
     */
    private static final String CHANNEL_FORMAT = "CH_%s";
    private static final String EPISODE_FORMAT = "CH_%s_EP_%s";
    private static final String AUDIOBOOK_FORMAT = "%s";

    /**
     * Channel comments are addressed by groupId, whereas the episode and audiobook factories below
     * set objectId.
     */
    public static CommentParams create(int channelNo) {
        CommentParams commentParams = new CommentParams();
        commentParams.put("lang", LANG);
        commentParams.put("ticket", TICKET);
        commentParams.put("pool", POOL_VALUE);
        commentParams.put("groupId", String.format(CHANNEL_FORMAT, channelNo));
        return commentParams;
    }

    public static CommentParams create(int channelNo, int episodeNo) {
        CommentParams commentParams = new CommentParams();
        commentParams.put("lang", LANG);
        commentParams.put("ticket", TICKET);
        commentParams.put("pool", POOL_VALUE);
        commentParams.put("objectId", String.format(EPISODE_FORMAT, channelNo, episodeNo));
        return commentParams;
    }

    public static CommentParams create(String audioBookId) {
        CommentParams commentParams = new CommentParams();
        commentParams.put("lang", LANG);
        commentParams.put("ticket", TICKET);
        commentParams.put("pool", POOL_VALUE);
        commentParams.put("objectId", String.format(AUDIOBOOK_FORMAT, audioBookId));
        return commentParams;
    }

    /**
     * Builds on the two-argument form and adds the paging cursor and the oldest-first sort; if
     * current is null or empty, BaseApiParams.put leaves the current key out while sort is still
     * set.
     */
    public static CommentParams createForLiveList(@NonNull String channelNo, int pageSize, String current) {
        CommentParams commentParams = createForLiveList(channelNo, pageSize);
        commentParams.put("current", current);
        commentParams.put("sort", SORT_OLD);
        return commentParams;
    }

    /**
     * The channel number string is used as the objectId without any CH_ prefix; pageSize goes
     * through the int put, so it is always present.
     */
    public static CommentParams createForLiveList(@NonNull String channelNo, int pageSize) {
        CommentParams commentParams = new CommentParams();
        commentParams.put("lang", LANG);
        commentParams.put("ticket", TICKET);
        commentParams.put("pool", POOL_VALUE);
        commentParams.put("objectId", channelNo);
        commentParams.put("templateId", TEMPLATE_ID);
        commentParams.put("pageSize", pageSize);
        return commentParams;
    }

    /**
     * Uses the default page size of 15.
     */
    public static CommentParams createForLiveList(@NonNull String channelNo) {
        return createForLiveList(channelNo, LIVE_CHAT_PAGE_SIZE);
    }

    /**
     * Builds the body for posting a live chat comment; the episode number only feeds objectUrl,
     * taken from ContentUrls.getEpisodeUrl, and commentType supplies its own type string.
     */
    public static CommentParams createForLiveCreate(@NonNull String channelNo, int episodeNo, @NonNull String contents, @NonNull ChatComment.ChatCommentType commentType, boolean isManager) {
        CommentParams commentParams = new CommentParams();
        commentParams.put("lang", LANG);
        commentParams.put("clientType", CLIENT_TYPE);
        commentParams.put("ticket", TICKET);
        commentParams.put("pool", POOL_VALUE);
        commentParams.put("objectId", channelNo);
        commentParams.put("objectUrl", ContentUrls.getEpisodeUrl(episodeNo).toString());
        commentParams.put("templateId", TEMPLATE_ID);
        commentParams.put("contents", contents);
        commentParams.put("commentType", commentType.getType());
        commentParams.put("resultType", RESULT_TYPE);
        // userType is added only for managers; other users send no userType key at all.
        if (isManager) {
            commentParams.put("userType", USER_TYPE_MANAGER);
        }
        return commentParams;
    }

    /**
     * A null or empty commentNo leaves the commentNo key out of the map.
     */
    public static CommentParams createForLiveReport(@NonNull String channelNo, String commentNo) {
        CommentParams commentParams = new CommentParams();
        commentParams.put("pool", POOL_VALUE);
        commentParams.put("lang", LANG);
        commentParams.put("ticket", TICKET);
        commentParams.put("objectId", channelNo);
        commentParams.put("templateId", TEMPLATE_ID);
        commentParams.put("commentNo", commentNo);
        return commentParams;
    }
}
