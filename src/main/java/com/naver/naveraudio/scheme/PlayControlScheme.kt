/*
 * Holds a play-control command and an optional duration, and converts them both to a URI and to a
 * Parcel. toUri writes command, then duration if present, then version. writeToParcel and
 * ParcelCreator must keep the same field order and the 0/1 presence flag before duration.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

data class PlayControlScheme(
    val command: PlayControlCommand,
    val duration: Long? = null,
) : AudioClipScheme(host = "playControl") {
    /**
     * realName is the value put in the URI query. The parcel stores the constant's name instead,
     * which valueOf reads back.
     */
    enum class PlayControlCommand(val realName: String) {
        PLAY("play"),
        STOP("stop"),
        PAUSE("pause"),
        PLAY_NEXT("playNext"),
        PLAY_PREVIOUS("playPrevious"),
        JUMP_BACKWARD("jumpBackward"),
        JUMP_FORWARD("jumpForward"),
        PLAY_FROM_BEGINNING("playFromBeginning"),
    }

    override fun toUri(): Uri = Uri.Builder()
        .scheme("naveraudio")
        .authority("playControl")
        .appendQueryParameter("command", command.realName)
        .apply {
            duration?.let {
                appendQueryParameter("duration", it.toString())
            }
        }
        .appendQueryParameter("version", SchemeType.PLAY_CONTROL.version.toString())
        .build()

    class ParcelCreator : Parcelable.Creator<PlayControlScheme> {
        // Reads in the order writeToParcel wrote. A flag of 0 means no duration follows, so
        // readLong runs only when the flag is nonzero.
        override fun createFromParcel(parcel: Parcel): PlayControlScheme = PlayControlScheme(
            command = PlayControlCommand.valueOf(parcel.readString()!!),
            duration = parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
        )

        override fun newArray(size: Int): Array<PlayControlScheme?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(command.name)
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayControlScheme> = ParcelCreator()
    }
}
