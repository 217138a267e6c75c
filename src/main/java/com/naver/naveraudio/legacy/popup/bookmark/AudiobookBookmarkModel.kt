/*
 * Carries an audiobook chapter bookmark together with the chapter details needed to display it,
 * and passes it between components as a Parcelable. It can be built from explicit values, from a
 * bookmark plus a local chapter record, or from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor must keep the same field order. isSelected is never written to the Parcel, so
 * it comes back as false after a round trip.
 */
package com.naver.naveraudio.legacy.popup.bookmark

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.Bookmark
// Aliased so the helpers are used instead of Parcel's own API 29 members
import app.ext.readBoolean as readBooleanCompat
import app.ext.writeBoolean as writeBooleanCompat

class AudiobookBookmarkModel : BookmarkModel {
    override var bookmark: Bookmark
    internal var audiobookId = ""
    private var chapterNo = 0
    var imageUrl: String? = null
        private set
    var audiobookTitle: String? = null
        private set
    var chapterTitle: String? = null
        private set
    private var displayOrder = 0
    var isSelected = false
    var isValid = false
        private set

    constructor(
        bookmark: Bookmark,
        audiobookId: String,
        chapterNo: Int,
        imageUrl: String?,
        audiobookTitle: String?,
        chapterTitle: String?,
        displayOrder: Int,
        isValid: Boolean,
    ) {
        this.bookmark = bookmark
        this.audiobookId = audiobookId
        this.chapterNo = chapterNo
        this.imageUrl = imageUrl
        this.audiobookTitle = audiobookTitle
        this.chapterTitle = chapterTitle
        this.displayOrder = displayOrder
        this.isValid = isValid
    }

    fun getAudiobookId() = audiobookId

    fun getChapterNo() = chapterNo

    override fun describeContents() = 0

    override fun toString(): String {
        return "AudiobookBookmarkModel{" +
                "bookmark=" + bookmark +
                ", audiobookId=" + audiobookId +
                ", chapter=" + chapterNo +
                ", imageUrl='" + imageUrl + '\'' +
                ", audiobookTitle='" + audiobookTitle + '\'' +
                ", chapterTitle='" + chapterTitle + '\'' +
                ", displayOrder='" + displayOrder + '\'' +
                '}'
    }

    /**
     * Fields are written in exactly the order the Parcel constructor reads them. Adding or moving
     * a field here needs the same change there, or every later value is read from the wrong
     * position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(bookmark, flags)
        dest.writeString(audiobookId)
        dest.writeInt(chapterNo)
        dest.writeString(imageUrl)
        dest.writeString(audiobookTitle)
        dest.writeString(chapterTitle)
        dest.writeInt(displayOrder)
        dest.writeBooleanCompat(isValid)
    }

    protected constructor(parcel: Parcel) {
        // A missing bookmark throws here because the non-null assertion fails. A null id falls
        // back to an empty string.
        bookmark = parcel.readParcelable<Bookmark>(Bookmark::class.java.classLoader)!!
        audiobookId = parcel.readString() ?: ""
        chapterNo = parcel.readInt()
        imageUrl = parcel.readString()
        audiobookTitle = parcel.readString()
        chapterTitle = parcel.readString()
        displayOrder = parcel.readInt()
        isValid = parcel.readBooleanCompat()
    }


    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * expects.
     */
    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<AudiobookBookmarkModel> {
        override fun createFromParcel(parcel: Parcel): AudiobookBookmarkModel {
            return AudiobookBookmarkModel(parcel)
        }

        override fun newArray(size: Int): Array<AudiobookBookmarkModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Copies every chapter detail from the local chapter record and marks the model valid. In the
     * explicit constructor, validity is passed in instead.
     */
    constructor(item: Bookmark, localChapterVO: LocalAudiobookChapterVO) {
        bookmark = item
        audiobookId = localChapterVO.chapterVO.audiobookId
        chapterNo = localChapterVO.chapterVO.chapterNo
        imageUrl = localChapterVO.chapterVO.imageUrl
        audiobookTitle = localChapterVO.chapterVO.audiobookTitle
        chapterTitle = localChapterVO.chapterVO.chapterTitle
        displayOrder = localChapterVO.chapterVO.displayOrder
        isValid = true
    }
}
