package com.naver.naveraudio.legacy.vo

import android.os.Parcelable
import app.audiobook.realm.AudiobookRO
import app.content.type.ContentType
import app.share2.AudiobookShareData
import app.share2.ShareData
import app.share2.Shareable
import app.util2.DateUtils2
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.model.FreePeriodApiModel
import com.naver.naveraudio.ui.ends.Category
import content2.AudiobookContentType
import content2.ShareContentType
import kotlin.math.max
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the constructor properties. The share and derived values in the body are
 * rebuilt from them after unparcelling.
 */
@Parcelize
data class AudiobookVO @JvmOverloads constructor(
    // 휴먼오디오북ID
    val audiobookId: String = "",
    // 휴먼오디오북명
    val audiobookTitle: String = "",
    // 작가명
    val author: String = "",
    // 오디오북 낭독자
    val narrator: String = "",
    // 출판사명
    val publisher: String? = null,
    // 출간도서 출판사명
    val bookPublisher: String? = null,
    // 오디오북의 기본 제공 포멧
    val format: AudiobookFormat? = null,
    // 오디오북 등록 일시
    val publishTimestamp: Long = 0,
    // 출간도서 출판 일시
    val bookPublishTimestamp: Long = 0,
    // 출간도서 번역자 명
    val translator: String? = null,
    // 오디오북 설명
    val description: String? = null,
    // 오디오북 작가 소개
    val authorIntroduction: String? = null,
    // 오디오북 낭독자 소개
    val narratorIntroduction: String? = null,
    // 오디오북 번역자 소개
    val translatorIntroduction: String? = null,
    // 출간도서 원서 언어
    val language: String? = null,
    // 출간도서 원서 부가 언어
    val languageExt: String? = null,
    // 오디오북 대표 이미지 URL
    val imageUrl: String? = "",
    // 외부 링크 URL
    val linkUrl: String = "",
    // 외부 링크 콘텐츠 명
    val linkText: String = "",
    // 오디오북 승인 일시
    val approvalTimeStamp: Long = 0,
    // 오디오북 신규 여부
    @get:JsonProperty("isNew")
    var isNew: Boolean = false,
    // 오디오북 총 회차
    val chapterCount: Int = 0,
    // 오디오북의 총 재생수
    val totalPlayCount: Int = 0,
    // 오디오북 대표 이미지 배경색 RGB값
    val backgroundColor: String? = "",
    // 오디오북 전체 재생 시간
    val totalPlayTime: Double = 0.0,
    // 오디오북 상태
    val audiobookStatus: AudiobookStatus? = null,
    // 오디오북 상품 ID
    val productId: String = "",
    // 판매 상품 단위 목록
    val productSaleUnits: List<ProductSaleUnitVO>? = null,
    // 판매 타입 구분 값
    val saleType: String? = null,
    // 샘플회차 회차번호 목록
    val sampleChapterNos: List<Int>? = null,
    // 오디오북 전체 회차 수
    val totalChapterCount: Int = 0,
    // 카테고리 번호 목록
    val categoryNos: List<Int>? = null,
    // 카테고리 목록
    val categories: List<List<Category>>? = null,
    // 무료 기간
    val freePeriod: FreePeriodApiModel? = null,
    // 스크립트 여부
    val hasScript: Boolean = false,
    // 유저 권한
    val userRights: List<UserRightVO>? = null
) : Parcelable, Shareable {

    fun getPrice(saleUnitGroup: SaleUnitGroup): Int? {
        // Groups are matched by name, not by object equality, and the first matching unit wins. A
        // null list or no match gives null.
        return productSaleUnits
            ?.firstOrNull { it.saleUnitGroup.name == saleUnitGroup.name }
            ?.price
    }

    /**
     * This is the same lookup as getPrice, but it returns the whole unit.
     */
    fun getProductSaleUnit(saleUnitGroup: SaleUnitGroup): ProductSaleUnitVO? {
        return productSaleUnits?.firstOrNull { it.saleUnitGroup.name == saleUnitGroup.name }
    }

    override val shareType: ContentType = ContentType.AUDIOBOOK
    /**
     * This is built anew from audiobookId on every access.
     */
    override val shareContentType: ShareContentType
        get() = AudiobookContentType(audiobookId)
    override val shareData: ShareData
        get() = AudiobookShareData(this)

    /**
     * A free period alone does not make the book downloadable, unlike isFree. Only own permission
     * or a sale type of exactly "FREE" does.
     */
    val isDownloadable: Boolean
        get() = this.hasOwnPermission() || this.saleType == "FREE"

    // 무료 여부
    val isFree: Boolean
        get() = isFreePeriod || saleType == "FREE"

    // 무료 기간 여부
    val isFreePeriod: Boolean
        get() = freePeriod != null

    /** 전체 재생 시간 텍스트 */
    val totalPlayTimeText: String
        get() = TimeFormatter.formatSecondsAsDuration(totalPlayTime)
}

/**
 * Returns a copy; fields not listed here, such as sale units and rights, keep the receiver's
 * values.
 */
fun AudiobookVO.applyPropsIntoVO(srcRO: AudiobookRO) =
    copy(
        audiobookId = srcRO.audiobookId,
        audiobookTitle = srcRO.audiobookTitle,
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

fun AudiobookVO.isEventRentalFree(): Boolean = getProductSaleUnit(SaleUnitGroup.RENTAL)?.isEventRentalFree ?: false

/**
 * Falls back to (0, 0) when there is no rental sale unit.
 */
fun AudiobookVO.eventRentalFreePeriod() = getProductSaleUnit(SaleUnitGroup.RENTAL)?.eventRentalFreePeriod() ?: getEventRentalEmptyPeriod()

fun getEventRentalEmptyPeriod(): Pair<Long, Long> = Pair(0L, 0L)

val AudiobookVO.freeEventDays: Int
    get() = if (isEventRentalFree()) {
        getProductSaleUnit(SaleUnitGroup.RENTAL)?.let {
            // Stays 0 when the rental is not event-free or no rental sale unit exists.
            DateUtils2.daysBetween(it.getEventRentalFreeStartTimeStamp(), it.getEventRentalFreeEndTimeStamp())
        } ?: 0
    } else 0

// 오디오북 재생 권리 체크
fun AudiobookVO.hasPlayRight(): Boolean {
    return isFree || hasOwnPermission()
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
        if (it.isInfinite) {
            return Long.MAX_VALUE
        }
    }
    return max(streaming, download)
}

const val SALE_TYPE_FREE = "FREE"
const val SALE_TYPE_PAID = "PAID"
