/*
 * Gives any View a rounded solid-colour background from a colour string such as "#FF0000", with
 * radius passed through DensityUtils.dpToPx. A string that Color.parseColor rejects is only
 * logged, and the existing background stays.
 */
@file:JvmName("RoundConstraintLayoutKt")

package com.naver.naveraudio.ads

import android.graphics.Color
import android.util.Log
import android.view.View
import app.util2.DensityUtils
import com.facebook.drawee.drawable.RoundedColorDrawable
import playback.log.Logger2

fun View.setRoundBackground(colorCode: String, radius: Int = 4) {
    try {
        val color = Color.parseColor(colorCode)
        background = RoundedColorDrawable(DensityUtils.dpToPx(radius.toFloat()), color)
    } catch (e: IllegalArgumentException) {
        Logger2.d(Log.getStackTraceString(e))
    } catch (e: IndexOutOfBoundsException) {
        Logger2.d(Log.getStackTraceString(e))
    }
}
