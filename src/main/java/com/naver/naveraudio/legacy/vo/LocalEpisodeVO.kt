/*
 * Holds one episode as a mutable value object that can be played, shared, recorded and passed
 * between Android components as a Parcel. The companion's factories fill it from a
 * ChannelEndEpisode, an EpisodeVO, an ObmeVoEpisodeVO or just a pair of numbers, and each one
 * derives contentsId through TrackingIds.buildEpisodeId. Identity rests only on channelNo and
 * episodeNo, so instances with different playback or download state still compare equal. Download
 * fields change through updateBy and onDownloadRemoved. writeToParcel and CREATOR must handle the
 * fields in exactly the same order, writing an int presence flag before each nullable list or
 * boxed number.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import app.util2.DateUtils2

import java.util.ArrayList

import app.playback.media.PlaybackTarget

import app.content.type.ContentType

import app.share2.ClipShareData
import app.share2.ShareData
import app.share2.Shareable

import app.audio.model.PlayItemType
import app.audio.model.PlayItem

import app.download3.DownloadState
import app.download4.EpisodeDownloadEvent

import clips.ChannelEndEpisode

import content2.EpisodeContentType
import content2.ShareContentType

import app.analytics.TrackingIds

import channel.ChannelType

/**
 * CREATOR passes values to this constructor by position, so adding or reordering a parameter must
 * be matched in writeToParcel, in createFromParcel and in toString.
 */
