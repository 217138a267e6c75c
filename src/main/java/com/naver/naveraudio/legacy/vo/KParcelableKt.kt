/*
 * Builds Parcelable creators from lambdas, so a class can supply its CREATOR with one call.
 */
package com.naver.naveraudio.legacy.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * Reified T gives the class whose class loader the one-argument createFromParcel passes on to
 * create.
 */
public inline fun <reified T> parcelableClassLoaderCreator(
    crossinline create: (Parcel, ClassLoader?) -> T
): Parcelable.ClassLoaderCreator<T> = object : Parcelable.ClassLoaderCreator<T> {
    override fun createFromParcel(source: Parcel) = createFromParcel(source, T::class.java.classLoader)
    override fun createFromParcel(source: Parcel, loader: ClassLoader?) = create(source, loader)
    // Returns an array of nulls of the requested size, as both creators do.
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}

/**
 * Simpler variant whose lambda receives only the Parcel.
 */
public inline fun <reified T> parcelableCreator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel) = create(source)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}
