package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

data class ChapterScheme(
    val audioBookId: String,
    val chapterNo: Int,
    val seekTo: Long,
    val autoPlay: Boolean
) : AudioClipScheme("chapter") {
    override fun toUri(): Uri {
        return Uri.Builder()
            .scheme("naveraudio")
            .authority("chapter")
            .appendQueryParameter("audiobookId", audioBookId)
            .appendQueryParameter("chapterNo", chapterNo.toString())
            .appendQueryParameter("seekTo", seekTo.toString())
            .appendQueryParameter("autoPlay", autoPlay.toString())
            .appendQueryParameter("version", SchemeType.CHAPTER.version.toString())
            .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(audioBookId)
        out.writeInt(chapterNo)
        out.writeLong(seekTo)
        // autoPlay travels as an int, 1 for true and 0 for false; the creator treats any non-zero
        // value as true.
        out.writeInt(if (autoPlay) 1 else 0)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChapterScheme> = ChapterSchemeCreator()
    }

    class ChapterSchemeCreator : Parcelable.Creator<ChapterScheme> {
        override fun createFromParcel(parcel: Parcel): ChapterScheme {
            // Reads fields in exactly the order writeToParcel wrote them; a null first string
            // makes the !! throw.
            return ChapterScheme(
                audioBookId = parcel.readString()!!,
                chapterNo = parcel.readInt(),
                seekTo = parcel.readLong(),
                autoPlay = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChapterScheme?> {
            return arrayOfNulls(size)
        }
    }
}
