package com.naver.naveraudio.legacy.vo

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.data.utils.PeriodUnitDeserializer
import kotlinx.parcelize.Parcelize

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

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns null when userRights is null, empty or has no right of that type.
     */
    fun getUserRight(userRightType: UserRightType): UserRightVO? {
        userRights?.forEach {
            // Matches on the name string, not the constant itself, and returns the first right
            // whose type name equals the requested one.
            if (it.rightType.name == userRightType.name) {
                return it
            }
        }
        return null
    }
}
