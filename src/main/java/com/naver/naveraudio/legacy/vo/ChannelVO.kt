/*
 * Models a channel that Jackson fills from JSON. It can travel between Android components as a
 * Parcelable and be shared through the Shareable interface. The private parcel constructor and
 * writeToParcel must handle the same fields in the same order, because a Parcel holds values
 * without names. Only some of the JSON fields are parceled. The sharing members build their values
 * from channelNo, or from this instance, each time they are read.
 */
package com.naver.naveraudio.legacy.vo

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.data.model.live.LiveInfo
import com.naver.naveraudio.ui.ends.Category
import app.content.type.ContentType
import app.share2.ChannelShareData
import app.share2.ShareData
import app.share2.Shareable
import content2.ChannelContentType
import content2.ShareContentType

class ChannelVO() : Parcelable, Shareable {
    @JsonProperty("cpNo") var cpNo: String? = null
    @JsonProperty("cpName") var cpName: String? = null
    @JsonProperty("rankNo") var rankNo: Int = 0
    @JsonProperty("categoryNo") var categoryNo: Int = 0
    @JsonProperty("categories") var categories: List<List<Category>>? = null
    /**
     * Starts at UNKNOWN_CHANNEL_NO (-1), so a channel whose JSON has no channelNo can be told
     * apart from a real number.
     */
    @JsonProperty("channelNo") var channelNo: Int = UNKNOWN_CHANNEL_NO
    @JsonProperty("relatedContentsUrl") var relatedContentsUrl: String = ""
    @JsonProperty("relatedContentsText") var relatedContentsText: String = ""
    @JsonProperty("isLive") var isLiveChannel: Boolean? = false
    @JsonProperty("isNotification") var isNotification: Boolean? = false
    /**
     * Fixed to CHANNEL and declared val, so the Shareable interface always sees the channel
     * content type for this class.
     */
    @JsonProperty("shareType") override val shareType: ContentType = ContentType.CHANNEL
    @JsonProperty("channelName") var channelName: String? = null
    @JsonProperty("channelTypeCode") var channelTypeCode: String? = null
    @JsonProperty("imageUrl") var imageUrl: String? = null
    @JsonProperty("description") var description: String? = null
    @JsonProperty("coverImageUrl") var coverImageUrl: String? = null
    @JsonProperty("recentEpisodeApprovalTimestamp") var recentEpisodeApprovalTimestamp: Long = 0
    @JsonProperty("subscribedCount") var subscribedCount: Int = 0
    @JsonProperty("episodeCount") var episodeCount: Int = 0
    @JsonProperty("isSubscribed") var isSubscribed: Boolean = false
    @JsonProperty("linkText") var linkText: String? = null
    @JsonProperty("linkUrl") var linkUrl: String? = null
    @JsonProperty("bgColor") var bgColor: String? = null
    @JsonProperty("channelId") var channelId: String? = null
    @JsonProperty("isComplete") var isComplete: Boolean = false
    /**
     * Private, but it is still parceled, so its value survives a round trip through writeToParcel
     * and the parcel constructor.
     */
    @JsonProperty("channelStatusCode") private var channelStatusCode: String? = null
    @JsonProperty("scheduleText") var scheduleText: String? = null
    @JsonProperty("isNewChannel") var isNewChannel: Boolean = false
    @JsonProperty("seriesCount") var seriesCount: Int = 0
    @JsonProperty("isUpdatedToday") var isUpdatedToday: Boolean = false
    @JsonProperty("approvalDate") var approvalTimestamp: Long = 0
    @JsonProperty("updatedEpisodeCount") var updatedEpisodeCount: Int = 0
    @JsonProperty("themeTitle") var themeTitle: String? = null
    @JsonProperty("themeColor") var themeColor: String? = null
    @JsonProperty("clipSortType") var clipSortType: Int = 0
    @JsonProperty("commentCount") var commentCount: Int = 0
    @JsonProperty("defaultEpisodeSortRule") var defaultEpisodeSortRule: SortRule? = null
    @JsonProperty("live") var liveInfo: LiveInfo? = null
    /**
     * The private setter means that, in Kotlin code, only this class can change noticeText and
     * noticeUrl.
     */
    @JsonProperty("noticeText") var noticeText: String? = null
        private set
    @JsonProperty("noticeUrl") var noticeUrl: String? = null
        private set

