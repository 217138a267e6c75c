package com.naver.naveraudio.legacy.vo

import app.audiobook.realm.AudiobookRO
import app.util2.DateUtils2
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import kotlin.math.max

/**
 * Returns a copy; fields not listed here, such as sale units and rights, keep the receiver's
 * values.
 */
fun AudiobookVO.applyPropsIntoVO(srcRO: AudiobookRO) =
    copy(
        id = srcRO.audiobookId,
        title = srcRO.audiobookTitle,
        author = srcRO.author,
        narrator = srcRO.narrator,
        publisher = srcRO.publisher,
        description = srcRO.description,
        imageUrl = srcRO.imageUrl,
        totalPlayTime = srcRO.totalPlayTime,
        chapterCount = srcRO.chapterCount
    )

// Product SaleUnit에 있는 유저 권리 리스트와 상위 리슨 권리 리스트에 실제 사용자의 권리가 있는지 여부
fun AudiobookVO.hasOwnPermission(): Boolean {
    // Null sale-unit or right lists count as holding no rights.
    return productSaleUnits?.flatMap { it.userRights ?: emptyList() }?.firstOrNull { it.hasOwnPermission() } != null
        || userRights?.firstOrNull { it.hasOwnPermission() } != null
}

fun AudiobookVO.isEventRentalFree(): Boolean = getProductSaleUnit(SaleUnitGroup.RENTAL)?.isEventRentalFree() ?: false

/**
 * Falls back to (0, 0) when there is no rental sale unit.
 */
fun AudiobookVO.eventRentalFreePeriod() = getProductSaleUnit(SaleUnitGroup.RENTAL)?.eventRentalFreePeriod() ?: getEventRentalEmptyPeriod()

fun getEventRentalEmptyPeriod(): Pair<Long, Long> = Pair(0L, 0L)

val AudiobookVO.freeEventDays: Int
    get() = if (isEventRentalFree()) {
        getProductSaleUnit(SaleUnitGroup.RENTAL)?.let {
            // Stays 0 when the rental is not event-free or no rental sale unit exists.
            DateUtils2.daysBetween(getEventRentalFreeStartTimeStamp(it), getEventRentalFreeEndTimeStamp(it))
        } ?: 0
    } else 0

// 오디오북 재생 권리 체크
fun AudiobookVO.hasPlayRight(): Boolean {
    return isFree() || hasOwnPermission()
}

fun AudiobookVO.getConvertLanguage(): String {
    return when (language) {
        "KO" -> "한국어"
        "EN" -> "영어"
        else -> languageExt.takeIf { !it.isNullOrBlank() } ?: ""
    }
}

fun AudiobookVO.getConvertPlayTime(): String {
    return ResourceUtils.getFormattedString(
        R.string.audiobook_total_chapter_play_time,
        chapterCount,
        TimeFormatter.formatHourMinDouble(totalPlayTime))
}

/**
 * An infinite right returns Long.MAX_VALUE at once. Otherwise a later right of the same type
 * overwrites an earlier one. Streaming 100 and download 200 give 200, and no rights give 0.
 */
fun AudiobookVO.getExpireTimeStamp(): Long {
    var streaming = 0L
    var download = 0L
    productSaleUnits?.flatMap { it.userRights ?: emptyList() }?.forEach {
        if (it.rightType == UserRightType.STREAMING) {
            streaming = it.useExpireTimestamp
        } else if (it.rightType == UserRightType.DOWNLOAD) {
            download = it.useExpireTimestamp
        }
        if (it.isInfinite()) {
            return Long.MAX_VALUE
        }
    }
    return max(streaming, download)
}

const val SALE_TYPE_FREE = "FREE"
const val SALE_TYPE_PAID = "PAID"
