/*
 * Turns a server JSON response into ViewHolderModel lists. A page response holds slots, each with
 * a templateId and a components array, plus paging.totalCount. Each component is dispatched on its
 * componentId to a model type, then stamped with screen, slot position and templateId. A component
 * that fails to parse or yields null discards its whole slot but not the other slots, while errors
 * in the slot structure itself propagate to the caller. The single-slot entry point reuses the
 * same dispatch for the first component of one slot.
 */
package com.naver.naveraudio.ads

import com.naver.naveraudio.ads.components.ContentCarouselLiveChildModel
import com.naver.naveraudio.ads.components.ContentsBannerSingleModel
import com.naver.naveraudio.ads.components.ContentsBigCarouselChild
import com.naver.naveraudio.ads.components.ContentsBigCarouselModel
import com.naver.naveraudio.ads.components.ContentsCarousePlayListItemModel
import com.naver.naveraudio.ads.components.ContentsCarousePlayListModel
import com.naver.naveraudio.ads.components.ContentsCarouselLiveModel
import com.naver.naveraudio.ads.components.ContentsCarouselRecentChildModel
import com.naver.naveraudio.ads.components.ContentsCarouselRecentModel
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndDescriptionChildModel
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndDescriptionModel
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndPriceChildModel
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndPriceModel
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookChildModel
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookModel
import com.naver.naveraudio.ads.components.ContentsHeaderModel
import com.naver.naveraudio.ads.components.ContentsMenuCarouselModel
import com.naver.naveraudio.ads.components.ContentsMenuCarouselWithImageModel
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.ads.components.ContentsSingleLabelModel
import com.naver.naveraudio.ads.components.ContentsSingleModel
import com.naver.naveraudio.ads.components.ContentsSingleWithImageModel
import com.naver.naveraudio.ads.components.FooterDescriptionModel
import com.naver.naveraudio.ads.components.FooterModel
import com.naver.naveraudio.ads.components.HeaderBasicModel
import com.naver.naveraudio.ads.components.HeaderButtonModel
import com.naver.naveraudio.ads.components.HeaderButtonWithSecondLineModel
import com.naver.naveraudio.ads.components.contentsRecommendation.ContentsRecommendationModel
import com.naver.naveraudio.ads.components.contentsbanner.ContentsBannerItemHolderModel
import com.naver.naveraudio.ads.components.contentsbanner.ContentsBannerModel
import com.naver.naveraudio.ads.components.contentsrecommendationplaylist.ContentsRecommendationPlayListModel
import app.util2.JsonMapper
import playback.log.Logger2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses json into the given class through JsonMapper.fromJsonObject.
 */
internal fun <T> mapBy(json: JSONObject, clazz: Class<T>): T? = JsonMapper.fromJsonObject(json, clazz)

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
private const val CONTENTS_RECOMMENDATION_PLAYLIST = "ContentsRecommendationPlayList"
private const val CONTENTS_PLAYLIST = "contentsPlayList"
private const val CONTENTS_RANKING = "contentsRanking"
private const val CONTENTS_BANNER = "contentsBanner"
private const val CONTENTS_BANNER_SINGLE = "contentsBannerSingle"

private const val HEADER_THUMBNAIL_WITH_SECOND_LINE = "headerThumbnailWithSecondLine"

private const val HEADER_BASIC = "headerBasic"
private const val HEADER_BUTTON = "headerButton"
private const val CONTENTS_HEADER = "contentsHeader"

private const val HEADER_BUTTON_WITH_SECOND_LINE = "headerButtonWithSecondLine"
private const val FOOTER = "footer"
private const val FOOTER_DESCRIPTION = "footerDescription"

/**
 * Keeps no state between calls; each method works only on the JSON passed in.
 */
object ViewHolderApiConverter {
    /**
     * Marks a leading header on the first slot. Only when slotIdx is 0, the array is non-empty and
     * the first componentId is headerButtonWithSecondLine, headerThumbnailWithSecondLine or
     * headerButton does it set isFirstSlot=true on that first object and return a new array
     * holding the same objects in order. Otherwise the input array is returned as is. Example:
     * slot 0 with [headerButton, contentsSingle] gets isFirstSlot on the headerButton, while slot
     * 1 with the same components is untouched. A first component without componentId throws
     * JSONException.
     */
    @Throws(JSONException::class)
    private fun adjustHeaderComponent(slotIdx: Int, components: JSONArray): JSONArray {
        return if (slotIdx == 0 && components.length() > 0) {
            components.getJSONObject(0).run {
                if (getString("componentId") in listOf(
                        "headerButtonWithSecondLine",
                        "headerThumbnailWithSecondLine",
                        "headerButton")) {
                    // put changes the component object itself, the same object held in the input
                    // array, so the flag is visible through either array.
                    put("isFirstSlot", true)
                    val newArray = ArrayList<JSONObject>(components.length()).also {
                        it.add(this)
                        for (i in 1 until components.length()) {
                            it.add(components.getJSONObject(i))
                        }
                    }
                    JSONArray(newArray)
                } else {
                    components
                }
            }
        } else {
            components
        }
    }