    // Parcelable 생성자를 위한 Secondary constructor
    private constructor(parcel: Parcel) : this() {
        // Reads the fields in writeToParcel's order. rankNo, categories, relatedContentsUrl,
        // relatedContentsText, isLiveChannel, isNotification, defaultEpisodeSortRule, liveInfo,
        // noticeText and noticeUrl are never written, so after unparceling they keep their
        // defaults: 0, null, empty strings or false.
        cpNo = parcel.readString()
        cpName = parcel.readString()
        categoryNo = parcel.readInt()
        channelNo = parcel.readInt()
        channelName = parcel.readString()
        channelTypeCode = parcel.readString()
        imageUrl = parcel.readString()
        description = parcel.readString()
        coverImageUrl = parcel.readString()
        recentEpisodeApprovalTimestamp = parcel.readLong()
        subscribedCount = parcel.readInt()
        episodeCount = parcel.readInt()
        // Booleans travel as single bytes. writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        isSubscribed = parcel.readByte() != 0.toByte()
        linkText = parcel.readString()
        linkUrl = parcel.readString()
        bgColor = parcel.readString()
        channelId = parcel.readString()
        isComplete = parcel.readByte() != 0.toByte()
        channelStatusCode = parcel.readString()
        scheduleText = parcel.readString()
        isNewChannel = parcel.readByte() != 0.toByte()
        seriesCount = parcel.readInt()
        isUpdatedToday = parcel.readByte() != 0.toByte()
        approvalTimestamp = parcel.readLong()
        updatedEpisodeCount = parcel.readInt()
        themeTitle = parcel.readString()
        themeColor = parcel.readString()
        clipSortType = parcel.readInt()
        commentCount = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a new ChannelContentType from the current channelNo on every read, so it follows
     * later changes to channelNo.
     */
    override val shareContentType: ShareContentType
        get() = ChannelContentType(channelNo)

    /**
     * Wraps this instance in a ChannelShareData each time the property is read.
     */
    override val shareData: ShareData
        get() = ChannelShareData(this)

    override fun toString(): String {
        return "ChannelVO(cpNo=$cpNo, cpName=$cpName, rankNo=$rankNo, categoryNo=$categoryNo, categories=$categories, channelNo=$channelNo, channelName=$channelName, channelTypeCode=$channelTypeCode, imageUrl=$imageUrl, description=$description, coverImageUrl=$coverImageUrl, subscribedCount=$subscribedCount, episodeCount=$episodeCount, isSubscribed=$isSubscribed, isNewChannel=$isNewChannel, seriesCount=$seriesCount, live=$liveInfo, themeTitle=$themeTitle"
    }

    /**
     * Any field added here must be read at the matching position in the parcel constructor, or
     * every later field will be read from the wrong offset.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cpNo)
        dest.writeString(cpName)
        dest.writeInt(categoryNo)
        dest.writeInt(channelNo)
        dest.writeString(channelName)
        dest.writeString(channelTypeCode)
        dest.writeString(imageUrl)
        dest.writeString(description)
        dest.writeString(coverImageUrl)
        dest.writeLong(recentEpisodeApprovalTimestamp)
        dest.writeInt(subscribedCount)
        dest.writeInt(episodeCount)
        dest.writeByte(if (isSubscribed) 1 else 0)
        dest.writeString(linkText)
        dest.writeString(linkUrl)
        dest.writeString(bgColor)
        dest.writeString(channelId)
        dest.writeByte(if (isComplete) 1 else 0)
        dest.writeString(channelStatusCode)
        dest.writeString(scheduleText)
        dest.writeByte(if (isNewChannel) 1 else 0)
        dest.writeInt(seriesCount)
        dest.writeByte(if (isUpdatedToday) 1 else 0)
        dest.writeLong(approvalTimestamp)
        dest.writeInt(updatedEpisodeCount)
        dest.writeString(themeTitle)
        dest.writeString(themeColor)
        dest.writeInt(clipSortType)
        dest.writeInt(commentCount)
    }


    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<ChannelVO> {
        const val UNKNOWN_CHANNEL_NO = -1

        override fun createFromParcel(parcel: Parcel): ChannelVO {
            return ChannelVO(parcel)
        }

        override fun newArray(size: Int): Array<ChannelVO?> {
            return arrayOfNulls(size)
        }
    }

}
