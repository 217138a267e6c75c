/*
 * Holds one event's number, title and two URLs as Jackson maps them, and passes them through a
 * Parcel.
 */
package com.naver.naveraudio.ui.dialog.coupon

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Event(
    @JsonProperty("eventNo") val eventNo: Int = 0,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("eventUrl") val eventUrl: String? = null,
    @JsonProperty("appEventUrl") val appEventUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // EventCreator reads an int and three strings in this order, so a new field must be read
        // at the same place there.
        out.writeInt(eventNo)
        out.writeString(title)
        out.writeString(eventUrl)
        out.writeString(appEventUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = EventCreator()
    }

    class EventCreator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
