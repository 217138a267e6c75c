/*
 * Wraps the event list from a response and passes it through a Parcel as a count followed by each
 * event.
 */
package com.naver.naveraudio.ui.dialog.coupon

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class EndEventsResponse(
    @JsonProperty("events") val events: List<Event> = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(events.size)
        for (event in events) {
            // Each event is written bare, without the class header that writeParcelable adds. So
            // reading must call Event.CREATOR directly, as createFromParcel does; mixing the two
            // styles would misalign everything read after.
            event.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EndEventsResponse> = EndEventsCreator()
    }

    class EndEventsCreator : Parcelable.Creator<EndEventsResponse> {
        override fun createFromParcel(parcel: Parcel): EndEventsResponse {
            val size = parcel.readInt()
            val events = mutableListOf<Event>()
            for (i in 0 until size) {
                events.add(Event.CREATOR.createFromParcel(parcel))
            }
            return EndEventsResponse(events)
        }

        override fun newArray(size: Int): Array<EndEventsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
