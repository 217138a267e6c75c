/*
 * Holds one audiobook in the user's library, with its play history, status and streaming or
 * download rights, and moves it through a Parcel. The writer and CREATOR use one fixed order: five
 * strings, the nested play history parcelable, the status enum by name, then a count followed by
 * each right. Any change on one side must be matched on the other, or later fields are misread.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * 나의 오디오북 VO
 */
data class MyAudiobookVO(

    /**
     * 오디오북 ID
     */
    val audiobookId: String = "",
    /**
     * 오디오북 제목
     */
    val audiobookTitle: String? = "",
    /**
     * 저자
     * 콤마(,)로 구분된 복수의 저자명
     */
    val author: String = "",
    /**
     * 성우 이름
     * 콤마(,)로 구분된 복수의 성우명
     */
    val narrator: String = "",
    /**
     * 이미지 URL
     */
    val imageUrl: String? = "",
    /**
     * 재생 이력
     */
    val playHistory: AudioBookPlayHistoryVO = AudioBookPlayHistoryVO(),
    /**
     * 오디오북 상태
     */
    val audiobookStatus: AudiobookStatus = AudiobookStatus.APPROVAL,
    /**
     * 오디오북 스트리밍/다운로드 권한
     */
    val userRights: List<UserRightVO> = emptyList()

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(audiobookId)
        dest.writeString(audiobookTitle)
        dest.writeString(author)
        dest.writeString(narrator)
        dest.writeString(imageUrl)
        // writeParcelable records the object's class along with its data, which is why the reader
        // passes a class loader to readParcelable.
        dest.writeParcelable(playHistory, flags)
        // The status goes out as its enum name so it can be rebuilt with valueOf, which throws if
        // the name matches no AudiobookStatus constant.
        dest.writeString(audiobookStatus.name)
        dest.writeInt(userRights.size)
        userRights.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyAudiobookVO> = object : Parcelable.Creator<MyAudiobookVO> {
            override fun createFromParcel(source: Parcel): MyAudiobookVO {
                val audiobookId = source.readString()
                val audiobookTitle = source.readString()
                val author = source.readString()
                val narrator = source.readString()
                val imageUrl = source.readString()
                val playHistory = source.readParcelable<AudioBookPlayHistoryVO>(MyAudiobookVO::class.java.classLoader)
                val status = source.readString()
                val audiobookStatus = AudiobookStatus.valueOf(status!!)
                val userRightSize = source.readInt()
                val userRights = mutableListOf<UserRightVO>().apply {
                    repeat(userRightSize) {
                        this += UserRightVO.CREATOR.createFromParcel(source)
                    }
                }
                // Title and image URL stay nullable, while the id, author, narrator and play
                // history are asserted non-null and throw if they came back null.
                return MyAudiobookVO(
                    audiobookId = audiobookId!!,
                    audiobookTitle = audiobookTitle,
                    author = author!!,
                    narrator = narrator!!,
                    imageUrl = imageUrl,
                    playHistory = playHistory!!,
                    audiobookStatus = audiobookStatus,
                    userRights = userRights
                )
            }

            override fun newArray(size: Int): Array<MyAudiobookVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
