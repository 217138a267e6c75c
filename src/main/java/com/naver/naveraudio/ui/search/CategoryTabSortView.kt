package com.naver.naveraudio.ui.search

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.databinding2.CategoryTabSortBinding
import app.search.AudioBookItem
import app.search.ChannelItem
import app.search.SectionItem
import app.util2.TypefaceSpan
import com.naver.naveraudio.R

/**
 * Audiobook Category Tab 생성
 **/
class CategoryTabSortView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val binding: CategoryTabSortBinding = CategoryTabSortBinding.inflate(inflater, this, true)
    var delegate: SortSelectionListener? = null


    /**
     * Rebuilds the span over the label's whole current text, so a selected tab has the bold font
     * and R.color.aL, and an unselected one has the medium font and R.color.aL3. If a font is
     * missing, only the colour span is applied.
     */
    private fun applyTabStyle(v: TextView, isEnabled: Boolean) {
        val ssb = SpannableString.valueOf(v.text)
        val spanFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        if (isEnabled) {
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(v.context, R.color.aL)), 0, v.text.length, spanFlag)
            ResourcesCompat.getFont(v.context, R.font.ns_bold)?.let { ssb.setSpan(TypefaceSpan(it), 0, v.text.length, spanFlag) }
        } else {
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(v.context, R.color.aL3)), 0, v.text.length, spanFlag)
            ResourcesCompat.getFont(v.context, R.font.ns_medium)?.let { ssb.setSpan(TypefaceSpan(it), 0, v.text.length, spanFlag) }
        }
        v.text = ssb
    }

    interface SortSelectionListener {
        fun onSortSelected(type: SectionItem)
    }

    /**
     * setOnClickListener replaces the previous listener, so running again on each attach never
     * stacks handlers.
     */
    private fun setClickListeners() {
        // The two tabs are exclusive: each click restyles both before notifying the delegate, so
        // the visual state stays in step even when no delegate is set.
        binding.tvSelectChannel.setOnClickListener { v: View ->
            this.applyTabStyle(binding.tvSelectChannel, true)
            this.applyTabStyle(binding.tvSelectAudiobook, false)
            delegate?.onSortSelected(ChannelItem())
        }
        binding.tvSelectAudiobook.setOnClickListener { v: View ->
            this.applyTabStyle(binding.tvSelectChannel, false)
            this.applyTabStyle(binding.tvSelectAudiobook, true)
            delegate?.onSortSelected(AudioBookItem())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setClickListeners()
    }


}
