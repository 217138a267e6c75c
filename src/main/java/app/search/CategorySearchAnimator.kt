/*
 * Builds the AnimatorSets that move the search home screen into and out of category search mode.
 * Each private builder makes one animator toward the "shown" target, or back toward rest when
 * isReverse is true. createShowAnimator and createHideAnimator run all nine together. The move
 * distances come from lazily read dimensions. The search bar's shrink and slide measure the bar's
 * current width and screen position when they are built, so both sets depend on being created
 * after layout, at the state they start from.
 */
package app.search

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.databinding2.FragmentSearchHomeBinding
import playback.log.Logger2
import app.theme.StatusBarUtils
import app.util2.ResourceDimens
import com.naver.naveraudio.R

class CategorySearchAnimator(val binding: FragmentSearchHomeBinding) {

    /**
     * The objects below act as lazy initializers, so the dimension is read on first use only.
     */
    private val titleMoveY by lazy(TitleMoveY)
    private val cancelMoveX by lazy(CancelMoveX)

    /**
     * A single value animates from the property's current value to that value, so reversing to 0f
     * returns the view to its rest position.
     */
    private fun buildCancelSlide(isReverse: Boolean = false): ObjectAnimator = ObjectAnimator.ofFloat(
            binding.tvSearchCancel, View.TRANSLATION_X,
            if (isReverse.not()) cancelMoveX else 0f
    ).apply {
        duration = 300
    }

    private fun buildTitleFade(isReverse: Boolean = false): ObjectAnimator = ObjectAnimator.ofFloat(
            binding.tvTitleCategoryHeader,
            View.ALPHA,
            if (isReverse.not()) 0f else 1f
    ).apply {
        duration = 300
    }

    private fun buildListFade(isReverse: Boolean = false): ObjectAnimator = ObjectAnimator.ofFloat(
            binding.resultList,
            View.ALPHA,
            if (isReverse.not()) 0f else 1f
    ).apply {
        duration = 300
    }

    private fun buildDimFade(isReverse: Boolean = false): ObjectAnimator = ObjectAnimator.ofFloat(
            binding.fragmentContainer,
            View.ALPHA,
            if (isReverse.not()) 1f else 0f
    ).apply {
        duration = 300
    }

    /**
     * The animation runs from the current width to the width minus the shrink dimension, or plus
     * it when reversed. Example: width 800 and dimen 120 give 800→680. No duration is set, so
     * ValueAnimator's default applies.
     */
    private fun buildSearchBarShrink(isReverse: Boolean = false): ValueAnimator {
        val searchBar = binding.ivInputBg
        val searchCancel = binding.tvSearchCancel
        return (if (isReverse.not())
            ValueAnimator.ofInt(
                    searchBar.width,
                    searchBar.width - ResourceDimens.getDimensionPixelSize(R.dimen.category_search_bar_shrink_width)
            )
        else
            ValueAnimator.ofInt(
                    searchBar.width,
                    searchBar.width + ResourceDimens.getDimensionPixelSize(R.dimen.category_search_bar_shrink_width)
            )
        ).apply {
            addUpdateListener {
                updateSearchBarWidth(searchBar, searchCancel, it)
            }
        }
    }

    private fun updateSearchBarWidth(
            searchBar: ImageView,
            searchCancel: TextView,
            it: ValueAnimator
    ) {
        val animatedValue = it.animatedValue as Int
        searchBar.layoutParams.width = animatedValue
        // requestLayout on the cancel label schedules a layout pass through its parents, which
        // applies the bar's new width.
        searchCancel.requestLayout()
    }

    private fun buildContentSlide(isReverse: Boolean = false): ObjectAnimator {
        val transY = if (isReverse.not()) titleMoveY else 0f
        Logger2.debug(transY.toString())
        return ObjectAnimator.ofFloat(
                binding.recentLabel,
                View.TRANSLATION_Y,
                transY
        ).apply {
            duration = 300
        }
    }

    private fun buildMenuSlide(isReverse: Boolean = false): ObjectAnimator = ObjectAnimator.ofFloat(
            binding.backButton,
            View.TRANSLATION_Y,
            if (isReverse.not()) titleMoveY else 0f
    ).apply {
        duration = 300
    }

    /**
     * The offset is the target Y minus the bar's current on-screen Y, which already includes any
     * translation. Example: bar at 500 and target 200 give −300. The reverse negates the value it
     * measures at that moment.
     */
    private fun buildSearchBarSlide(isReverse: Boolean = false): ObjectAnimator {
        val searchBar = binding.searchBar
        val searchBarLocation = IntArray(2)
        searchBar.getLocationOnScreen(searchBarLocation)
        val searchBarLocationY = searchBarLocation[1]
        val translationY = (searchBarTargetY - searchBarLocationY).toFloat()
        return ObjectAnimator.ofFloat(
                searchBar,
                View.TRANSLATION_Y,
                if (isReverse) translationY * -1 else translationY

        ).apply {
            duration = 300
        }
    }

    private fun buildSortFade(isReverse: Boolean = false): ObjectAnimator = ObjectAnimator.ofFloat(
            binding.categorySort,
            View.ALPHA,
            if (isReverse.not()) 0f else 1f
    ).apply {
        duration = 300
    }

    /**
     * The status bar height is added because getLocationOnScreen measures from the top of the
     * screen, including the status bar.
     */
    private val searchBarTargetY by lazy {
        ResourceDimens.getDimensionPixelSize(R.dimen.category_search_bar_target_y) +
                StatusBarUtils.getStatusBarHeight(binding.root.context)
    }

    fun createHideAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {

                }

                override fun onAnimationEnd(p0: Animator?) {

                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                // Pins the label at the shown offset as the set starts, so its reverse slide
                // always begins from there.
                override fun onAnimationStart(p0: Animator?) {
                    binding.recentLabel.translationY = titleMoveY
                }
            })

            playTogether(
                buildContentSlide(true),
                buildMenuSlide(true),
                buildSearchBarShrink(true),
                buildListFade(true),
                buildTitleFade(true),
                buildSortFade(true),
                buildCancelSlide(true),
                buildSearchBarSlide(true),
                buildDimFade(true)
            )
        }
    }

    /**
     * Unlike the hide set, this one has no listener; every view starts wherever it currently is.
     */
    fun createShowAnimator(): AnimatorSet {
        return AnimatorSet()
            .apply {
                playTogether(
                        buildContentSlide(),
                        buildMenuSlide(),
                        buildSearchBarShrink(),
                        buildListFade(),
                        buildTitleFade(),
                        buildSortFade(),
                        buildCancelSlide(),
                        buildSearchBarSlide(),
                        buildDimFade()
                )
            }
    }

    /**
     * Implements the function type so it can be passed straight to lazy.
     */
    private object TitleMoveY : () -> Float {
        override fun invoke(): Float {
            return ResourceDimens.getDimension(R.dimen.category_title_move_y)
        }
    }

    private object CancelMoveX : () -> Float {
        override fun invoke(): Float {
            return ResourceDimens.getDimension(R.dimen.category_cancel_move_x)
        }
    }
}
