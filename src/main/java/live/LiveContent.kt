/*
 * Models one live broadcast bound from JSON by Jackson, with custom converters for the reserved
 * start time and the status. As a Shareable, it builds its share data and content type on first
 * access and reuses them for that instance, and shareType is always LIVE. The companion holds one
 * all-default instance, made by LiveContentFactory on first read.
 */
package live

import app.content.type.ContentType
import app.share2.LiveShareData
import app.share2.ShareData
import app.share2.Shareable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.data.utils.LiveStatusDeserializer
import com.naver.naveraudio.data.utils.LiveStatusSerializer
import com.naver.naveraudio.data.utils.TimeStampDeserializer
import content2.LiveContentType
import content2.ShareContentType
import kotlin.LazyThreadSafetyMode.NONE
import org.joda.time.DateTime

/**
 * Numeric ids default to -1 and text to empty or null, so LiveContent() names no real broadcast.
 * The JSON keys registTimestamp and modifyTimestamp fill registTime and modifyTime. Status is the
 * only var, and it counts in equals, hashCode and copy.
 */
data class LiveContent(
        @param:JsonProperty("liveNo") val liveNo: Int = -1,
        @param:JsonProperty("channelNo") val channelNo: Int = -1,
        @param:JsonProperty("channelName") val channelName: String? = null,
        @param:JsonProperty("episodeNo") val episodeNo: Int = -1,
        @param:JsonProperty("contentId") val contentId: String = "",
        @param:JsonProperty("cpNo") val cpNo: Int = -1,
        @param:JsonProperty("title") val title: String = "",
        @param:JsonProperty("description") val description: String? = null,
        @param:JsonProperty("notice") val notice: String? = null,
        @param:JsonProperty("cast") val cast: String? = null,
        @param:JsonProperty("thumbnailUrl") val thumbnailUrl: String? = null,
        @param:JsonProperty("bgImageUrl") val bgImageUrl: String? = null,
        @param:JsonProperty("overlayImageUrl") val overlayImageUrl: String? = null,
        @param:JsonProperty("reservedStartTime") @param:JsonDeserialize(using = TimeStampDeserializer::class) val reservedStartTime: DateTime? = null,
        @param:JsonProperty("enableNotification") val enableNotification: Boolean = true,
        @param:JsonProperty("exposure") val exposure: Boolean = false,
        @param:JsonProperty("status") @param:JsonDeserialize(using = LiveStatusDeserializer::class) @param:JsonSerialize(using = LiveStatusSerializer::class) var status: LiveStatus = LiveStatus.NOT_FOUND,
        @param:JsonProperty("registTimestamp") val registTime: Long? = null,
        @param:JsonProperty("registUser") val registUser: String? = null,
        @param:JsonProperty("modifyTimestamp") val modifyTime: Long? = null,
        @param:JsonProperty("modifyUser") val modifyUser: String? = null) : Shareable {

    // Body properties stay out of equals, hashCode and copy, so each copy builds its own
    // LiveShareData. NONE skips locking, so two threads reading first at once may each build one.
    private val shareDataLazy = lazy(NONE) { LiveShareData(this) }
    private val liveDataLazy = lazy(NONE) { LiveContentType(contentId) }

    companion object {
        /**
         * Built once and then shared, so writing status through default changes it for every later
         * reader.
         */
        private val lazyDefault: kotlin.Lazy<LiveContent> = lazy(NONE, LiveContentFactory)

        val default: LiveContent
            get() = lazyDefault.value
    }

    val liveData: ShareContentType
        get() = liveDataLazy.value

    override val shareData: ShareData
        get() = shareDataLazy.value

    override val shareType: ContentType
        get() = ContentType.LIVE

    // Returns the same object as liveData, built once from contentId.
    override val shareContentType: ShareContentType
        get() = liveData
}
