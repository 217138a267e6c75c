package com.navercorp.nid.idp

import android.view.View
import androidx.annotation.DrawableRes

/**
 * A social ID provider's button: its icon, its name, and what a click starts.
 */
class IDPInfo(
    @DrawableRes val iconResId: Int,
    val name: String,
    val clickListener: View.OnClickListener,
)
