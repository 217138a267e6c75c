/*
 * Declares two constants, RATE and AMOUNT, whose ordinals follow declaration order.
 */
package com.naver.naveraudio.legacy.vo

enum class PriceDCType {
    RATE,
    AMOUNT
}
