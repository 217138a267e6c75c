/*
 * Holds the query keys, sort keys and sort directions for series lists, on top of the string map
 * of BaseApiParams.
 */
package com.naver.naveraudio.network.api.params;

import androidx.annotation.StringDef;

public class SeriesParams extends BaseApiParams {

    public static final String PARAM_KEY_SORT_KEY = "sortKey";
    public static final String PARAM_KEY_SORT_TYPE = "sortType";
    public static final String PARAM_KEY_OFFSET = "offset";
    public static final String PARAM_KEY_LIMIT = "limit";

    public static final String TYPE_ASC = "ASC";
    public static final String TYPE_DESC = "DESC";

    public static final String TYPE_EPISODE_APPROVAL_YMDT = "episodeApprovalYmdt";
    public static final String TYPE_EPISODE_COUNT = "episodeCount";

    /**
     * Lint restricts a SortKey String to the two episode-based keys, and a SortType String to ASC
     * or DESC.
     */
    @StringDef({TYPE_EPISODE_APPROVAL_YMDT, TYPE_EPISODE_COUNT})
    public @interface SortKey {}

    @StringDef({TYPE_ASC, TYPE_DESC})
    public @interface SortType {}
}