    /**
     * Builds one model from one component object by matching componentId exactly, case-sensitive.
     * Two styles occur: whole-object mapping through mapBy, or reading the contents array with
     * JsonMapper.fromJsonList and wrapping the children in a container model. A null from either
     * mapper makes this return null. A missing contents, title or componentId key throws
     * JSONException, and an unrecognised id throws ComponentNotFoundException. Callers treat all
     * three outcomes as a failed component.
     */
    @Throws(JSONException::class, ComponentNotFoundException::class)
    private fun generateModelsFromJson(item: JSONObject): ViewHolderModel? {
        val viewId = item.getString("componentId")
        return when (viewId) {
            "contentsRecommendation" -> {
                mapBy(item, ContentsRecommendationModel::class.java)
            }

            "contentsCarouselWithAudiobook" -> {
                // fromJsonList is given the contents array as text. A null list returns null from
                // the whole function, not just from this branch.
                val contents = JsonMapper.fromJsonList(
                    item.getJSONArray("contents").toString(),
                    ContentsCarouselWithAudiobookChildModel::class.java
                ) ?: return null
                ContentsCarouselWithAudiobookModel().also { it.contents.addAll(contents) }
            }

            "contentsSingleLabel" -> {
                mapBy(item, ContentsSingleLabelModel::class.java)
            }

            "contentsMenuCarousel" -> {
                mapBy(item, ContentsMenuCarouselModel::class.java)
            }

            "footer" -> {
                mapBy(item, FooterModel::class.java)
            }

            "footerDescription" -> {
                mapBy(item, FooterDescriptionModel::class.java)
            }

            "contentsRanking" -> {
                mapBy(item, ContentsRankingModel::class.java)
            }

            "contentsBanner" -> {
                val contents = JsonMapper.fromJsonList(
                    item.getJSONArray("contents").toString(),
                    ContentsBannerItemHolderModel::class.java
                ) ?: return null
                ContentsBannerModel().also { it.contents.addAll(contents) }
            }

            "contentsBigCarousel" -> {
                val contents = JsonMapper.fromJsonList(
                    item.getJSONArray("contents").toString(),
                    ContentsBigCarouselChild::class.java
                ) ?: return null
                // Unlike most list branches, this model receives its children through the
                // constructor instead of through addAll on a new instance.
                ContentsBigCarouselModel(contents)
            }

            "headerButtonWithSecondLine", "headerThumbnailWithSecondLine" -> {
                mapBy(item, HeaderButtonWithSecondLineModel::class.java)
            }

            "contentsHeader" -> {
                mapBy(item, ContentsHeaderModel::class.java)
            }

            "contentsSingle" -> {
                mapBy(item, ContentsSingleModel::class.java)
            }

            "contentsBannerSingle" -> {
                mapBy(item, ContentsBannerSingleModel::class.java)
            }

            "contentsPlayList" -> {
                val contents = JsonMapper.fromJsonList(
                    item.getJSONArray("contents").toString(),
                    ContentsCarousePlayListItemModel::class.java
                ) ?: return null
                ContentsCarousePlayListModel().also { it.contents.addAll(contents) }
            }

            "contentsSingleWithImage" -> {
                mapBy(item, ContentsSingleWithImageModel::class.java)
            }

            "contentsCarouselWithAudiobookAndPrice" -> {
                val contents = JsonMapper.fromJsonList(
                    item.getJSONArray("contents").toString(),
                    ContentsCarouselWithAudiobookAndPriceChildModel::class.java
                ) ?: return null
                ContentsCarouselWithAudiobookAndPriceModel().also { it.contents.addAll(contents) }
            }

            "contentsMenuCarouselWithImage" -> {
                mapBy(item, ContentsMenuCarouselWithImageModel::class.java)
            }

            "headerBasic" -> {
                mapBy(item, HeaderBasicModel::class.java)
            }

            "contentsCarouselWithAudiobookAndDescription" -> {
                // Only this branch reads title and link itself. A missing title throws and fails
                // the component, while a missing link is logged and kept as null.
                val contents = item.getJSONArray("contents")
                val title = item.getString("title")
                val link: String? = try { item.getString("link") } catch(e: JSONException) {
                    Logger2.e(e)
                    null
                }
                val contentList =
                    JsonMapper.fromJsonList(contents.toString(),ContentsCarouselWithAudiobookAndDescriptionChildModel::class.java) ?: return null
                ContentsCarouselWithAudiobookAndDescriptionModel().also {
                    it.title = title
                    it.link = link
                    it.contents.addAll(contentList)
                }
            }

            "contentsRecentlyCarousel" -> {
                val contents = JsonMapper.fromJsonList(
                    item.getJSONArray("contents").toString(),
                    ContentsCarouselRecentChildModel::class.java
                ) ?: return null
                ContentsCarouselRecentModel().also { it.contents.addAll(contents) }
            }

            "ContentsRecommendationPlayList" -> {
                mapBy(item, ContentsRecommendationPlayListModel::class.java)
            }

            "contentsLiveCarousel" -> {
                val contents = JsonMapper.fromJsonList(
                    item.getJSONArray("contents").toString(),
                    ContentCarouselLiveChildModel::class.java
                ) ?: return null
                ContentsCarouselLiveModel(contents)
            }

            "headerButton" -> {
                mapBy(item, HeaderButtonModel::class.java)
            }

            else -> {
                // Unknown ids are not skipped here. parseSlots catches the exception and drops the
                // slot, and the single-slot parser returns null.
                val e = ComponentNotFoundException(viewId)
                throw e
            }
        }
    }

