/*
 * Holds the query keys and sort-key values for category channel lists, on top of the string map of
 * BaseApiParams.
 */
package com.naver.naveraudio.network.api.params;

import androidx.annotation.StringDef;

public class CategoryChannelsParams extends BaseApiParams {
    public static final String PARAM_KEY_SORT = "sortKey";
    public static final String PARAM_KEY_OFFSET = "offset";
    public static final String PARAM_KEY_LIMIT = "limit";

    public static final String KEY_RECENT = "episodeApprovalYmdt";
    public static final String KEY_SUBSCRIBE_RANK = "subscribedCount";
    public static final String KEY_CLIP_RANK = "episodeCount";

    /**
     * The annotation is marked deprecated but still lists the three sort-key values for lint
     * checking.
     */
    @StringDef({KEY_RECENT, KEY_SUBSCRIBE_RANK, KEY_CLIP_RANK})
    @Deprecated
    public @interface SortKey {}
}
