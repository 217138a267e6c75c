/*
 * Holds the content-type values and the history id key used by play-history calls.
 */
package com.naver.naveraudio.network.api.params;

/**
 * Parameters of the play-history API calls.
 */
public class PlayHistoryParams extends BaseApiParams {

    public static final String TYPE_AUDIO_CLIP = "audioclip";
    public static final String TYPE_AUDIO_BOOK = "audiobook";

    public static final String PARAM_KEY_PLAY_HISTORY_ID = "playHistoryId";
}
