/*
 * Lists the two ways a sale unit is sold: rental or purchase.
 */
package com.naver.naveraudio.legacy.vo

enum class SaleUnitGroup {
    RENTAL,

    PURCHASE
}
