/*
 * A Realm-persisted record of one channel. Every value lives in a private field ending in Realm,
 * and is reached either through a Kotlin property or through explicit get/set methods that read
 * and write that field directly. The class is open so Realm can subclass it, and cpNo is its
 * primary key. Some stored fields have only a getter or no accessor at all, yet they remain part
 * of the schema and still appear in toString.
 */
package data.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ChannelRO : RealmObject() {

    /**
     * Primary key: each stored ChannelRO has a distinct cpNo, and Realm uses it to find an
     * existing row when an object is saved or updated.
     */
    @PrimaryKey
    private var cpNoRealm : String? = ""

    private var cpNameRealm : String? = ""

    /**
     * Plain Int that defaults to 0, so an unset channel number cannot be told apart from a real 0.
     */
    private var channelNoRealm : Int = 0

    private var channelNameRealm : String? = ""

    private var channelTypeCodeRealm : String? = ""

    private var imageUrlRealm : String? = ""

    private var descriptionRealm : String? = ""

    private var coverImageUrlRealm : String? = ""

    private var channelIdRealm : String? = ""

    /**
     * Only a getter exists for this timestamp, so code outside the class can read it but not set
     * it.
     */
    private var recentEpisodeApprovalTimestampRealm : Long = 0

    /**
     * No accessor is defined for this field; only toString reads it.
     */
    private var modifiedTimestampRealm : Long = 0

    private var subscribedCountRealm : Int = 0

    /**
     * The stored count is set through setEpisodeCount and is not computed from any episode list.
     */
    private var episodeCountRealm : Int =0

    private var subscribedRealm : Boolean = false

    private var linkTextRealm : String? = ""

    private var linkUrlRealm : String? = ""

    private var bgColorRealm : String? = ""

    /**
     * No accessor is defined for this field; like modifiedTimestamp, only toString reads it.
     */
    private var subscribedTimestampRealm : Long =0

    /**
     * Readable through getClipSortType but has no setter, so it stays 0 unless set by other means.
     */
    private var clipSortTypeRealm : Int = 0

    var cpNo: String?
        get() = cpNoRealm
        set(cpNo) {
            this.cpNoRealm = cpNo
        }

    var cpName: String?
        get() = cpNameRealm
        set(cpName) {
            this.cpNameRealm = cpName
        }

    var channelNo: Int
        get() = channelNoRealm
        set(channelNo) {
            this.channelNoRealm= channelNo
        }

    var channelName: String?
        get() = channelNameRealm
        set(channelName) {
            this.channelNameRealm = channelName
        }

    var channelTypeCode: String?
        get() = channelTypeCodeRealm
        set(channelTypeCode) {
            this.channelTypeCodeRealm = channelTypeCode
        }

    var imageUrl: String?
        get() = imageUrlRealm
        set(imageUrl) {
            this.imageUrlRealm = imageUrl
        }

    var description: String?
        get() = descriptionRealm
        set(description) {
            this.descriptionRealm = description
        }

    var coverImageUrl: String?
        get() = coverImageUrlRealm
        set(coverImageUrl) {
            this.coverImageUrlRealm = coverImageUrl
        }

    /**
     * From here on, accessors are explicit get/set methods rather than Kotlin properties, but they
     * work the same way: each one reads or writes its backing field directly.
     */
    fun getChannelId(): String? {
        return channelIdRealm
    }

    fun setChannelId(channelId: String?) {
        this.channelIdRealm = channelId
    }

    fun getRecentEpisodeApprovalTimestamp(): Long {
        return recentEpisodeApprovalTimestampRealm
    }

    fun getSubscribedCount(): Int {
        return subscribedCountRealm
    }

    fun setSubscribedCount(subscribedCount: Int) {
        this.subscribedCountRealm = subscribedCount
    }

    fun getEpisodeCount(): Int {
        return episodeCountRealm
    }

    fun setEpisodeCount(episodeCount: Int) {
        this.episodeCountRealm = episodeCount
    }

    fun isSubscribed(): Boolean {
        return subscribedRealm
    }

    fun setSubscribed(isSubscribed: Boolean) {
        this.subscribedRealm = isSubscribed
    }

    fun getLinkText(): String? {
        return linkTextRealm
    }

    fun setLinkText(linkText: String?) {
        this.linkTextRealm = linkText
    }

    fun getLinkUrl(): String? {
        return linkUrlRealm
    }

    fun setLinkUrl(linkUrl: String?) {
        this.linkUrlRealm = linkUrl
    }

    fun getBgColor(): String? {
        return bgColorRealm
    }

    fun setBgColor(bgColor: String?) {
        this.bgColorRealm = bgColor
    }

    fun getClipSortType(): Int {
        return clipSortTypeRealm
    }

    /**
     * Builds its text from the backing fields instead of the accessors, so every persisted field
     * is listed, including the ones without getters. The subscribed flag is labelled isSubscribed.
     */
    override fun toString(): String {
        return "ChannelRO(" +
                "cpNo=${cpNoRealm}, cpName=${cpNameRealm}, channelNo=${channelNoRealm}, channelName=${channelNameRealm}, " +
                "channelTypeCode=${channelTypeCodeRealm}, imageUrl=${imageUrlRealm}, description=${descriptionRealm}, coverImageUrl=${coverImageUrlRealm}, channelId=${channelIdRealm}, " +
                "recentEpisodeApprovalTimestamp=${recentEpisodeApprovalTimestampRealm}, modifiedTimestamp=${modifiedTimestampRealm}, " +
                "subscribedCount=${subscribedCountRealm}, episodeCount=${episodeCountRealm}, isSubscribed=${subscribedRealm}, " +
                "linkText=${linkTextRealm}, linkUrl=${linkUrlRealm}, bgColor=${bgColorRealm}, subscribedTimestamp=${subscribedTimestampRealm}, clipSortType=${clipSortTypeRealm})"

    }
}
