/*
 * Shows an event's title in the shared event/coupon layout, with the get-coupon control hidden.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.databinding2.EventCouponBinding
import com.naver.naveraudio.ui.dialog.coupon.Event

class EventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val binding = EventCouponBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter updates the views before storing the value. The view's only difference from
     * CouponView is that it sets tvGetCoupon to GONE.
     */
    var event: Event = Event()
        set(value) {
            binding.tvTitle.text = value.title
            binding.tvGetCoupon.visibility = View.GONE
            field = value
        }
}
