/*
 * A menu block whose title shows how many channels the user manages. Tapping the title calls
 * onViewMyChannelsClick.
 */
package com.naver.naveraudio.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO

class MyChannelsContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Both callbacks are nullable, and while one is unset its tap does nothing.
     */
    var onViewMyChannelsClick: (() -> Unit)? = null

    var onChannelClick: ((ChannelVO) -> Unit)? = null

    init {
        // The layout is inflated with attachToRoot false and then added, so the inflated root
        // becomes a child of this container.
        addView(
            LayoutInflater.from(context).inflate(R.layout.layout_my_channels, this, false)
        )
        findViewById<TextView>(R.id.tv_managing_channels).setOnClickListener {
            onViewMyChannelsClick?.invoke()
        }
    }

    /**
     * The count is passed into the formatted title string; for example, 3 fills the string's
     * placeholder with 3.
     */
    fun setTotalCount(totalCount: Int) {
        findViewById<TextView>(R.id.tv_managing_channels).run {
            text = resources.getString(R.string.format_menu_my_channels_title, totalCount)
        }
    }
}
