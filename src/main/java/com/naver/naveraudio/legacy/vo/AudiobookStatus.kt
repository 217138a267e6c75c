/*
 * Lists the three states an audiobook record can take.
 */
package com.naver.naveraudio.legacy.vo

enum class AudiobookStatus {
    STOP,
    APPROVAL,
    BLOCK
}