data class LocalEpisodeVO(
    override val playItemType: PlayItemType = PlayItemType.CLIP,
    override var contentsId: String = "",
    override var playPosition: Long = UNKNOWN_PLAY_POSITION,
    override var isComplete: Boolean = false,
    var channelNo: Int = 0,
    var channelName: String = "",
    var episodeNo: Int = 0,
    var episodeTitle: String = "",
    var audioId: String = "",
    var playTime: Float = 0.toFloat(),
    var imageUrl: String = "",
    var registTimeStamp: Long = 0,
    var approvalTimestamp: Long = 0,
    var audioFiles: List<AudioInfo>? = null,
    var description: String? = null,
    var isAudioDownload: Boolean = false,
    var isNew: Boolean = false,
    var channelTypeCode: String? = null,
    var nickname: String? = null,
    var isRegistUserId: Boolean = false,
    var liveLikeCount: Int? = null,
    var isFromLive: Boolean = false,
    var recentlyPlayedTimestamp: Long = 0,
    var cast: String? = null,
    var productionTimestamp: Long? = null,
    var chapters: List<ServerChapterVO>? = null,
    var materials: List<MaterialVO>? = null,
    var channelId: String? = null,
    var seriesNo: Int = 0,
    var seriesName: String? = null,
    var playRecordTimestamp: Long = 0L,

    var downloadFileProgress: Long = 0L,
    var downloadFileDuration: Long = 0L,
    var downloadState: DownloadState = DownloadState.NONE,
    var downloadTimestamp: Long = 0,
    var defaultFileSizeRestoredFromDB: Long = 0L, // DB에서 복구한 기본 파일의 사이즈

    private var dateDescriptionCache: String? = null
) : RecordableVO, PlayItem, Shareable, Parcelable {

    override val title: String
        get() = episodeTitle

    // memberId and groupId turn the episode and channel numbers into strings; for example, channel
    // 12 with episode 345 gives memberId "345" and groupId "12".
    override val memberId: String
        get() = episodeNo.toString()

    override val groupId: String
        get() = channelNo.toString()

    // Combines both numbers into a playback target key, so it is rebuilt from the current
    // channelNo and episodeNo on every read.
    override val formattedGroupId: String
        get() = PlaybackTarget.ClipTarget(channelNo, episodeNo).shortKey()

    override val thumbnailUrl: String
        get() = imageUrl

    override val subTitle: String
        get() = channelName

    // Only an alias for playRecordTimestamp: both names read and write the same stored value.
    override var playedTimeStamp: Long
        get() = playRecordTimestamp
        set(value) {
            playRecordTimestamp = value
        }

    // Computes the relative date text lazily and caches it in dateDescriptionCache, which is also
    // written into the parcel.
    val dateDescription: String?
        get() {
            // The text is recomputed only while the cache is null or empty, so a later change to
            // approvalTimestamp does not refresh an already cached text.
            if (TextUtils.isEmpty(dateDescriptionCache)) {
                dateDescriptionCache = DateUtils2.relativeDateText(approvalTimestamp)
            }
            return dateDescriptionCache
        }

    // Multiplies playTime by 1000 and truncates; for example, playTime 12.5f gives 12500 and
    // 0.0004f gives 0.
    val playTimeMillisec: Long
        get() = (playTime * 1000).toLong()

    override val shareContentType: ShareContentType
        get() = EpisodeContentType(channelNo, episodeNo)

    override val shareType: ContentType
        get() = ContentType.EPISODE

    // Builds a fresh ClipShareData on every access from the current ids, names and thumbnail.
    override val shareData: ShareData
        get() = ClipShareData(channelNo, episodeNo, channelName, episodeTitle, thumbnailUrl)

    // Overrides the data-class equals so that only channelNo and episodeNo count; download state,
    // position and titles are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is LocalEpisodeVO) {
            return false
        }

        return if (channelNo != other.channelNo) {
            false
        } else episodeNo == other.episodeNo
    }

    // Kept consistent with equals by hashing the same two numbers; Int.hashCode is the value
    // itself, so channel 3 with episode 7 hashes to 3*31+7 = 100.
    override fun hashCode(): Int {
        return channelNo.hashCode() * 31 + episodeNo
    }

    // Overwrites the position without any range check, so the UNKNOWN_PLAY_POSITION sentinel can
    // also be set here.
    override fun updatePlayPosition(playPosition: Long) {
        this.playPosition = playPosition
    }

    // Resets progress and state only; downloadFileDuration and downloadTimestamp keep their
    // previous values.
    fun onDownloadRemoved() {
        downloadFileProgress = 0
        downloadState = DownloadState.NONE
    }

    // Copies the event's max into downloadFileDuration and its progress as is; a null event state
    // is stored as NONE, so downloadState never becomes null.
    fun updateBy(downloadEvent: EpisodeDownloadEvent) {
        downloadFileDuration = downloadEvent.max
        downloadFileProgress = downloadEvent.progress
        downloadState = downloadEvent.state ?: DownloadState.NONE
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each write here is matched one-for-one, in the same order, by a read in
    // CREATOR.createFromParcel; booleans are stored as int 1 or 0.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(playItemType.name)
        out.writeString(contentsId)
        out.writeLong(playPosition)
        out.writeInt(if (isComplete) 1 else 0)
        out.writeInt(channelNo)
        out.writeString(channelName)
        out.writeInt(episodeNo)
        out.writeString(episodeTitle)
        out.writeString(audioId)
        out.writeFloat(playTime)
        out.writeString(imageUrl)
        out.writeLong(registTimeStamp)
        out.writeLong(approvalTimestamp)
        // A nullable list is written either as flag 1, then its size, then its items, or as a
        // single 0. The reader checks the flag before reading anything else.
        audioFiles?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for (audioInfo in it) {
                // AudioInfo items go through writeParcelable, which also records their class, so
                // the reader uses readParcelable. Chapters and materials below call their own
                // writeToParcel directly and are read back through their CREATORs.
                out.writeParcelable(audioInfo, flags)
            }
        } ?: out.writeInt(0)
        out.writeString(description)
        out.writeInt(if (isAudioDownload) 1 else 0)
        out.writeInt(if (isNew) 1 else 0)
        out.writeString(channelTypeCode)
        out.writeString(nickname)
        out.writeInt(if (isRegistUserId) 1 else 0)
        // Boxed numbers use the same flag scheme, so a null liveLikeCount or productionTimestamp
        // can be told apart from zero after a round trip.
        liveLikeCount?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        out.writeInt(if (isFromLive) 1 else 0)
        out.writeLong(recentlyPlayedTimestamp)
        out.writeString(cast)
        productionTimestamp?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        chapters?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for (chapterVO in it) {
                chapterVO.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        materials?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for (materialVO in it) {
                materialVO.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        out.writeString(channelId)
        out.writeInt(seriesNo)
        out.writeString(seriesName)
        out.writeLong(playRecordTimestamp)
        out.writeLong(downloadFileProgress)
        out.writeLong(downloadFileDuration)
        // Enums are written by name and read back with valueOf, which throws
        // IllegalArgumentException if the name no longer matches a constant.
        out.writeString(downloadState.name)
        out.writeLong(downloadTimestamp)
        out.writeLong(defaultFileSizeRestoredFromDB)
        // The cached date text is written last and may be null.
        out.writeString(dateDescriptionCache)
    }

    // Written by hand, but lists every constructor field, including the private cache, in
    // declaration order.
    override fun toString(): String {
        return "LocalEpisodeVO(playItemType=$playItemType, contentsId=$contentsId, playPosition=$playPosition, isComplete=$isComplete, channelNo=$channelNo, channelName=$channelName, episodeNo=$episodeNo, episodeTitle=$episodeTitle, audioId=$audioId, playTime=$playTime, imageUrl=$imageUrl, registTimeStamp=$registTimeStamp, approvalTimestamp=$approvalTimestamp, audioFiles=$audioFiles, description=$description, isAudioDownload=$isAudioDownload, isNew=$isNew, channelTypeCode=$channelTypeCode, nickname=$nickname, isRegistUserId=$isRegistUserId, liveLikeCount=$liveLikeCount, isFromLive=$isFromLive, recentlyPlayedTimestamp=$recentlyPlayedTimestamp, cast=$cast, productionTimestamp=$productionTimestamp, chapters=$chapters, materials=$materials, channelId=$channelId, seriesNo=$seriesNo, seriesName=$seriesName, playRecordTimestamp=$playRecordTimestamp, downloadFileProgress=$downloadFileProgress, downloadFileDuration=$downloadFileDuration, downloadState=$downloadState, downloadTimestamp=$downloadTimestamp, defaultFileSizeRestoredFromDB=$defaultFileSizeRestoredFromDB, dateDescriptionCache=$dateDescriptionCache)"
    }

    companion object {

        /**
         * Sentinel for "no known position". It is the constructor default and the fallback in
         * fromChannelEndEpisode.
         */
        const val UNKNOWN_PLAY_POSITION = -1L

        /**
         * Copies display, audio and flag fields from the channel-end item. registTimeStamp,
         * channelTypeCode, cast, chapters, materials and the series fields keep their defaults.
         */
        fun fromChannelEndEpisode(channelEndEpisode: ChannelEndEpisode): LocalEpisodeVO {
            return LocalEpisodeVO().apply {
                contentsId = TrackingIds.buildEpisodeId(channelEndEpisode.channelNo, channelEndEpisode.episodeNo)
                channelNo = channelEndEpisode.channelNo
                episodeNo = channelEndEpisode.episodeNo
                episodeTitle = channelEndEpisode.episodeTitle
                audioId = channelEndEpisode.audioId
                playTime = channelEndEpisode.playTime
                imageUrl = channelEndEpisode.imageUrl
                approvalTimestamp = channelEndEpisode.approvalTimestamp
                audioFiles = channelEndEpisode.audioFiles
                description = channelEndEpisode.description
                isAudioDownload = channelEndEpisode.isAudioDownload
                isNew = channelEndEpisode.isNew
                isFromLive = channelEndEpisode.isFromLive
                // liveLikeCount is narrowed with toInt; a null count stays null.
                liveLikeCount = channelEndEpisode.liveLikeCount?.toInt()
                nickname = channelEndEpisode.nickname
                isRegistUserId = channelEndEpisode.isRegistUserId
                channelName = channelEndEpisode.channelName
                // lastPosition and downloadState are read through .value at call time; a null
                // value falls back to UNKNOWN_PLAY_POSITION or NONE, and later changes are not
                // tracked.
                playPosition = channelEndEpisode.lastPosition.value ?: UNKNOWN_PLAY_POSITION
                downloadState = channelEndEpisode.downloadState.value ?: DownloadState.NONE
            }
        }

        /**
         * Fills in only the identity fields, which is enough for equals and hashCode lookups.
         * Everything else keeps its constructor default.
         */
        fun newInstance(channelNo: Int, episodeNo: Int): LocalEpisodeVO {
            return LocalEpisodeVO().apply {
                contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo)
                this.channelNo = channelNo
                this.episodeNo = episodeNo
            }
        }

        /**
         * The channel number and name come from the arguments, not from episodeVO. The lists are
         * assigned by reference, so the new object and episodeVO share the same list instances.
         */
        fun newInstance(episodeVO: EpisodeVO, channelNo: Int, channelName: String): LocalEpisodeVO {
            return LocalEpisodeVO().apply {
                contentsId = TrackingIds.buildEpisodeId(channelNo, episodeVO.episodeNo)
                this.channelNo = channelNo
                this.channelName = channelName
                episodeNo = episodeVO.episodeNo
                episodeTitle = episodeVO.episodeTitle
                audioId = episodeVO.audioId
                playTime = episodeVO.playTime
                imageUrl = episodeVO.imageUrl
                registTimeStamp = episodeVO.registTimeStamp
                approvalTimestamp = episodeVO.approvalTimestamp
                audioFiles = episodeVO.audioFiles
                description = episodeVO.description
                isAudioDownload = episodeVO.isAudioDownload
                isNew = episodeVO.isNew
                channelTypeCode = episodeVO.channelTypeCode
                nickname = episodeVO.nickname
                isRegistUserId = episodeVO.isRegistUserId
                liveLikeCount = episodeVO.liveLikeCount
                isFromLive = episodeVO.isFromLive
                cast = episodeVO.cast
                productionTimestamp = episodeVO.productionTimestamp
                chapters = episodeVO.chapters
                materials = episodeVO.materials
                channelId = episodeVO.channelId
                seriesNo = episodeVO.seriesNo
                seriesName = episodeVO.seriesName
                // Play record and download progress fields are not copied and start at their
                // defaults; only the restored default file size is taken over.
                defaultFileSizeRestoredFromDB = episodeVO.defaultFileSizeRestoredFromDB
                recentlyPlayedTimestamp = episodeVO.recentlyPlayedTimestamp
            }
        }

        /**
         * channelTypeCode is always set to the podcast type code, whatever the source. Fields this
         * source does not supply, such as chapters and series data, stay at their defaults.
         */
        fun newInstance(episodeVO: ObmeVoEpisodeVO): LocalEpisodeVO {
            return LocalEpisodeVO().apply {
                contentsId = TrackingIds.buildEpisodeId(episodeVO.channelNo, episodeVO.episodeNo)
                channelNo = episodeVO.channelNo
                channelName = episodeVO.channelName
                episodeNo = episodeVO.episodeNo
                episodeTitle = episodeVO.episodeTitle
                audioId = episodeVO.audioId
                playTime = episodeVO.playTime
                imageUrl = episodeVO.imageUrl
                approvalTimestamp = episodeVO.approvalTimestamp
                audioFiles = episodeVO.audioFiles
                description = episodeVO.description
                isAudioDownload = episodeVO.isAudioDownload
                channelTypeCode = ChannelType.TYPE_PODCAST.code()
                isFromLive = episodeVO.isFromLive
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LocalEpisodeVO> = object : Parcelable.Creator<LocalEpisodeVO> {
            override fun createFromParcel(`in`: Parcel): LocalEpisodeVO {

                // Reads values in the same order writeToParcel writes them. The !! on strings
                // relies on those fields having been written as non-null.
                return LocalEpisodeVO(
                    PlayItemType.valueOf(`in`.readString()!!),
                    `in`.readString()!!,
                    `in`.readLong(),
                    `in`.readInt() != 0,
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readFloat(),
                    `in`.readString()!!,
                    `in`.readLong(),
                    `in`.readLong(),
                    if (`in`.readInt() == 0) null else {
                        // The size read after the flag gives both the list capacity and the number
                        // of items to read.
                        val size = `in`.readInt()
                        ArrayList<AudioInfo>(size).apply {
                            repeat(size) {
                                // Uses this class's loader to resolve the recorded AudioInfo
                                // class, then casts the result.
                                add(`in`.readParcelable<Parcelable>(LocalEpisodeVO::class.java.classLoader) as AudioInfo)
                            }
                        }
                    },
                    `in`.readString(),
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt() != 0,
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readInt() != 0,
                    `in`.readLong(),
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else `in`.readLong(),
                    if (`in`.readInt() == 0) null else {
                        val size = `in`.readInt()
                        ArrayList<ServerChapterVO>(size).apply {
                            repeat(size) {
                                // Chapters carry no class header, so they are read directly
                                // through ServerChapterVO.CREATOR. Materials are read the same way
                                // through MaterialVO.CREATOR.
                                add(ServerChapterVO.CREATOR.createFromParcel(`in`))
                            }
                        }
                    },
                    if (`in`.readInt() == 0) null else {
                        val size = `in`.readInt()
                        ArrayList<MaterialVO>(size).apply {
                            repeat(size) {
                                add(MaterialVO.CREATOR.createFromParcel(`in`))
                            }
                        }
                    },
                    `in`.readString(),
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readLong(),
                    `in`.readLong(),
                    `in`.readLong(),
                    DownloadState.valueOf(`in`.readString()!!),
                    `in`.readLong(),
                    `in`.readLong(),
                    `in`.readString()
                )
            }

            // Returns an array of the requested length filled with nulls, as the Creator contract
            // expects.
            override fun newArray(size: Int): Array<LocalEpisodeVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
