package com.nhn.android.navernotice.uns

/**
 * Four kinds: emergency or common, each paired with update or notice.
 */
@Suppress("unused")
enum class AnnouncementType {

    /** 긴급 알림 - 업데이트 */
    EMERGENCY_UPDATE,

    /** 긴급 알림 - 공지 */
    EMERGENCY_NOTICE,

    /** 기본(공통) 알림 - 업데이트 */
    COMMON_UPDATE,

    /** 기본(공통) 알림 - 공지 */
    COMMON_NOTICE
    ;
}
