package com.naver.naveraudio.legacy.vo

/**
 * 사용권 기간 단위
 */
enum class PeriodUnit {
    /**
     * 분단위
     */
    MINUTE,

    /**
     * 일단위
     */
    DAY,

    /**
     * 시간단위
     */
    HOUR,

    /**
     * 연단위
     */
    YEAR,

    /**
     * 월단위
     */
    MONTH,

    /**
     * 일단위(주문/결제 시점의 일자 기준으로 연장)
     */
    DAY_FILL_1DAY,

    /**
     * 무제한
     */
    INFINITE,

    /**
     * 월단위(주문/결제 시점의 일자 기준으로 연장)
     */
    MONTH_FILL_1DAY;

    companion object {
        /**
         * This needs an exact, case-sensitive name match. Unknown input returns null rather than
         * throwing like valueOf.
         */
        fun fromString(status: String): PeriodUnit? {
            return values().find { it.name == status }
        }
    }
}
