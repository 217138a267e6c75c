/*
 * Collects the key names and value constants for episode list queries: sort keys, sort directions,
 * paging types and a group-by value. Lint annotations restrict the sort arguments. Values are put
 * into the inherited string map, which drops empty strings.
 */
package com.naver.naveraudio.network.api.params;

import androidx.annotation.StringDef;

public class EpisodesParams extends BaseApiParams {

    // sort key
    public static final String TYPE_EPISODE_NO = "episodeNo";
    public static final String TYPE_APPROVAL_YMDT = "approvalYmdt";
    public static final String TYPE_DISPLAY_ORDER = "displayOrder";
    public static final String TYPE_PLAY_COUNT = "playCount";
    public static final String TYPE_PLAY_TIME = "playtime";
    public static final String TYPE_LIKE = "like";
    public static final String TYPE_REGISTER_YMDT = "registYmdt";
    public static final String TYPE_MODIFY_YMDT = "modifyYmdt";
    public static final String TYPE_SERIES_REGIST_YMDT = "seriesRegistYmdt";

    // sort type
    public static final String TYPE_ASC = "ASC";
    public static final String TYPE_DESC = "DESC";

    // param key
    public static final String PARAM_KEY_SORT_KEY = "sortKey";
    public static final String PARAM_KEY_SORT_TYPE = "sortType";
    public static final String PARAM_KEY_OFFSET = "offset";
    public static final String PARAM_KEY_LIMIT = "limit";
    /**
     * Keys for range-style paging, next to offset and limit; no annotation here constrains their
     * values.
     */
    public static final String PARAM_KEY_INCLUSIVE = "inclusive";
    public static final String PARAM_KEY_BEFORE = "before";
    public static final String PARAM_KEY_AFTER = "after";

    // paging type
    public static final String PAGING_TYPE_CURATION_GROUPS = "curationGroups";
    /**
     * The paging-type and group-by values are plain constants outside both annotations, so lint
     * does not check arguments that carry them.
     */
    public static final String PAGING_TYPE_CURATION_DISPLAYS = "curationDisplays";

    // group by
    public static final String GROUP_BY_CURATION_GROUP = "curationGroup";

    /**
     * Covers all nine sort-key constants above; a String parameter annotated with SortKey accepts
     * only these.
     */
    @StringDef({TYPE_EPISODE_NO, TYPE_APPROVAL_YMDT,
            TYPE_DISPLAY_ORDER, TYPE_PLAY_COUNT, TYPE_PLAY_TIME,
            TYPE_LIKE, TYPE_REGISTER_YMDT, TYPE_MODIFY_YMDT, TYPE_SERIES_REGIST_YMDT})
    public @interface SortKey {
    }

    /**
     * Uses the same ASC and DESC strings as the other params classes, but declares them as its own
     * constants.
     */
    @StringDef({TYPE_ASC, TYPE_DESC})
    public @interface SortType {
    }
}
