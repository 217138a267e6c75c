/*
 * Shows a dialog for one coupon: its discount, its end date and a message that depends on whether
 * the coupon is used. onCreate inflates the binding and calls setupViews, which fills the text
 * views from the coupon and wires the two buttons. It then tracks a RefreshMyPageEvent.
 * getDiscountText feeds both the info line and, for used coupons, the login message. Unused
 * coupons instead get an expiry message with a link that dismisses the dialog and opens the coupon
 * list page.
 */
package app.coupon2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Window
import androidx.core.content.res.ResourcesCompat
import app.api.ApiUrlResolver
import app.databinding2.CouponDialogBinding
import app.tracking.Tracker
import app.util2.DateUtils2
import app.util2.EventTracker
import app.util2.HtmlUtil
import app.util2.ResourceUtils
import audiobook.event.RefreshMyPageEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import com.naver.naveraudio.webview.AudiWebView

class CouponDialog(context: Context, private val coupon: Coupon) : Dialog(context), DialogInterface {

    private var _binding: CouponDialogBinding? = null
    /**
     * Valid only after onCreate assigns _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _binding = CouponDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView, because setupViews reads the inflated views through binding.
        setupViews()
        Tracker.track(RefreshMyPageEvent())
    }

    private fun setupViews() {
        // A transparent window background leaves only the inflated layout visible behind the
        // dialog content.
        window?.setBackgroundDrawable(
            ColorDrawable(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.transparent,
                    null
                )
            )
        )

        binding.tvCouponInfo.text = getDiscountText()
        // A null end timestamp falls back to 0 before formatting with the "yyyy.M.d" pattern.
        binding.tvDueTo.text = context.getString(
            R.string.date_format_coupon,
            DateUtils2.formatDate("yyyy.M.d", coupon.useEndTimestamp ?: 0)
        )
        // Without this movement method, the clickable span built by buildExpiryMessage would not
        // respond to taps.
        binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()

        // The used branch leaves tvCouponResult with whatever text the layout gives it.
        if (coupon.isUsed) {
            binding.tvMessage.text = buildLoginMessage(getDiscountText())
        } else {
            binding.tvMessage.text = buildExpiryMessage()
            binding.tvCouponResult.text = context.getString(R.string.coupon_issued)
        }

        binding.tvViewCouponList.setOnClickListener {
            EventTracker.trackEvent("coupon", "coupon", "my_coupon")
            AudiWebView.open(
                context,
                ApiUrlResolver.getStringByPhase(R.string.url_my_coupons)
            )
            dismiss()
        }

        binding.tvConfirm.setOnClickListener { dismiss() }
    }

    private fun getDiscountText(): String {
        // For example, RATE with 100 uses the dedicated full-discount string, RATE with 20 uses
        // the percent format with 20, and AMOUNT uses the amount format. Any other type yields an
        // empty string.
        val descFormat = when (coupon.discountType) {
            "RATE" ->
                if (coupon.discountValue == 100)
                    context.getString(R.string.format_discount_100)
                else
                    context.getString(R.string.format_discount_by_percent, coupon.discountValue)

            "AMOUNT" ->
                context.getString(R.string.format_discount_by_amount, coupon.discountValue)

            else -> ""
        }
        return descFormat
    }

    private fun buildExpiryMessage(): Spanned {
        val days = DateUtils2.daysSince(coupon.useEndTimestamp ?: 0)
        // Zero days selects the "valid today" text; any other count is passed into the normal
        // message format.
        val messageFormat = if (days == 0)
            context.getString(R.string.message_new_coupon_valid_today)
        else
            context.getString(R.string.message_new_coupon_normal, days)

        // The link is tinted aGreen, and a tap dismisses the dialog before opening the coupon
        // list.
        return HtmlUtil.createClickableText(
            messageFormat,
            ResourceUtils.getColorValue(R.color.aGreen)
        ) {
            dismiss()
            AudiWebView.open(
                context,
                ApiUrlResolver.getStringByPhase(R.string.url_my_coupons)
            )
        }
    }

    private fun buildLoginMessage(discountInfo: String): Spanned {
        // The discount text is inserted into the string resource first, and the result is then
        // parsed as HTML.
        return HtmlUtil.fromHtml(
            context.getString(R.string.message_new_login_coupon, discountInfo)
        )
    }
}
