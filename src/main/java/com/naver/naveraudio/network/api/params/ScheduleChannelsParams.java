/*
 * Builds the query map for schedule channel lists from a week day, an offset and a sort key.
 */
package com.naver.naveraudio.network.api.params;

import androidx.annotation.StringDef;

import schedule.WeekDay;

public class ScheduleChannelsParams extends BaseApiParams {
    public static final String PARAM_KEY_SORT = "sortKey";
    public static final String PARAM_KEY_OFFSET = "offset";
    public static final String PARAM_KEY_LIMIT = "limit";

    public static final String KEY_RECENT = "episodeApprovalYmdt";
    public static final String KEY_SUBSCRIBE_RANK = "subscribedCount";

    @StringDef({KEY_RECENT, KEY_SUBSCRIBE_RANK})
    public @interface SortKey {}

    /**
     * A COMPLETE day gives type complete and no day key; any other day gives type progress plus
     * the day from weekDay.getDay(). The limit is fixed at 50, and an empty sortKey is dropped by
     * BaseApiParams.put.
     */
    public static ScheduleChannelsParams create(WeekDay weekDay, int offset, String sortKey) {
        ScheduleChannelsParams params = new ScheduleChannelsParams();

        params.put("type", (weekDay == WeekDay.COMPLETE ? "complete" : "progress"));
        params.put("limit", 50);
        params.put("offset", offset);
        params.put("sortKey", sortKey);
        if(weekDay != WeekDay.COMPLETE) {
            params.put("day", weekDay.getDay());
        }

        return params;
    }
}
