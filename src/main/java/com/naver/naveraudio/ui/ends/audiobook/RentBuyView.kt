package com.naver.naveraudio.ui.ends.audiobook

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import app.audiobook.end.AudiobookEndState
import app.audiobook.end.AudiobookEndViewModel
import app.databinding2.AudiobookRentBuyBinding
import app.util2.DateUtils2
import com.naver.naveraudio.R

class RentBuyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true makes the layout's views direct children of this
     * ConstraintLayout, so no extra wrapper level is added.
     */
    private val binding = AudiobookRentBuyBinding.inflate(LayoutInflater.from(context), this, true)

    var onRentClickListener: (() -> Unit)? = null

    var onBuyClickListener: (() -> Unit)? = null

    var onCouponClickListener: (() -> Unit)? = null

    var onTooltipClickListener: (() -> Unit)? = null

    val ivTooltip: ImageView
        get() = binding.ivTooltip

    init {
        // The listener properties are read at click time, so they can be set or replaced after
        // construction; while one is null, its click does nothing.
        binding.rentButton.setOnClickListener { onRentClickListener?.invoke() }
        binding.buyButton.setOnClickListener { onBuyClickListener?.invoke() }
        binding.couponButton.setOnClickListener { onCouponClickListener?.invoke() }
        binding.ivTooltip.setOnClickListener { onTooltipClickListener?.invoke() }
    }

    /**
     * rentPeriodRes is a string resource for the period unit; amount 7 with a unit string fills
     * the format with 7 and that text.
     */
    private fun updateUsageDuration(rentPeriodAmount: Int, rentPeriodRes: Int) {
        // A zero amount hides the duration line instead of showing a zero period.
        if (rentPeriodAmount != 0) {
            binding.usageDuration.text = context.getString(
                R.string.format_audiobook_end_usage_duration,
                rentPeriodAmount,
                context.getString(rentPeriodRes)
            )
        } else {
            binding.usageDuration.visibility = View.GONE
        }
    }

    // Shows only the groups that match the current purchase/rent state.
    private fun updateRentBuyState(
        isPurchased: Boolean,
        isRented: Boolean,
        isFree: Boolean,
        rentExpireMillis: Long
    ) {
        // The order of checks sets precedence: purchased wins over rented, and rented wins over
        // free.
        if (isPurchased) {
            binding.rentedGroup.visibility = View.GONE
            binding.purchasedGroup.visibility = View.VISIBLE
            binding.buyGroup.visibility = View.GONE
            binding.couponGroup.visibility = View.GONE
            binding.rentGroup.visibility = View.GONE
            binding.freeGroup.visibility = View.GONE
            binding.divider3.visibility = View.GONE
            binding.defaultGroup.visibility = View.GONE
        } else if (isRented) {
            binding.rentedGroup.visibility = View.VISIBLE
            binding.purchasedGroup.visibility = View.GONE
            binding.buyGroup.visibility = View.GONE
            binding.couponGroup.visibility = View.GONE
            binding.rentGroup.visibility = View.GONE
            binding.freeGroup.visibility = View.GONE
            binding.defaultGroup.visibility = View.GONE
            // The expiry date is written only in the rented state, from rentExpireMillis.
            binding.expireDate.text =
                DateUtils2.formatDate(context.getString(R.string.format_expire_datetime), rentExpireMillis)
        } else if (isFree) {
            binding.rentedGroup.visibility = View.GONE
            binding.purchasedGroup.visibility = View.GONE
            binding.freeGroup.visibility = View.GONE
            binding.divider3.visibility = View.GONE
            binding.defaultGroup.visibility = View.GONE
        } else {
            binding.rentedGroup.visibility = View.GONE
            binding.purchasedGroup.visibility = View.GONE
            binding.buyGroup.visibility = View.GONE
            binding.couponGroup.visibility = View.GONE
            binding.rentGroup.visibility = View.GONE
            binding.freeGroup.visibility = View.GONE
            binding.divider3.visibility = View.GONE
            binding.defaultGroup.visibility = View.VISIBLE
        }
    }

    fun setModel(viewModel: AudiobookEndViewModel) {
        (context as? LifecycleOwner)?.let { binding.lifecycleOwner = it }
        binding.setViewModel(viewModel)
    }

    fun setRentBuyInfo(rentBuyInfo: AudiobookEndState) {
        // Until the state is bound, no view is touched.
        if (!rentBuyInfo.isBound) return
        updateUsageDuration(rentBuyInfo.rentPeriodAmount, rentBuyInfo.rentPeriodRes)
        updateRentBuyState(
            rentBuyInfo.isPurchased,
            rentBuyInfo.isRented,
            rentBuyInfo.isFree,
            rentBuyInfo.rentExpireMillis
        )
    }

    companion object
}
