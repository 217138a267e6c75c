package com.naver.naveraudio.ads

import app.util2.JsonMapper

import org.json.JSONObject

/**
 * Parses this object into the given class through JsonMapper.fromJsonObject.
 */
internal fun <T> JSONObject.mapBy(clazz: Class<T>): T = JsonMapper.fromJsonObject(this, clazz)

/**
 * JSON keys of the template payload; values are exact, case-sensitive strings.
 */
private const val KEY_TEMPLATE_ID = "templateId"

private const val KEY_COMPONENT_ID = "componentId"
private const val KEY_COMPONENTS = "components"
private const val KEY_IS_FIRST_SLOT = "isFirstSlot"
private const val KEY_SLOT = "slot"
private const val KEY_SLOTS = "slots"

private const val KEY_PAGING = "paging"
private const val KEY_TOTAL_COUNT = "totalCount"

private const val KEY_CONTENTS = "contents"
private const val KEY_TITLE = "title"
private const val KEY_LINK = "link"

private const val KEY_IMAGE_SHAPE_TYPE = "imageShapeType"

/**
 * Template type names, grouped as single items, lists and carousels, menus and banners, then
 * headers and footers.
 */
private const val CONTENTS_SINGLE_LABEL = "contentsSingleLabel"
private const val CONTENTS_SINGLE_WITH_IMAGE = "contentsSingleWithImage"
private const val CONTENTS_SINGLE = "contentsSingle"

private const val CONTENTS_LIST_WITH_SEGMENT_AND_MORE = "contentsListWithSegmentAndMore"
private const val CONTENTS_LIST = "contentsList"
private const val CONTENTS_CAROUSEL_WITH_AUDIOBOOK = "contentsCarouselWithAudiobook"
private const val CONTENTS_CAROUSEL_WITH_AUDIOBOOK_AND_DESCRIPTION = "contentsCarouselWithAudiobookAndDescription"
private const val CONTENTS_CAROUSEL_WITH_AUDIOBOOK_AND_PRICE = "contentsCarouselWithAudiobookAndPrice"

private const val CONTENTS_CAROUSEL_LIVE = "contentsLiveCarousel"
private const val CONTENTS_CAROUSEL_RECENT = "contentsRecentlyCarousel"

private const val CONTENTS_MENU_CAROUSEL = "contentsMenuCarousel"
private const val CONTENTS_MENU_CAROUSEL_WITH_IMAGE = "contentsMenuCarouselWithImage"
private const val CONTENTS_BIG_CAROUSEL = "contentsBigCarousel"
private const val CONTENTS_RECOMMENDATION = "contentsRecommendation"
/**
 * Spelled with an upper-case C, unlike the other names here; keep the exact spelling when editing.
 */
private const val CONTENTS_RECOMMENDATION_PLAYLIST = "ContentsRecommendationPlayList"
private const val CONTENTS_PLAYLIST = "contentsPlayList"
private const val CONTENTS_RANKING = "contentsRanking"
private const val CONTENTS_BANNER = "contentsBanner"
private const val CONTENTS_BANNER_SINGLE = "contentsBannerSingle"

/**
 * Header and footer template names.
 */
private const val HEADER_THUMBNAIL_WITH_SECOND_LINE = "headerThumbnailWithSecondLine"

private const val HEADER_BASIC = "headerBasic"
private const val HEADER_BUTTON = "headerButton"
private const val CONTENTS_HEADER = "contentsHeader"

private const val HEADER_BUTTON_WITH_SECOND_LINE = "headerButtonWithSecondLine"
private const val FOOTER = "footer"
private const val FOOTER_DESCRIPTION = "footerDescription"
