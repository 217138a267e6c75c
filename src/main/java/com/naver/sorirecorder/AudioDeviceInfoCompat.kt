/*
 * Holds a parcelable snapshot of an audio device's properties, so it can be passed between
 * components without the platform AudioDeviceInfo object. The secondary constructor copies the
 * fields out of an AudioDeviceInfo. writeToParcel flattens them, and CREATOR rebuilds an equal
 * instance by reading the same values back in the same order. typeString turns the numeric type
 * into readable text.
 */
package com.naver.sorirecorder

import android.annotation.TargetApi
import android.media.AudioDeviceInfo
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * As a data class, equality, hashCode and copy cover only the constructor fields; the computed
 * typeString takes no part in them.
 */
@Keep
data class AudioDeviceInfoCompat(
    val id: Int,
    val productName: String,
    val address: String,
    val isSource: Boolean,
    val isSink: Boolean,
    val sampleRates: List<Int>,
    val channelMasks: List<Int>,
    val channelIndexMasks: List<Int>,
    val channelCounts: List<Int>,
    val encodings: List<Int>,
    val type: Int
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on the class, which is where the Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AudioDeviceInfoCompat> = object : Parcelable.Creator<AudioDeviceInfoCompat> {

            // The framework calls this to size arrays of this type; every slot starts as null.
            override fun newArray(size: Int): Array<AudioDeviceInfoCompat?> {
                return arrayOfNulls(size)
            }

            // Reads must follow writeToParcel exactly: id, two strings, two booleans stored as
            // ints, five length-prefixed int lists, then type. Any reordering shifts every later
            // value.
            override fun createFromParcel(parcel: Parcel): AudioDeviceInfoCompat {
                val id = parcel.readInt()
                // The non-null assertion throws if a null string was written, which writeToParcel
                // never does because both fields are non-null.
                val productName = parcel.readString()!!
                val address = parcel.readString()!!
                val isSource = parcel.readInt() != 0
                val isSink = parcel.readInt() != 0
                // Each list is prefixed by its size. For example, a stored 2 followed by 44100 and
                // 48000 yields sampleRates [44100, 48000], and a stored 0 yields an empty list.
                val sampleRatesSize = parcel.readInt()
                val sampleRates = ArrayList<Int>(sampleRatesSize).also {
                    repeat(sampleRatesSize) { _ -> it.add(parcel.readInt()) }
                }
                val channelMasksSize = parcel.readInt()
                val channelMasks = ArrayList<Int>(channelMasksSize).also {
                    repeat(channelMasksSize) { _ -> it.add(parcel.readInt()) }
                }
                val channelIndexMasksSize = parcel.readInt()
                val channelIndexMasks = ArrayList<Int>(channelIndexMasksSize).also {
                    repeat(channelIndexMasksSize) { _ -> it.add(parcel.readInt()) }
                }
                val channelCountsSize = parcel.readInt()
                val channelCounts = ArrayList<Int>(channelCountsSize).also {
                    repeat(channelCountsSize) { _ -> it.add(parcel.readInt()) }
                }
                val encodingsSize = parcel.readInt()
                val encodings = ArrayList<Int>(encodingsSize).also {
                    repeat(encodingsSize) { _ -> it.add(parcel.readInt()) }
                }
                val type = parcel.readInt()

                return AudioDeviceInfoCompat(
                    id = id,
                    productName = productName,
                    address = address,
                    isSource = isSource,
                    isSink = isSink,
                    sampleRates = sampleRates,
                    channelMasks = channelMasks,
                    channelIndexMasks = channelIndexMasks,
                    channelCounts = channelCounts,
                    encodings = encodings,
                    type = type
                )
            }
        }

        /**
         * These values are not read anywhere here; typeString matches against AudioDeviceInfo's
         * own constants instead.
         */
        const val TYPE_UNKNOWN = 0
        const val TYPE_BUILTIN_EARPIECE = 1
        const val TYPE_BUILTIN_SPEAKER = 2
        const val TYPE_WIRED_HEADSET = 3
        const val TYPE_WIRED_HEADPHONES = 4
        const val TYPE_LINE_ANALOG = 5
        const val TYPE_LINE_DIGITAL = 6
        const val TYPE_BLUETOOTH_SCO = 7
        const val TYPE_BLUETOOTH_A2DP = 8
        const val TYPE_HDMI = 9
        const val TYPE_HDMI_ARC = 10
        const val TYPE_USB_DEVICE = 11
        const val TYPE_USB_ACCESSORY = 12
        const val TYPE_DOCK = 13
        const val TYPE_FM = 14
        const val TYPE_BUILTIN_MIC = 15
        const val TYPE_FM_TUNER = 16
        const val TYPE_TV_TUNER = 17
        const val TYPE_TELEPHONY = 18
        const val TYPE_AUX_LINE = 19
        const val TYPE_IP = 20
        const val TYPE_BUS = 21
        const val TYPE_USB_HEADSET = 22
        const val TYPE_HEARING_AID = 23

    }

    /**
     * Needs API 23, where AudioDeviceInfo appeared. getAddress exists only from API 28, so older
     * devices record an empty address. Each int array is copied into a List.
     */
    @TargetApi(23)
    constructor(info: AudioDeviceInfo) : this(
        id = info.id,
        productName = info.productName.toString(),
        address = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.address else "",
        isSource = info.isSource,
        isSink = info.isSink,
        sampleRates = info.sampleRates.toList(),
        channelMasks = info.channelMasks.toList(),
        channelIndexMasks = info.channelIndexMasks.toList(),
        channelCounts = info.channelCounts.toList(),
        encodings = info.encodings.toList(),
        type = info.type
    )

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here defines the wire format that createFromParcel reads back, so the two
     * must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(productName)
        parcel.writeString(address)
        // Booleans are stored as the ints 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isSource) 1 else 0)
        parcel.writeInt(if (isSink) 1 else 0)
        // Writing the size first tells the reader how many ints follow, since lists of different
        // lengths sit back to back in the parcel.
        parcel.writeInt(sampleRates.size)
        for (rate in sampleRates) {
            parcel.writeInt(rate)
        }
        parcel.writeInt(channelMasks.size)
        for (rate in channelMasks) {
            parcel.writeInt(rate)
        }
        parcel.writeInt(channelIndexMasks.size)
        for (rate in channelIndexMasks) {
            parcel.writeInt(rate)
        }
        parcel.writeInt(channelCounts.size)
        for (rate in channelCounts) {
            parcel.writeInt(rate)
        }
        parcel.writeInt(encodings.size)
        for (rate in encodings) {
            parcel.writeInt(rate)
        }
        parcel.writeInt(type)
    }

    /**
     * Any type missing from the table falls through to a fallback that keeps the raw number; for
     * example, 99 gives unknown(99).
     */
    val typeString: String
        get() = when (type) {
            AudioDeviceInfo.TYPE_UNKNOWN -> "unknown"
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "built-in earphone speaker"
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "built-in speaker"
            AudioDeviceInfo.TYPE_WIRED_HEADSET -> "wired headset"
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "wired headphones"
            AudioDeviceInfo.TYPE_LINE_ANALOG -> "line analog"
            AudioDeviceInfo.TYPE_LINE_DIGITAL -> "line digital"
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "Bluetooth device typically used for telephony"
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "Bluetooth device supporting the A2DP profile"
            AudioDeviceInfo.TYPE_HDMI -> "HDMI"
            AudioDeviceInfo.TYPE_HDMI_ARC -> "HDMI audio return channel"
            AudioDeviceInfo.TYPE_USB_DEVICE -> "USB device"
            AudioDeviceInfo.TYPE_USB_ACCESSORY -> "USB accessory"
            AudioDeviceInfo.TYPE_DOCK -> "DOCK"
            AudioDeviceInfo.TYPE_FM -> "FM"
            AudioDeviceInfo.TYPE_BUILTIN_MIC -> "built-in microphone"
            AudioDeviceInfo.TYPE_FM_TUNER -> "FM tuner"
            AudioDeviceInfo.TYPE_TV_TUNER -> "TV tuner"
            AudioDeviceInfo.TYPE_TELEPHONY -> "telephony"
            AudioDeviceInfo.TYPE_AUX_LINE -> "auxiliary line-level connectors"
            AudioDeviceInfo.TYPE_IP -> "IP"
            AudioDeviceInfo.TYPE_BUS -> "BUS"
            AudioDeviceInfo.TYPE_USB_HEADSET -> "USB headset"
            AudioDeviceInfo.TYPE_HEARING_AID -> "Hearing Aid"
            else -> "unknown($type)"
        }
}
