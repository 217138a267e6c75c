package com.navercorp.nid.utils

import android.content.res.Resources
import kotlin.math.roundToInt

object DimensionUtil {
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