    /**
     * Parses every slot in order into one flat list. Each model gets screen = screenId,
     * slotPosition = slotIdx + offset and its slot's templateId. With offset 10, the third slot
     * (slotIdx 2) gets slotPosition 12, even if earlier slots were dropped. Components of a slot
     * are buffered in slotModels and added to result only after all of them parse, so a slot is
     * kept whole or not at all. A missing templateId or components key lies outside the try and
     * aborts the whole call with JSONException.
     */
    @Throws(JSONException::class)
    private fun parseSlots(
        slots: JSONArray,
        offset: Int,
        screenId: String
    ): ArrayList<ViewHolderModel> {
        val result = ArrayList<ViewHolderModel>()
        // The label lets a component failure in the inner loop move straight to the next slot.
        slotLoop@ for (slotIdx in 0 until slots.length()) {
            val slot = slots.getJSONObject(slotIdx)
            val templateId = slot.getString("templateId")
            val components = slot.getJSONArray("components")
                .also { adjustHeaderComponent(slotIdx, it) }
            val slotModels = ArrayList<ViewHolderModel>()
            for (idx in 0 until components.length()) {
                try {
                    val item = components.getJSONObject(idx)
                    val model = generateModelsFromJson(item)
                    item.getString("componentId")

                    // a missing model or a failing component drops the rest of this slot
                    model ?: continue@slotLoop
                    model.screen = screenId
                    model.slotPosition = slotIdx + offset
                    model.templateId = templateId
                    slotModels.add(model)

                } catch (e: Exception) {
                    // Any exception, including ComponentNotFoundException and JSONException, is
                    // logged rather than rethrown.
                    Logger2.e(e)
                    continue@slotLoop
                }
            }
            // Skipping this line via continue@slotLoop also discards the models already collected
            // in slotModels for the failed slot.
            result.addAll(slotModels)
        }
        // Empty when there are no slots or when every slot failed.
        return result
    }

    /**
     * 여러 개의 slot과 paging 정보를 파싱한다.
     */
    fun getViewHolderModelsAndTotalFromJson(
        jsonString: String,
        offset: Int,
        screenId: String
    ): ComponentResponse {
        // Malformed text or a missing slots, paging or paging.totalCount key throws JSONException
        // to the caller; nothing here catches it.
        val json = JSONObject(jsonString)
        val slots = json.getJSONArray("slots")
        // total is taken from paging as sent and is not recomputed from the parsed models.
        val total = json.getJSONObject("paging")
            .getInt("totalCount")

        // Slot positions from this call start at offset.
        val result = parseSlots(slots, offset, screenId)
        return ComponentResponse(total, result)
    }

    /**
     * 단건의 slot 정보를 파싱한다.
     */
    fun getSingleViewHolderModelFromJson(
        jsonString: String,
        slotIndex: Int,
        slotPosition : Int,
        screenId : String
    ): ViewHolderModel? {
        // Builds a model from the first component of a single slot only; further components are
        // ignored. slotIndex only decides whether the header adjustment applies (0 may set
        // isFirstSlot), while slotPosition is stamped as given rather than derived from the index.
        var model: ViewHolderModel? = null
        val json = JSONObject(jsonString)
        // The key is slot, one object, not slots as in the paged response. Errors in the JSON,
        // slot, templateId or components above the try propagate to the caller.
        val slot = json.getJSONObject("slot")
        val templateId = slot.getString("templateId")
        val components = slot.getJSONArray("components")
            .also { adjustHeaderComponent(slotIndex, it) }
        try {
            // An empty components array makes this throw, and the catch turns that into a null
            // result.
            val item = components.getJSONObject(0)
            model = generateModelsFromJson(item)
            item.getString("componentId")
            model ?: return null
            model.screen = screenId
            model.slotPosition = slotPosition
            model.templateId = templateId

        } catch (e: Exception) {
            // Every failure inside the try, including an unknown componentId, ends as null rather
            // than as an exception.
            Logger2.e(e)
            return null
        }
        return model
    }
}
