/*
 * Holds one audio episode's data, filled from JSON by Jackson, by copying from one of two other
 * episode models, or by rebuilding from an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order and with the same encodings,
 * because a Parcel holds only a stream of values with no names. Equality and hashing look only at
 * the channel and episode numbers. The nested Utils object pulls audio IDs out of episode lists.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable
import channel.ChannelType
import com.fasterxml.jackson.annotation.JsonProperty
import clips.SingleEpisodeModel as Episode
import app.analytics.TrackingIds
import app.util2.CollectionUtils

/**
 * Every constructor parameter has a default, so EpisodeVO() with no arguments works; both
 * newInstance factories rely on this and then set fields inside apply. The JSON names in the
 * annotations can differ from the Kotlin names, as with registTimestamp and registTimeStamp.
 */
data class EpisodeVO(
    @JsonProperty("cpName") var cpName: String? = null,
    @JsonProperty("channelNo") var channelNo: Int = 0,
    @JsonProperty("episodeNo") var episodeNo: Int = 0,
    @JsonProperty("channelName") var channelName: String? = null,
    @JsonProperty("playTime") var playTime: Float = 0F,
    @JsonProperty("registTimestamp") var registTimeStamp: Long = 0L,
    @JsonProperty("episodeTitle") var episodeTitle: String = "",
    @JsonProperty("approvalTimestamp") var approvalTimestamp: Long = 0L,
    @JsonProperty("recentlyPlayedTimestamp") var recentlyPlayedTimestamp: Long = 0L,
    @JsonProperty("imageUrl") var imageUrl: String = "",
    @JsonProperty("audioFiles") var audioFiles: List<AudioInfo>? = null,
    @JsonProperty("defaultFileSizeRestoredFromDB") var defaultFileSizeRestoredFromDB: Long = 0L,
    @JsonProperty("description") var description: String? = null,
    @JsonProperty("isNew") var isNew: Boolean = false,
    @JsonProperty("isAudioDownload") var isAudioDownload: Boolean = false,
    @JsonProperty("likeCount") var likeCount: Int = 0,
    @JsonProperty("liveLikeCount") var liveLikeCount: Int? = null,
    @JsonProperty("audioId") var audioId: String = "",
    @JsonProperty("channelTypeCode") var channelTypeCode: String? = null,
    @JsonProperty("nickname") var nickname: String? = null,
    @JsonProperty("isRegistUserId") var isRegistUserId: Boolean = false,
    @JsonProperty("profileType") var profileType: RecordProfileTypeVO? = null,
    @JsonProperty("isFromLive") var isFromLive: Boolean = false,
    @JsonProperty("cast") var cast: String? = null,
    @JsonProperty("productionTimestamp") var productionTimestamp: Long? = null,
    @JsonProperty("chapters") var chapters: List<ServerChapterVO>? = null,
    @JsonProperty("materials") var materials: List<MaterialVO>? = null,
    @JsonProperty("channelId") var channelId: String? = null,
    @JsonProperty("seriesNo") var seriesNo: Int = 0,
    @JsonProperty("seriesName") var seriesName: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeVO> = Creator()

        /**
         * Copies only a subset of fields. All others keep their constructor defaults, such as a
         * null cpName and a registTimeStamp of 0.
         */
        fun newInstance(episodeVO: ObmeVoEpisodeVO): EpisodeVO {
            return EpisodeVO().apply {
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
                // The channel type is always set to the podcast code, whatever the source object
                // holds.
                channelTypeCode = ChannelType.TYPE_PODCAST.code
                isFromLive = episodeVO.isFromLive
            }
        }

        /**
         * Copies more fields than the other factory. It still leaves chapters, materials,
         * channelId, seriesNo, seriesName and defaultFileSizeRestoredFromDB at their defaults.
         */
        fun newInstance(model: Episode): EpisodeVO {
            return EpisodeVO().apply {
                cpName = model.cpName
                channelNo = model.channelNo
                episodeNo = model.episodeNo
                channelName = model.channelName
                isNew = model.isNew
                // imageUrl is non-null here, so a null from the model becomes an empty string.
                imageUrl = model.imageUrl ?: ""
                episodeTitle = model.episodeTitle
                playTime = model.playTime
                isFromLive = model.isFromLive
                cast = model.cast
                registTimeStamp = model.registTimeStamp
                approvalTimestamp = model.approvalTimestamp
                productionTimestamp = model.productionTimestamp
                recentlyPlayedTimestamp = model.recentlyPlayedTimestamp
                audioId = model.audioId
                audioFiles = model.audioFiles
                isAudioDownload = model.isAudioDownload
                description = model.description
                likeCount = model.likeCount
                liveLikeCount = model.liveLikeCount?.toInt()
                nickname = model.nickName
                channelTypeCode = model.channelTypeCode
                profileType = model.profileType
                isRegistUserId = model.isRegistUserId
            }
        }
    }

    class Creator : Parcelable.Creator<EpisodeVO> {
        override fun createFromParcel(parcel: Parcel): EpisodeVO {
            // The arguments are read in constructor order, which matches the write order in
            // writeToParcel. Adding, removing or reordering a field on one side without the other
            // shifts every later read.
            return EpisodeVO(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The element count is only read when the preceding flag is non-zero. This
                    // mirrors the 1-then-size layout that writeToParcel uses for a non-null list.
                    val audioFilesSize = parcel.readInt()
                    val audioFiles = ArrayList<AudioInfo>(audioFilesSize)
                    for (i in 0 until audioFilesSize) {
                        // The elements were written with writeParcelable, which records each
                        // element's class, so readParcelable can rebuild them using this class
                        // loader.
                        audioFiles.add(parcel.readParcelable(EpisodeVO::class.java.classLoader))
                    }
                    audioFiles
                } else null,
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readParcelable(EpisodeVO::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) {
                    val chaptersSize = parcel.readInt()
                    val chapters = ArrayList<ServerChapterVO>(chaptersSize)
                    for (i in 0 until chaptersSize) {
                        // Chapters were written with writeToParcel directly and carry no class
                        // header. They must therefore be read back through
                        // ServerChapterVO.CREATOR, not readParcelable.
                        chapters.add(ServerChapterVO.CREATOR.createFromParcel(parcel))
                    }
                    chapters
                } else null,
                if (parcel.readInt() != 0) {
                    val materialsSize = parcel.readInt()
                    val materials = ArrayList<MaterialVO>(materialsSize)
                    for (i in 0 until materialsSize) {
                        // Materials use the same headerless per-element layout as chapters, so
                        // MaterialVO.CREATOR reads them.
                        materials.add(MaterialVO.CREATOR.createFromParcel(parcel))
                    }
                    materials
                } else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size, with every slot null.
         */
        override fun newArray(size: Int): Array<EpisodeVO?> {
            return arrayOfNulls(size)
        }
    }

    val contentsId: String
        get() {
            // The ID depends only on channelNo and episodeNo, the same pair that equals compares.
            return TrackingIds.buildEpisodeId(channelNo, episodeNo)
        }

    val playTimeMillisec: Long
        get() {
            // Multiplies playTime by 1000 and truncates toward zero, so a playTime of 1.5 gives
            // 1500 and 2.0009 gives 2000.
            return (playTime * 1000).toLong()
        }

    // Returns 0, which declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(cpName)
            writeInt(channelNo)
            writeInt(episodeNo)
            writeString(channelName)
            writeFloat(playTime)
            writeLong(registTimeStamp)
            writeString(episodeTitle)
            writeLong(approvalTimestamp)
            writeLong(recentlyPlayedTimestamp)
            writeString(imageUrl)
            // Nullable values are written as a presence flag followed by the value. Lists are
            // written as flag 1, then the size, then each element, or just 0 when the list is
            // null.
            if (audioFiles == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The !! is needed because audioFiles is a mutable property, so Kotlin does not
                // smart-cast it after the null check.
                audioFiles!!.also {
                    writeInt(it.size)
                    it.forEach { audioInfo ->
                        writeParcelable(audioInfo, flags)
                    }
                }
            }
            // defaultFileSizeRestoredFromDB is written even though neither factory sets it. The
            // reader expects a Long at exactly this position.
            writeLong(defaultFileSizeRestoredFromDB)
            writeString(description)
            writeInt(if (isNew) 1 else 0)
            writeInt(if (isAudioDownload) 1 else 0)
            writeInt(likeCount)
            if (liveLikeCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // An absent liveLikeCount writes only the 0 flag. A present one writes 1 and then
                // the value, so 0 and null stay distinct.
                writeInt(liveLikeCount!!)
            }
            writeString(audioId)
            writeString(channelTypeCode)
            writeString(nickname)
            writeInt(if (isRegistUserId) 1 else 0)
            // profileType is written with writeParcelable, which also handles a null value. On the
            // reading side it is paired with readParcelable.
            writeParcelable(profileType, flags)
            writeInt(if (isFromLive) 1 else 0)
            writeString(cast)
            if (productionTimestamp == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(productionTimestamp!!)
            }
            if (chapters == null) {
                writeInt(0)
            } else {
                writeInt(1)
                chapters!!.also {
                    writeInt(it.size)
                    it.forEach { chapterVO ->
                        chapterVO.writeToParcel(this, flags)
                    }
                }
            }
            if (materials == null) {
                writeInt(0)
            } else {
                writeInt(1)
                materials!!.also {
                    writeInt(it.size)
                    it.forEach { materialVO ->
                        materialVO.writeToParcel(this, flags)
                    }
                }
            }
            // These last three fields close the stream. Any new field has to go at the same
            // position on both the write side and the read side.
            writeString(channelId)
            writeInt(seriesNo)
            writeString(seriesName)
        }
    }

    object Utils {
        /**
         * Returns a new list in input order, with duplicates kept. An empty input gives a new
         * empty list.
         */
        fun parseAudioIds(episodes: List<LocalEpisodeVO>): List<String> {
            return if (CollectionUtils.isNullOrEmpty(episodes)) {
                ArrayList()
            } else {
                ArrayList<String>().apply {
                    episodes.forEach { episodeVO ->
                        add(episodeVO.audioId)
                    }
                }
            }
        }

        /**
         * Works the same way as parseAudioIds, but reads audioId from EpisodeVO items instead of
         * LocalEpisodeVO items.
         */
        fun parseAudioIdsFromEpisodeVO(episodes: List<EpisodeVO>): List<String> {
            return if (CollectionUtils.isNullOrEmpty(episodes)) {
                ArrayList()
            } else {
                ArrayList<String>().apply {
                    episodes.forEach { episodeVO ->
                        add(episodeVO.audioId)
                    }
                }
            }
        }
    }

    // Episodes are identified by channel and episode number only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so an instance of any subclass is never equal to an
        // EpisodeVO.
        if (EpisodeVO::class.java != other?.javaClass) return false

        other as EpisodeVO
        if (channelNo != other.channelNo) return false
        return episodeNo == other.episodeNo
    }

    // Uses the same two fields as equals, so equal episodes always hash the same. For example,
    // channel 1 episode 2 gives 1 * 31 + 2 = 33. Two copies that differ only in title or other
    // fields therefore collapse into one entry in a set or map.
    override fun hashCode(): Int {
        var result = channelNo
        result = result * 31 + episodeNo
        return result
    }
}
