/*
 * Gives the two states of a schedule: in progress or complete.
 */
package com.naver.naveraudio.legacy.vo

enum class ScheduleStatus {
    PROGRESS,

    COMPLETE
}
