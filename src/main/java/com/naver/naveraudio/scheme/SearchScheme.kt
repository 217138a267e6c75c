/*
 * Holds a search query and an optional command, and converts them to a URI or a Parcel. The
 * command is left out of the URI when it is null. In the parcel, the command follows a 0/1
 * presence flag.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.scheme.SchemeType

data class SearchScheme(
    val query: String,
    val command: SearchCommand? = null,
) : AudioClipScheme(host = "search") {

    /**
     * There is only one command. Its realName is the URI value, while the parcel stores its name.
     */
    enum class SearchCommand(val realName: String) {
        PLAY("play")
    }

    override fun toUri(): Uri = Uri.Builder().apply {
        scheme("naveraudio")
        authority("search")
        appendQueryParameter("query", query)
        if (command != null) {
            appendQueryParameter("command", command.realName)
        }
        appendQueryParameter("version", SchemeType.SEARCH.version.toString())
    }.build()

    class ParcelCreator : Parcelable.Creator<SearchScheme> {
        // The !! relies on writeToParcel having stored a non-null query. The enum name string is
        // read only when the flag is nonzero.
        override fun createFromParcel(parcel: Parcel): SearchScheme = SearchScheme(
            query = parcel.readString()!!,
            command = parcel.readInt().takeIf { it != 0 }?.let { SearchCommand.valueOf(parcel.readString()!!) }
        )

        override fun newArray(size: Int): Array<SearchScheme?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(query)
        if (command == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(command.name)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchScheme> = ParcelCreator()
    }
}
