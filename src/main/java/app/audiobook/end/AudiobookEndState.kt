/*
 * Holds the rental, purchase, price, coupon and event-period values for an audiobook end screen in
 * read-only properties. Every parameter has a default, so an instance built with no arguments
 * describes a non-rented, unpurchased, non-free item with zero prices.
 */
package app.audiobook.end

import androidx.annotation.StringRes
import com.naver.naveraudio.R

class AudiobookEndState(
    val isRented: Boolean = false,
    val isPurchased: Boolean = false,
    val rentExpireMillis: Long = 0L,
    val isFree: Boolean = false,
    private val rentDiscountedPrice: Int = 0,
    private val rentOriginalPrice: Int = 0,
    private val rentDiscountAmount: Int = 0,
    val rentPeriodAmount: Int = 0,
    val rentProductId: String = "",
    @StringRes val rentPeriodRes: Int = R.string.audiobook_period_day,
    val rentFreeDays: Int = 0,
    private val couponCount: Int = 0,
    private val buyDiscountedPrice: Int = 0,
    private val buyOriginalPrice: Int = 0,
    private val buyDiscountAmount: Int = 0,
    val buyProductId: String = "",
    val eventPeriod: Pair<Long, Long> = Pair(0L, 0L),
    val isBound: Boolean = false
)
