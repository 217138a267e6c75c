package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

@Suppress("unused")
data class ClipScheme(
    val channelNo: Int,
    val episodeNo: Int,
    val seekTo: Long? = null,
    val autoPlay: Boolean? = null,
    val chapter: Int? = null
) : KakaoLinkTargetScheme("clip") {
    /**
     * Unlike toUri, this map fills in no defaults: a null field becomes the text "null", because
     * calling toString on a null Kotlin value yields "null".
     */
    override val queryParams: Map<String, String> get() = mapOf(
        "channelNo" to channelNo.toString(),
        "episodeNo" to episodeNo.toString(),
        "seekTo" to seekTo.toString(),
        "autoPlay" to autoPlay.toString(),
        "chapterNo" to chapter.toString())

    override fun toUri(): Uri {
        return Uri.Builder()
            .scheme("naveraudio")
            .authority("clip")
            .appendQueryParameter("channelNo", channelNo.toString())
            .appendQueryParameter("episodeNo", episodeNo.toString())
            .apply {
                // Absent values get defaults, seekTo -1 and autoPlay true, while chapterNo is left
                // out entirely; ClipScheme(3, 7) gives
                // channelNo=3&episodeNo=7&seekTo=-1&autoPlay=true&version=….
                appendQueryParameter("seekTo", if(seekTo != null) "$seekTo" else "-1")
                appendQueryParameter("autoPlay", if(autoPlay != null) "$autoPlay" else "true")
                if (chapter != null) appendQueryParameter("chapterNo", "$chapter")
            }
            .appendQueryParameter("version", SchemeType.CLIP.version.toString())
            .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(channelNo)
            writeInt(episodeNo)
            // Each nullable field is written as a flag, 0 for absent and 1 for present, and the
            // value follows only when present; seekTo=null, autoPlay=false, chapter=2 writes 0, 1,
            // 0, 1, 2 after the two ids.
            if (seekTo == null) writeInt(0)
            else {
                writeInt(1)
                writeLong(seekTo)
            }
            if (autoPlay == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if (autoPlay) 1 else 0)
            }
            if (chapter == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(chapter)
            }
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClipScheme> = ClipSchemeCreator()
    }

    class ClipSchemeCreator : Parcelable.Creator<ClipScheme> {
        override fun createFromParcel(parcel: Parcel): ClipScheme {
            // Reads each presence flag before deciding whether to read a value, mirroring
            // writeToParcel; a change in order on either side would shift every later read.
            return ClipScheme(
                channelNo = parcel.readInt(),
                episodeNo = parcel.readInt(),
                seekTo = if (parcel.readInt() == 0) null else parcel.readLong(),
                autoPlay = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                chapter = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ClipScheme?> {
            return arrayOfNulls(size)
        }
    }
}
