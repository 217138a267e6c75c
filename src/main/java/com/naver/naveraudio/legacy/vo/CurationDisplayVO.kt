package com.naver.naveraudio.legacy.vo

import app.curation.playlist.PlaylistType
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * 큐레이션 기획전 VO
 *
 * @property curationNo 큐레이션 번호
 * @property curationGroupId 큐레이션 그룹 아이디
 * @property uiTemplateType 큐레이션 타입
 * @property shortTitle 기획전 타이틀
 * @property bgColor 기획전 배경 색
 * @property imageUrl 기획전 배경 이미지 url
 * @property subText 떠다니는 발자국 라벨 텍스트
 * @property subImageUrl 떠다니는 발자국 라벨 이미지 url
 * @property isPicked 발자국 픽 상태
 * @property curation 큐레이션 정보 VO
 *
 */
data class CurationDisplayVO (
    @JsonProperty("curationNo") var curationNo: Int = 0,
    @JsonProperty("curationGroupId") var curationGroupId: String,
    @JsonProperty("uiTemplateType")
    @JsonDeserialize(using = PlaylistType.PlaylistTypeDeserializer::class) var uiTemplateType: PlaylistType,
    @JsonProperty("shortTitle") var shortTitle: String?,
    @JsonProperty("bgColor") var bgColor: String?,
    @JsonProperty("imageUrl") var imageUrl: String?,
    @JsonProperty("subText") var subText: String?,
    @JsonProperty("subImageUrl") var subImageUrl: String?,
    @JsonProperty("isPicked") var isPicked: Boolean,
    @JsonProperty("curation") var curation: CurationItemVO
)
