/*
 * Shows a coupon's event title in the shared event/coupon layout, with the get-coupon control
 * visible.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.databinding2.EventCouponBinding
import com.naver.naveraudio.ui.dialog.coupon.Coupon

class CouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val binding = EventCouponBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter updates the views before storing the value. A coupon with a null event shows an
     * empty title.
     */
    var coupon: Coupon = Coupon()
        set(value) {
            binding.tvTitle.text = value.event?.title
            // Always visible here, unlike EventView, which hides the same control.
            binding.tvGetCoupon.visibility = View.VISIBLE
            field = value
        }
}
