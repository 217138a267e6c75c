/*
 * Parcel helpers that store booleans as 1 or 0 and enums as ordinals.
 */
package app.ext

import android.os.Parcel

fun Parcel.readBoolean() = readInt() != 0

fun Parcel.writeBoolean(value: Boolean) = writeInt(if (value) 1 else 0)

/**
 * A negative stored int reads as null.
 */
inline fun <reified T : Enum<T>> Parcel.readEnum() = readInt().takeIf { it >= 0 }?.let { enumValues<T>()[it] }
