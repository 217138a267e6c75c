/*
 * Shows a popup as a dropdown below an anchor view, with offsets.
 */
package com.navercorp.nid.utils

import android.view.View
import android.widget.PopupWindow
import androidx.annotation.Keep

@Keep
internal fun PopupWindow.show(anchor: View, xoff: Int, yoff: Int) {
    showAsDropDown(anchor, xoff, yoff)
}
