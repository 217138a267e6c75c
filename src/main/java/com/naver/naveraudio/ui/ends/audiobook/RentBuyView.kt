/*
 * Renders the rent/buy panel of an audiobook end screen from an AudiobookEndState and forwards
 * taps on its rent, buy, coupon and tooltip views to listeners that callers assign. setRentBuyInfo
 * is the entry point: it skips unbound states, then updates the rent-duration text and switches
 * the visibility groups for purchased, rented, free or unowned titles. setModel separately hands
 * the view model to the data-binding layout so its own expressions can update.
 */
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
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout as soon as it is constructed.
     */
    private val binding = AudiobookRentBuyBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each listener may stay null, in which case the matching tap does nothing.
     */
    var onRentClickListener: (() -> Unit)? = null

    var onBuyClickListener: (() -> Unit)? = null

    var onCouponClickListener: (() -> Unit)? = null

    var onTooltipClickListener: (() -> Unit)? = null

    /**
     * Exposes the tooltip icon itself, not just its click, to callers outside the view.
     */
    val ivTooltip: ImageView
        get() = binding.ivTooltip

    /**
     * The click handlers read the listener properties at tap time, so a listener assigned after
     * construction still takes effect without rewiring.
     */
    init {
        binding.tvRent.setOnClickListener { onRentClickListener?.invoke() }
        binding.tvBuy.setOnClickListener { onBuyClickListener?.invoke() }
        binding.containerCouponInfo.setOnClickListener { onCouponClickListener?.invoke() }
        binding.ivTooltip.setOnClickListener { onTooltipClickListener?.invoke() }
    }

    private fun updateUsageDuration(rentPeriodAmount: Int, rentPeriodRes: Int) {
        // A zero amount hides the duration line; otherwise the format string gets the amount plus
        // the resolved unit text, e.g. 30 and the string behind rentPeriodRes.
        if (rentPeriodAmount != 0) {
            binding.tvRentDuration.text = context.getString(
                R.string.format_audiobook_end_usage_duration,
                rentPeriodAmount,
                context.getString(rentPeriodRes)
            )
        } else {
            binding.tvRentDuration.visibility = View.GONE
        }
    }

    // Shows only the groups that match the current purchase/rent state.
    private fun updateRentBuyState(
        isPurchased: Boolean,
        isRented: Boolean,
        isFree: Boolean,
        rentExpireMillis: Long
    ) {
        // The checks run in order, so a state that is both purchased and rented shows the
        // purchased layout.
        if (isPurchased) {
            binding.groupRentState.visibility = View.GONE
            binding.groupBuyState.visibility = View.VISIBLE
            binding.groupBuyInfo.visibility = View.GONE
            binding.groupRentCoupon.visibility = View.GONE
            binding.groupRentInfo.visibility = View.GONE
            binding.groupRentFreeInfo.visibility = View.GONE
            binding.dividerBuyTop.visibility = View.GONE
            binding.purchaseInfo.visibility = View.GONE
        } else if (isRented) {
            binding.groupRentState.visibility = View.VISIBLE
            binding.groupBuyState.visibility = View.GONE
            binding.groupBuyInfo.visibility = View.GONE
            binding.groupRentCoupon.visibility = View.GONE
            binding.groupRentInfo.visibility = View.GONE
            binding.groupRentFreeInfo.visibility = View.GONE
            binding.purchaseInfo.visibility = View.GONE
            // The expiry timestamp is formatted with the format_expire_datetime pattern string.
            binding.tvRentState.text =
                DateUtils2.formatDate(context.getString(R.string.format_expire_datetime), rentExpireMillis)
        } else if (isFree) {
            // Unlike the other branches, this one leaves groupBuyInfo, groupRentCoupon and
            // groupRentInfo at whatever visibility they already had.
            binding.groupRentState.visibility = View.GONE
            binding.groupBuyState.visibility = View.GONE
            binding.groupRentFreeInfo.visibility = View.GONE
            binding.dividerBuyTop.visibility = View.GONE
            binding.purchaseInfo.visibility = View.GONE
        } else {
            binding.groupRentState.visibility = View.GONE
            binding.groupBuyState.visibility = View.GONE
            binding.groupBuyInfo.visibility = View.GONE
            binding.groupRentCoupon.visibility = View.GONE
            binding.groupRentInfo.visibility = View.GONE
            binding.groupRentFreeInfo.visibility = View.GONE
            binding.dividerBuyTop.visibility = View.GONE
            binding.purchaseInfo.visibility = View.VISIBLE
        }
    }

    /**
     * The lifecycle owner is set only when the context is a LifecycleOwner; otherwise the binding
     * gets the view model without one.
     */
    fun setModel(viewModel: AudiobookEndViewModel) {
        (context as? LifecycleOwner)?.let { binding.lifecycleOwner = it }
        binding.setViewModel(viewModel)
    }

    fun setRentBuyInfo(rentBuyInfo: AudiobookEndState) {
        // An unbound state returns early and leaves every view exactly as the previous call left
        // it.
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
