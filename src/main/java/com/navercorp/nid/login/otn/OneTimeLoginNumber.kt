package com.navercorp.nid.login.otn

import android.os.Parcel
import android.os.Parcelable

/**
 * A one-time login number issued for the logged-in account: it lets the user log in on another
 * device by typing the number until it expires.
 *
 * @property expiredTimestamp seconds since the epoch when the number stops working
 * @property maxExpiresIn how many seconds a number lives
 * @property id the account the number logs in
 */
data class OneTimeLoginNumber(
    var status: OneTimeLoginHandler.OneTimeLoginStatus = OneTimeLoginHandler.OneTimeLoginStatus.NONE,
    var number: String = "",
    var expiredTimestamp: Long = 0L,
    var maxExpiresIn: Long = 0L,
    var id: String = "",
    var des: String = "",
    var errorCode: Int = -1,
) : Parcelable {

    /**
     * An issued number that has an account and has not expired.
     */
    val isValid: Boolean
        get() = status == OneTimeLoginHandler.OneTimeLoginStatus.SUCCESS && number.isNotEmpty() &&
            id.isNotEmpty() && getRemainingSeconds() > 0

    fun getRemainingSeconds(): Long = expiredTimestamp - System.currentTimeMillis() / 1000

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        dest.writeString(number)
        dest.writeLong(expiredTimestamp)
        dest.writeLong(maxExpiresIn)
        dest.writeString(id)
        dest.writeString(des)
        dest.writeInt(errorCode)
    }

    companion object CREATOR : Parcelable.Creator<OneTimeLoginNumber> {
        override fun createFromParcel(source: Parcel): OneTimeLoginNumber = OneTimeLoginNumber(
            OneTimeLoginHandler.OneTimeLoginStatus.fromString(source.readString()),
            source.readString() ?: "",
            source.readLong(),
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
        )

        override fun newArray(size: Int): Array<OneTimeLoginNumber?> = arrayOfNulls(size)
    }
}
