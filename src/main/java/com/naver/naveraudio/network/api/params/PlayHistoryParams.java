package com.naver.naveraudio.network.api.params;

/**
 * Extends a BaseApiParams from another package, not the one in this package.
 */
public class PlayHistoryParams extends com.naver.audio.service.BaseApiParams {

    public static final String TYPE_AUDIO_CLIP = "audioclip";
    public static final String TYPE_AUDIO_BOOK = "audiobook";

    public static final String PARAM_KEY_PLAY_HISTORY_ID = "playHistoryId";
}
