package com.nhn.android.navernotice.uns

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * UNS 게시물 응답 API (공통 / 앱 / 서비스)
 */
data class UNSNoticeResponse @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    /**
     * 게시물 아이디
     */
    @JsonProperty("id") @get:JsonProperty("id") val id: String? = null,

    /**
     * 각각 Category 가 없는 경우가 있다.
     */
    @JsonProperty("category") @get:JsonProperty("category") val category: Category? = null,

    /**
     * 가변 성 필드
     */
    @JsonProperty("sections") @get:JsonProperty("sections") val sections: List<Section>? = null,

    /**
     * 티커 노출 여부
     */
    @JsonProperty("isTicker") @get:JsonProperty("isTicker") val isTicker: Boolean? = false,

    /**
     * 상단 고정 여부
     */
    @JsonProperty("isPinned") @get:JsonProperty("isPinned") val isPinned: Boolean? = false,

    /**
     * 긴급 공지 여부
     */
    @JsonProperty("isEmergency") @get:JsonProperty("isEmergency") val isEmergency: Boolean? = false,

    /**
     * 문서 데이터 문자열
     */
    @JsonProperty("documentData") @get:JsonProperty("documentData") val documentData: String? = null,

    /**
     * 첨부 파일
     */
    @JsonProperty("attachments") @get:JsonProperty("attachments") val attachments: List<Attachment>? = null,

    /**
     * 신규 NEW 표시
     */
    @JsonProperty("isNewDelegate") @get:JsonProperty("isNewDelegate") val isNewDelegate: IsNewDelegate? = null,

    // Common API (공통)
    @JsonProperty("title") @get:JsonProperty("title") val title: String? = "",
    @JsonProperty("contents") @get:JsonProperty("contents") val contents: String? = "",

    /**
     * html 공지
     */
    @JsonProperty("renderHtml") @get:JsonProperty("renderHtml") val renderHTML: String? = null,
    @JsonProperty("readCount") @get:JsonProperty("readCount") val readCount: Int? = 0,
    @JsonProperty("regDate") @get:JsonProperty("regDate") val regDate: String? = "",
    @JsonProperty("modDate") @get:JsonProperty("modDate") val modDate: String? = "",

    /**
     * 이전 게시글
     */
    @JsonProperty("prevNotice") @get:JsonProperty("prevNotice") val prevNotice: UNSNoticeResponse? = null,

    /**
     * 다음 게시글
     */
    @JsonProperty("nextNotice") @get:JsonProperty("nextNotice") val nextNotice: UNSNoticeResponse? = null,

    // App API (앱)
    @JsonProperty("appNoticeCode") @get:JsonProperty("appNoticeCode") val appNoticeCode: String? = "",
    @JsonProperty("appOsCode") @get:JsonProperty("appOsCode") val appOSCode: String? = "",
    @JsonProperty("appPopupDisplay") @get:JsonProperty("appPopupDisplay") val appPopupDisplay: Boolean? = false,
    @JsonProperty("appPopupContent") @get:JsonProperty("appPopupContent") val appPopupContent: String? = "",
    @JsonProperty("appLink") @get:JsonProperty("appLink") val appLink: String? = "",
    @JsonProperty("appUpdateForce") @get:JsonProperty("appUpdateForce") val appUpdateForce: Boolean? = false,
    @JsonProperty("appUpdateStore") @get:JsonProperty("appUpdateStore") val appUpdateStore: Boolean? = false,
    @JsonProperty("appUpdateVersionCode") @get:JsonProperty("appUpdateVersionCode") val appUpdateVersionCode: String? = "",
    @JsonProperty("appUpdateVersionName") @get:JsonProperty("appUpdateVersionName") val appUpdateVersionName: String? = "",

    // Service API (서비스)
    @JsonProperty("isNew") @get:JsonProperty("isNew") val isNew: Boolean? = false,
    @JsonProperty("serviceCode") @get:JsonProperty("serviceCode") val serviceCode: String? = null,
    @JsonProperty("sectionIds") @get:JsonProperty("sectionIds") val sectionIDS: List<String>? = null,
    @JsonProperty("hasAttachment") @get:JsonProperty("hasAttachment") val hasAttachment: Boolean? = null,
    @JsonProperty("thumbNailImage") @get:JsonProperty("thumbNailImage") val thumbNailImage: String? = null,
)
