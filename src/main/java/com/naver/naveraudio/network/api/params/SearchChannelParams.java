/*
 * Builds the search query map for channels.
 */
package com.naver.naveraudio.network.api.params;

import android.text.TextUtils;

public class SearchChannelParams extends BaseApiParams {

    public static final String PARAM_KEY_QUERY = "query";
    public static final String PARAM_KEY_OFFSET = "offset";
    public static final String PARAM_KEY_LIMIT = "limit";

    /**
     * A null or empty query leaves the query key out, while offset and limit are always written;
     * for example, offset 20 and limit 10 are sent as the strings 20 and 10.
     */
    public static SearchChannelParams create(String query, int offset, int limit) {
        SearchChannelParams params = new SearchChannelParams();
        if (!TextUtils.isEmpty(query)) {
            params.put(PARAM_KEY_QUERY, query);
        }
        params.put(PARAM_KEY_OFFSET, offset);
        params.put(PARAM_KEY_LIMIT, limit);
        return (params);
    }
}
