/*
 * Builds the area and action strings logged when a push notification is clicked, reading them from
 * the notification's extras Bundle, and carries the result between components as a Parcelable.
 * create tries the pushType extra first. It falls back to the targetType extra only when pushType
 * is absent or is not a PushType name. Each known case builds an action that starts with h= and
 * the current hour formatted with pattern HH, then adds an identifier read from the same Bundle.
 */
package com.naver.naveraudio.push

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import deeplink.toLogRepresentation
import app.push.TargetType
import app.util2.DateUtils2

data class PushClickLog(
    val area: String,
    val action: String
) : Parcelable {
    /**
     * This property is declared in the class body, so it is not parceled and is not part of the
     * data class's equals, hashCode or copy; every instance holds the same value.
     */
    val source = "push_noti"

    companion object PushClickLogFactory {
        private fun fromPushType(data: Bundle): Pair<String, String>? {
            // A missing pushType or an unknown name yields null, and the return inside the when
            // leaves fromPushType itself. Example: pushType LIVE_START with liveNo 12, when the
            // hour formats as 09, gives area live and action h=09&LIVE_12.
            return data.getString("pushType")?.let { pushType ->
                PushType.parse(pushType)?.let {
                    val hour = DateUtils2.formatDate("HH", System.currentTimeMillis())
                    return when (it) {
                        PushType.EPISODE_UPDATE_REMIND -> "new_clip_grouped" to
                            "h=$hour&CH_${data.getString("channelNo")}"
                        PushType.LIVE_START -> "live" to "h=$hour&LIVE_${data.getString("liveNo")}"
                        PushType.MARKETING -> "ad" to "h=$hour&${data.getString("url").toLogRepresentation()}"
                        PushType.MARKETING_RECOMMEND -> "ad_recommend" to "h=$hour&${data.getString("url")
                            .toLogRepresentation()}"
                        PushType.INFORMATION -> "information" to "h=$hour&${data.getString("url")
                            .toLogRepresentation()}"
                        PushType.RECORDING -> "recording" to "h=$hour&CH_${data.getString("channelNo")}"
                    }
                }
            }
        }

        private fun fromTargetType(data: Bundle): Pair<String, String> {
            val targetType = TargetType.forValue(data.getString("targetType"))
            val hour = DateUtils2.formatDate("HH", System.currentTimeMillis())
            // Target types with no case here log their name as the area and an empty action.
            return when (targetType) {
                TargetType.CHANNEL -> "channel" to
                    "h=$hour&CH_${data.getString("channelNo")}"
                TargetType.EPISODE -> "episode" to
                    "h=$hour&CH_${data.getString("channelNo")}_EP_${data.getString("episodeNo")}"
                TargetType.LIVE -> "live" to
                    "h=$hour&LIVE_${data.getString("liveNo")}"
                TargetType.SUBSCRIBED_CHANNELS -> "subscribed" to
                    "h=$hour&subscribed"
                TargetType.URL -> "url" to
                    "h=$hour&${data.getString("url").toLogRepresentation()}"
                else -> targetType.name to ""
            }
        }

        fun create(payload: Bundle): PushClickLog {
            // Because of the elvis operator, push-type data wins when the Bundle holds both
            // extras.
            val (area, action) = fromPushType(payload) ?: fromTargetType(payload)
            return PushClickLog(area, action)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PushClickLog> = object : Parcelable.Creator<PushClickLog> {
            override fun createFromParcel(parcel: Parcel): PushClickLog {
                // Area is read before action, the same order writeToParcel writes them; both are
                // non-null when written there, so the !! assertions hold for such parcels.
                return PushClickLog(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PushClickLog?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(area)
        out.writeString(action)
    }
}
