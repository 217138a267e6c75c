/*
 * Gathers the query keys and allowed values for audiobook chapter requests. As a BaseApiParams it
 * is a string map whose put drops empty string values, and the annotations below let lint check
 * that sort and status arguments use only the listed constants.
 */
package com.naver.naveraudio.network.api.params;

import androidx.annotation.StringDef;

/**
 * 오디오북 Api에 사용 되는 파라미터를 정의하였다.
 */

public class AudioBookChapterParams extends BaseApiParams {
    public static final String PARAM_KEY_SORT_KEY = "sortKey";
    public static final String PARAM_KEY_SORT_TYPE = "sortType";
    public static final String PARAM_KEY_INVENTORY_STATUS = "inventoryStatus";
    public static final String PARAM_KEY_IS_SAMPLE = "isSample";
    public static final String PARAM_KEY_LIMIT = "limit";
    public static final String PARAM_KEY_OFFSET = "offset";

    public static final String TYPE_ASC = "ASC";
    public static final String TYPE_DESC = "DESC";

    /**
     * Restricts a String parameter to the three sort-key constants declared just below; naming
     * compile-time constants before their declaration is legal here.
     */
    @StringDef({TYPE_DISPLAY_ORDER, TYPE_PURCHASE_YMDT, TYPE_EXPIRE_YMDT})
    public @interface SortKey {

    }

    public static final String TYPE_DISPLAY_ORDER = "displayOrder";
    public static final String TYPE_PURCHASE_YMDT = "purchaseYmdt";
    public static final String TYPE_EXPIRE_YMDT = "expireYmdt";

    @StringDef({TYPE_ASC, TYPE_DESC})
    public @interface SortType {

    }

    /**
     * Values for PARAM_KEY_INVENTORY_STATUS, grouped by the InventoryStatus annotation below.
     */
    public static final String TYPE_INVENTORY_STATUS_NORMAL = "NORMAL";
    public static final String TYPE_INVENTORY_STATUS_EXPIRE = "EXPIRE";

    @StringDef({TYPE_INVENTORY_STATUS_NORMAL, TYPE_INVENTORY_STATUS_EXPIRE})
    public @interface InventoryStatus { }
}
