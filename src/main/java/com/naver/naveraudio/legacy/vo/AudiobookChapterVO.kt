/*
 * Holds one audiobook chapter as decoded by Jackson from JSON keys and passed between Android
 * components as a Parcel. Its identity is only audiobookId plus chapterNo: equals, hashCode and
 * the groupId/memberId pair all read those two fields. writeToParcel and the Parcel constructor
 * must handle fields in exactly the same order and types, because a Parcel carries no field names.
 * CREATOR is the entry point Android uses to rebuild instances from a Parcel.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable
import app.ext.readBoolean
import app.ext.writeBoolean

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.data.utils.TimeStampDeserializer

import org.joda.time.DateTime

open class AudiobookChapterVO() : AudiobookChapterIdProvider, KParcelable {
    @JsonProperty("audiobookId")
    override var audiobookId: String = ""
    @JsonProperty("chapterNo")
    override var chapterNo: Int = 0

    @JsonProperty("audiobookTitle")
    var audiobookTitle: String? = null
    @JsonProperty("imageUrl")
    var imageUrl: String? = null
    @JsonProperty("chapterTitle")
    var chapterTitle: String? = null
    @JsonProperty("audioId")
    var audioId: String? = null
    @JsonProperty("audioStatusCd")
    var audioStatusCd: String? = null
    @JsonProperty("playTime")
    var playTime: Double = 0.0

    @JsonProperty("totalPlayTime")
    var audiobookTotalPlayTime: Double = 0.0
    @JsonProperty("fileSize")
    var fileSize: Long = 0
    @JsonProperty("description")
    var description: String? = null
    @JsonProperty("audioFiles")
    var audioFiles: List<AudioFileVO>? = null
    @JsonProperty("displayOrder")
    var displayOrder: Int = 0
    @get:JsonProperty("isScriptUse")
    var isScriptUse: Boolean = false
    /**
     * The JSON name sits on the getter, while the field carries the TimeStampDeserializer that
     * turns the incoming timestamp into a DateTime.
     */
    @get:JsonProperty("scriptModifyTimestamp")
    @field:JsonDeserialize(using = TimeStampDeserializer::class)
    var scriptModifyTime: DateTime? = null
    @get:JsonProperty("isSample")
    var isSample: Boolean = false
    @get:JsonProperty("samplePlayType")
    var samplePlayType: String? = null

    /**
     * Only the two identity fields feed the hash, which keeps it consistent with equals; for
     * example audiobookId "a" (hash 97) and chapterNo 3 give 31 * 97 + 3 = 3010.
     */
    override fun hashCode(): Int {
        var result = audiobookId.hashCode()
        result = 31 * result + chapterNo.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An is-check rather than a class comparison, so an instance of a subclass of this open
        // class can equal a base instance with the same key.
        if (other !is AudiobookChapterVO) return false

        if (audiobookId != other.audiobookId) return false
        return chapterNo == other.chapterNo
    }

    /**
     * Group and member keys for AudiobookChapterIdProvider: the book id, and the chapter number as
     * a decimal string, so chapterNo 7 yields "7".
     */
    override val groupId: String
        get() = audiobookId


    override val memberId: String
        get() = chapterNo.toString()

    /**
     * Scales playTime by 1000 and truncates toward zero, so 12.3456 becomes 12345.
     */
    val playtimeMs: Long
        get() = (playTime * 1000).toLong()

    override fun toString(): String {
        return "AudiobookChapterVO(audiobookId='$audiobookId', chapterNo=$chapterNo, " +
            "audiobookTitle=$audiobookTitle, imageUrl=$imageUrl, chapterTitle=$chapterTitle, " +
            "audioId=$audioId, audioStatusCd=$audioStatusCd, playTime=$playTime, " +
            "audiobookTotalPlayTime=$audiobookTotalPlayTime, " +
            "fileSize=$fileSize, description=$description, audioFiles=$audioFiles, " +
            "displayOrder=$displayOrder, isScriptUse=$isScriptUse, " +
            "scriptModifyTime=$scriptModifyTime, isSample=$isSample, " +
            "samplePlayType=$samplePlayType)"
    }

    /**
     * Write order here must match the read order in the Parcel constructor one-to-one; inserting
     * or reordering a field on one side only shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.audiobookId)
        dest.writeInt(this.chapterNo)
        dest.writeString(this.audiobookTitle)
        dest.writeString(this.imageUrl)
        dest.writeString(this.chapterTitle)
        dest.writeString(this.audioId)
        dest.writeString(this.audioStatusCd)
        dest.writeDouble(this.playTime)
        dest.writeDouble(this.audiobookTotalPlayTime)
        dest.writeLong(this.fileSize)
        dest.writeString(this.description)
        // Android's writeTypedList records a null list with a marker, so createTypedArrayList
        // reads null back instead of an empty list.
        dest.writeTypedList(this.audioFiles)
        dest.writeInt(this.displayOrder)
        dest.writeBoolean(this.isScriptUse)
        // A null scriptModifyTime is written as 0, and the reader always builds a DateTime, so
        // null comes back as the DateTime at epoch millisecond 0 rather than null.
        dest.writeLong(this.scriptModifyTime?.millis ?: 0)
        dest.writeBoolean(this.isSample)
        dest.writeString(this.samplePlayType)
    }

    constructor(parcel: Parcel) : this() {
        // The id property is non-null, so a null string read from the Parcel falls back to "".
        this.audiobookId = parcel.readString() ?: ""
        this.chapterNo = parcel.readInt()
        this.audiobookTitle = parcel.readString()
        this.imageUrl = parcel.readString()
        this.chapterTitle = parcel.readString()
        this.audioId = parcel.readString()
        this.audioStatusCd = parcel.readString()
        this.playTime = parcel.readDouble()
        this.audiobookTotalPlayTime = parcel.readDouble()
        this.fileSize = parcel.readLong()
        this.description = parcel.readString()
        this.audioFiles = parcel.createTypedArrayList(AudioFileVO.CREATOR)
        this.displayOrder = parcel.readInt()
        this.isScriptUse = parcel.readBoolean()
        this.scriptModifyTime = DateTime(parcel.readLong())
        this.isSample = parcel.readBoolean()
        this.samplePlayType = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudiobookChapterVO> =
            object : Parcelable.Creator<AudiobookChapterVO> {
                override fun createFromParcel(source: Parcel): AudiobookChapterVO =
                    AudiobookChapterVO(source)

                override fun newArray(size: Int): Array<AudiobookChapterVO?> = arrayOfNulls(size)
            }
    }
}
