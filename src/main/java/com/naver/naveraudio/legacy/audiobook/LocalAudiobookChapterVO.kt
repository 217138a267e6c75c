/*
 * Models an audiobook chapter held locally, wrapping an AudiobookChapterVO and adding download,
 * DRM and playback-progress state so it can serve as a PlayItem and a RecordableVO. Title,
 * subtitle, ids and image are read through from the wrapped chapter on each access, while the
 * download and progress fields are plain mutable properties. Equality and hashing rest on the
 * wrapped chapter alone. The object moves between components as a Parcelable, and writeToParcel
 * and ChapterCreator must keep the same field order.
 */
package com.naver.naveraudio.legacy.audiobook

import android.os.Parcel
import android.os.Parcelable
import app.audio.model.PlayItem
import app.audio.model.PlayItemType
import app.download3.DownloadState
import app.playback.media.PlaybackTarget
import com.naver.naveraudio.legacy.vo.AudiobookChapterIdProvider
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.RecordableVO

data class LocalAudiobookChapterVO(
    var chapterVO: AudiobookChapterVO,
    var downloadContentKey: String? = null,
    var downloadUrl: String? = null,
    var drmContentId: String? = null,
    var drmLicenseUrl: String? = null,
    var downloadedFileSize: Long = 0,
    var downloadState: DownloadState = DownloadState.NONE,
    var downloadTimestamp: Long = 0,
    var downloadEnabled: Boolean = false,
    var useSample: Boolean = false,
    var downloadExpireTimeStamp: Long = 0,
    var playRecordTimestamp: Long = 0,
    override var playedTimeStamp: Long = playRecordTimestamp,
    override var playPosition: Long = -1,
    override var isComplete: Boolean = false,
    override val groupId: String = chapterVO.audiobookId,
    var downloadContentType: Int? = null,
) : RecordableVO, AudiobookChapterIdProvider, PlayItem, Parcelable {

    override val title: String
        get() = chapterVO.chapterTitle ?: ""

    val imageUrl get() = chapterVO.imageUrl

    override val subTitle: String
        get() = chapterVO.audiobookTitle ?: ""

    override val audiobookId: String
        get() = chapterVO.audiobookId

    override val chapterNo: Int
        get() = chapterVO.chapterNo

    /**
     * useSample alone decides the type, so the same chapter can be played as CHAPTER or as
     * CHAPTER_SAMPLE.
     */
    override val playItemType get() = if (useSample) PlayItemType.CHAPTER_SAMPLE else PlayItemType.CHAPTER

    /**
     * The chapter number as text, so chapter 3 gives "3".
     */
    override val memberId: String
        get() = chapterNo.toString()

    override val formattedGroupId: String
        get() {
            // Built anew on each read from audiobookId and chapterNo through
            // ChapterTarget.shortKey.
            return PlaybackTarget.ChapterTarget(audiobookId, chapterNo).shortKey()
        }

    override val thumbnailUrl: String
        get() {
            return imageUrl ?: ""
        }
    val audioId: String? get() = chapterVO.audioId
    /**
     * synced and ready are neither constructor parameters nor parcelled, so after a parcel round
     * trip they are back to false and true.
     */
    var synced = false
    var ready = true

    override fun updatePlayPosition(position: Long) {
        playPosition = position
    }

    override fun toString(): String {
        // Prints downloadUrl under the label drmSourceUrl and leaves out downloadContentType,
        // synced and ready.
        return "LocalAudiobookChapterVO(" +
            "chapterVO=$chapterVO, " +
            "downloadContentKey=$downloadContentKey, " +
            "drmSourceUrl=$downloadUrl, " +
            "drmContentId=$drmContentId, " +
            "drmLicenseUrl=$drmLicenseUrl, " +
            "downloadedFileSize=$downloadedFileSize, " +
            "downloadState=$downloadState, " +
            "downloadTimestamp=$downloadTimestamp, " +
            "downloadEnabled=$downloadEnabled, " +
            "useSample=$useSample, " +
            "downloadExpireTimeStamp=$downloadExpireTimeStamp, " +
            "playPosition=$playPosition, " +
            "isComplete=$isComplete, " +
            "playRecordTimestamp=$playRecordTimestamp, " +
            "groupId='$groupId', " +
            "playedTimeStamp=$playedTimeStamp" +
            ")"
    }

    /**
     * Only chapterVO is compared, so two instances for the same chapter with different download
     * state or position are equal; hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalAudiobookChapterVO) return false

        if (chapterVO != other.chapterVO) return false

        return true
    }

    override fun hashCode(): Int {
        return chapterVO.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields are written in a fixed order that createFromParcel reads back one by one; a field
        // added here must be read at the same position there.
        out.writeParcelable(chapterVO, flags)
        out.writeString(downloadContentKey)
        out.writeString(downloadUrl)
        out.writeString(drmContentId)
        out.writeString(drmLicenseUrl)
        out.writeLong(downloadedFileSize)
        // The enum is stored by name and rebuilt with DownloadState.valueOf, so renaming a
        // constant breaks reading older parcels.
        out.writeString(downloadState.name)
        out.writeLong(downloadTimestamp)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero value.
        out.writeInt(if (downloadEnabled) 1 else 0)
        out.writeInt(if (useSample) 1 else 0)
        out.writeLong(downloadExpireTimeStamp)
        out.writeLong(playRecordTimestamp)
        out.writeLong(playedTimeStamp)
        out.writeLong(playPosition)
        out.writeInt(if (isComplete) {
            1
        } else 0)
        out.writeString(groupId)
        // presence flag, followed by the value when present
        if (downloadContentType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(downloadContentType!!)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks for a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LocalAudiobookChapterVO> = ChapterCreator()
    }

    internal class ChapterCreator : Parcelable.Creator<LocalAudiobookChapterVO> {
        override fun createFromParcel(parcel: Parcel): LocalAudiobookChapterVO {
            return LocalAudiobookChapterVO(
                chapterVO = parcel.readParcelable(LocalAudiobookChapterVO::class.java.classLoader)!!,
                downloadContentKey = parcel.readString(),
                downloadUrl = parcel.readString(),
                drmContentId = parcel.readString(),
                drmLicenseUrl = parcel.readString(),
                downloadedFileSize = parcel.readLong(),
                downloadState = DownloadState.valueOf(parcel.readString()!!),
                downloadTimestamp = parcel.readLong(),
                downloadEnabled = parcel.readInt() != 0,
                useSample = parcel.readInt() != 0,
                downloadExpireTimeStamp = parcel.readLong(),
                playRecordTimestamp = parcel.readLong(),
                playedTimeStamp = parcel.readLong(),
                playPosition = parcel.readLong(),
                isComplete = parcel.readInt() != 0,
                groupId = parcel.readString()!!,
                downloadContentType = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        /**
         * Returns an array of nulls that the caller fills with createFromParcel results.
         */
        override fun newArray(size: Int): Array<LocalAudiobookChapterVO?> {
            return arrayOfNulls(size)
        }
    }
}
