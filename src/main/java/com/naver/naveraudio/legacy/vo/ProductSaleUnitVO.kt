package com.naver.naveraudio.legacy.vo

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.data.utils.PeriodUnitDeserializer
import kotlinx.parcelize.Parcelize
import com.naver.naveraudio.ui.ends.audiobook.RightPolicy
import org.joda.time.DateTimeUtils
import org.joda.time.Days
import org.joda.time.LocalDate

/**
 * Holds one sale option of a product as deserialized by Jackson and passed between Android
 * components through Parcelize; the extension functions below read its rental fields and user
 * rights to derive free-rental and right status.
 */
@Parcelize
data class ProductSaleUnitVO @JvmOverloads constructor(
    var productSaleUnitId: String? = "",
    var saleUnitGroup: SaleUnitGroup = SaleUnitGroup.RENTAL, // 판매 기간(구매, 대여 등)
    val currency: String = "KRW",
    var costPrice: Int? = 0, // 매입 가격 (업자가) 쓰는거. 차감.
    var priceDCType: PriceDCType? = null, // 판매 할인 타입
    var priceDcAmount: Int? = 0, // 판매 할인 차감 금액
    @JsonDeserialize(using = PeriodUnitDeserializer::class)
    var periodUnit: PeriodUnit? = null, // 기간 단위
    var periodAmount: Int? = 0, // 기간 길이
    var price: Int? = null, // 마일리지가 주어지는 가격
    @get:JsonProperty("isPurchasable")
    var isPurchasable: Boolean = false, // 구매 가능 여부
    var mileageName: String? = "",
    var userRights: List<UserRightVO>? = null,
    @get:JsonProperty("saleUnitStartYmdt")
    var saleUnitStartYmdt: Long? = 0,
    @get:JsonProperty("saleUnitEndYmdt")
    var saleUnitEndYmdt: Long? = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Matches by enum name rather than identity and returns the first right whose type name equals
     * the requested one; a null or empty list, or no match, gives null.
     */
    fun getUserRight(userRightType: UserRightType): UserRightVO? {
        userRights?.forEach {
            if (it.rightType.name == userRightType.name) {
                return it
            }
        }
        return null
    }
}

/**
 * 대여 혜택 기간이 설정된 경우 서버에서 제공받은 혜택 기간
 */
fun ProductSaleUnitVO.eventRentalFreePeriod(): Pair<Long, Long> {
    if (saleUnitGroup != SaleUnitGroup.RENTAL) {
        return getEventRentalEmptyPeriod()
    }
    return if (saleUnitStartYmdt == null || saleUnitEndYmdt == null) {
        getEventRentalEmptyPeriod()
    } else {
        Pair(getEventRentalFreeStartTimeStamp(), getEventRentalFreeEndTimeStamp())
    }

}

/**
 *  대여 혜택 기간의 종료 시점
 */
fun ProductSaleUnitVO.getEventRentalFreeEndTimeStamp(): Long {
    // Non-rental units report 0, so purchases get no free window; for rentals a null end also
    // falls back to 0.
    if (saleUnitGroup != SaleUnitGroup.RENTAL) {
        return 0
    }
    return (saleUnitEndYmdt ?: 0)
}

/**
 *  대여 혜택 기간의 시작 시점
 */
fun ProductSaleUnitVO.getEventRentalFreeStartTimeStamp(): Long {
    if (saleUnitGroup != SaleUnitGroup.RENTAL) {
        return 0
    }
    return (saleUnitStartYmdt ?: 0)
}

/**
 *  대여 무료이면서 무료 오디오북이 아니고 이벤트 혜택 기간이 설정되어 있는지 여부
 */
val ProductSaleUnitVO.isEventRentalFree: Boolean
    get() = isRentalFree && !isFreeAudiobook && isValidRentalFreePeriod

/**
 * A rental counts as free only when price is exactly 0; a null price is not free.
 */
private val ProductSaleUnitVO.isRentalFree: Boolean
    get() = if (saleUnitGroup != SaleUnitGroup.RENTAL) {
        false
    } else price == 0

/**
 * Separates an audiobook that is free outright (costPrice 0) from one made free only by an event,
 * so isEventRentalFree leaves it out. For example, price 0 with costPrice 5000 and both timestamps
 * positive makes isEventRentalFree true.
 */
private val ProductSaleUnitVO.isFreeAudiobook: Boolean
    get() = if (saleUnitGroup != SaleUnitGroup.RENTAL) {
        false
    } else costPrice == 0

/**
 * Both timestamps must be present and above zero, so the default of 0 means no event period.
 */
private val ProductSaleUnitVO.isValidRentalFreePeriod: Boolean
    get() {
        return (saleUnitStartYmdt != null && saleUnitEndYmdt != null
                && saleUnitStartYmdt!! > 0 && saleUnitEndYmdt!! > 0)
    }

/**
 * Only the first STREAMING right is checked; no such right or a null list yields false.
 */
fun ProductSaleUnitVO.isWaitRight(): Boolean {
    val right = userRights?.firstOrNull { it.rightType == UserRightType.STREAMING }
    return right?.isWaitRight == true
}

val ProductSaleUnitVO.streamingRightPolicy: RightPolicy?
    get() = userRights?.firstOrNull { it.rightType == UserRightType.STREAMING }?.rightPolicy

/**
 * Returns true as soon as any right is unlimited or its expiry is now or later; a null or empty
 * list, or rights that have all expired, give false.
 */
fun ProductSaleUnitVO.isValid(): Boolean {
    userRights?.forEach { userRightVO ->
        if (userRightVO.isInfinite || userRightVO.useExpireTimestamp >= System.currentTimeMillis()) {
            return true
        }
    }
    return false
}

/**
 * Both dates come from the same current instant, so daysBetween is 0 and the result is (0,
 * 86,400,000), with the second value being one standard day in milliseconds.
 */
fun ProductSaleUnitVO.periodToMills(): Pair<Long, Long> {
    val mRentalExpireTimeStamp = DateTimeUtils.currentTimeMillis()
    val mDate: LocalDate = LocalDate(mRentalExpireTimeStamp)
    val nowDate: LocalDate = LocalDate(mRentalExpireTimeStamp)
    val daysBetween: Days = Days.daysBetween(nowDate, mDate)
    val plusDaysBetween: Days = daysBetween.plus(1)
    return Pair(daysBetween.toStandardDuration().millis, plusDaysBetween.toStandardDuration().millis)
}
