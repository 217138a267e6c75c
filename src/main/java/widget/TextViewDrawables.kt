package widget

import android.widget.TextView
import androidx.annotation.DrawableRes
import app.binding3.TextViewBindings

/** Sets the start drawable by resource id; 0 removes it. */
fun TextView.setDrawableStart(@DrawableRes resId: Int) = TextViewBindings.setDrawableStart(this, resId)
