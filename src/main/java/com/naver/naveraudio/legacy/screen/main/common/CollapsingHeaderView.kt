/*
 * A header whose height is set from outside through setHeight, usually by ToolbarBehavior as a
 * list scrolls. The height is clamped between collapsedMinHeight and expandMaxHeight, and the
 * title is scaled by the ratio of the new height to originalHeight. enterSmallMode lowers all
 * three bounds together, so the clamp and the scale use the smaller sizes from then on. A tab
 * strip shows the sub-categories and reports each tab click through onClickFilter with the chosen
 * category and its index.
 */
package com.naver.naveraudio.legacy.screen.main.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.category2.SimpleCategoryInfo
import app.databinding2.CollapsingHeaderBinding
import app.util2.DensityUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip.TabAdapter
import kotlin.math.max
import kotlin.math.min

class CollapsingHeaderView : ConstraintLayout {
    /**
     * In small mode this one value becomes the expanded height, the original height and the base
     * of the collapsed height.
     */
    val smallModeMaxHeight = DensityUtils.dpToPx(80)

    val smallModeTitleVerticalBias = 0.8f

    /**
     * This is the lower bound of the setHeight clamp: 95dp normally, and smallModeMaxHeight minus
     * 20dp in small mode.
     */
    var collapsedMinHeight = DensityUtils.dpToPx(95)
    var expandMaxHeight = DensityUtils.dpToPx(120)

    /**
     * This is the reference for scaling the title. While it is 0, setHeight skips scaling.
     */
    var originalHeight: Int = 0
    var offset = DensityUtils.dpToPx(40)

    private lateinit var binding: CollapsingHeaderBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun setTitleBias(verticalBias: Float) {
        val layoutParams = binding.tvTitle.layoutParams as LayoutParams
        layoutParams.verticalBias = verticalBias
        binding.tvTitle.layoutParams = layoutParams
    }

    fun initViews() {
        binding = CollapsingHeaderBinding.inflate(LayoutInflater.from(context), this, true)

        // This starts equal to expandMaxHeight, so the title scale is 1 when the header is fully
        // expanded.
        originalHeight = DensityUtils.dpToPx(120)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, originalHeight)
        binding.ivBack.setOnClickListener {
            backButtonListener?.invoke(it)
        }

        // A pivotX of 0 keeps the title's left edge fixed while it scales. pivotY is in pixels,
        // not a fraction.
        binding.tvTitle.pivotX = 0f
        binding.tvTitle.pivotY = 50f
    }

    // Shrinks the header to its compact size and moves the title lower
    fun enterSmallMode() {
        val rootLayoutParams = binding.root.layoutParams
        rootLayoutParams.height = smallModeMaxHeight
        binding.root.layoutParams = rootLayoutParams

        expandMaxHeight = smallModeMaxHeight
        originalHeight = smallModeMaxHeight
        // For example, the collapsed height becomes 80dp minus 20dp, which is 60dp worth of
        // pixels.
        collapsedMinHeight = smallModeMaxHeight - DensityUtils.dpToPx(20)

        setTitleBias(smallModeTitleVerticalBias)
    }

    // Consumes all touches so they don't reach the views underneath the header
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    // Clamps the height between the collapsed and expanded sizes and scales the title to match
    fun setHeight(height: Int) {
        val rootLayoutParams = binding.root.layoutParams as LayoutParams
        // In normal mode, a request of 50dp worth of pixels becomes 95dp and 200dp becomes 120dp.
        // If the lower bound ever exceeds the upper one, min makes expandMaxHeight win.
        val newHeight = min(max(height, collapsedMinHeight), expandMaxHeight)
        val layoutParams = layoutParams
        rootLayoutParams.height = newHeight
        layoutParams.height = newHeight
        binding.root.layoutParams = rootLayoutParams
        // Both the inner root and this view are resized, and each is given its params again so the
        // new height is applied.
        this.layoutParams = layoutParams

        if(originalHeight != 0) {
            // For example, 95dp over 120dp scales the title to about 0.79. In small mode, 60dp
            // over 80dp gives 0.75.
            val heightProportion = newHeight / originalHeight.toFloat()
            binding.tvTitle.scaleX = heightProportion
            binding.tvTitle.scaleY = heightProportion
        }
    }


    /**
     * Positions index straight into the list, so the list must not change while the strip uses
     * this adapter.
     */
    class CategoryTabAdapter(private val categories: List<SimpleCategoryInfo>) : TabAdapter {
        override fun getCount(): Int {
            return categories.size
        }

        override fun getPageTitle2(position: Int): String {
            return categories[position].categoryName
        }

    }

    fun setSubCategories(categories: List<SimpleCategoryInfo>) {
        val tabStrip = binding.tabStrip
        tabStrip.setBoldTypeface(ResourcesCompat.getFont(tabStrip.context, R.font.ns_bold))
        tabStrip.setTypeface(ResourcesCompat.getFont(tabStrip.context, R.font.ns_regular))
        tabStrip.setSlidingTapAdapter(CategoryTabAdapter(categories))

        // The strip's selection is updated first, then the category at the clicked index and the
        // index itself are passed to the filter listener, if one is set.
        tabStrip.setTabItemClickListener {
            tabStrip.setCurrentPosition(it)
            filterListener?.invoke(categories[it], it)
        }
    }

    fun setTabStripVisibility(visibility: Int) {
        binding.tabStrip.visibility = visibility
    }

    private var backButtonListener: ((View) -> Unit)? = null

    var onClickBackButton: ((View) -> Unit)?
        get() = backButtonListener
        set(value) {
            backButtonListener = value
        }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    /**
     * This is read on every tab click, so setting onClickFilter later replaces the handler for
     * existing tabs.
     */
    private var filterListener: ((SimpleCategoryInfo, Int) -> Unit)? = null

    var onClickFilter: ((SimpleCategoryInfo, Int) -> Unit)?
        get() = filterListener
        set(value) {
            filterListener = value
        }
}
