/*
 * Builds the episode search query map from a query, an optional play-time range and paging values.
 */
package com.naver.naveraudio.network.api.params;

import android.text.TextUtils;

public class SearchEpisodeParams extends BaseApiParams {
    public static final String PARAM_KEY_QUERY = "query";
    public static final String PARAM_KEY_PLAY_TIME_START = "playtimeStart";
    public static final String PARAM_KEY_PLAY_TIME_END = "playtimeEnd";
    public static final String PARAM_KEY_OFFSET = "offset";
    public static final String PARAM_KEY_LIMIT = "limit";

    /**
     * Each play-time bound is boxed so that null can mean no bound: a null bound adds no key,
     * while 0 is still sent as 0. A null or empty query is left out, and offset and limit are
     * always written.
     */
    public static SearchEpisodeParams create(String query,
                                             Integer playTimeStart, Integer playTimeEnd,
                                             int offset, int limit) {
        SearchEpisodeParams params = new SearchEpisodeParams();
        if (!TextUtils.isEmpty(query)) {
            params.put(PARAM_KEY_QUERY, query);
        }
        if (playTimeStart != null) {
            params.put(PARAM_KEY_PLAY_TIME_START, playTimeStart.intValue());
        }
        if (playTimeEnd != null) {
            params.put(PARAM_KEY_PLAY_TIME_END, playTimeEnd.intValue());
        }
        params.put(PARAM_KEY_OFFSET, offset);
        params.put(PARAM_KEY_LIMIT, limit);
        return (params);
    }
}
