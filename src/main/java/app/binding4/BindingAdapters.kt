/*
 * Data binding adapters that let layout attributes drive views: touch handling, Lottie listeners
 * and playback, head drawables, bottom sheet state and closing, and scaled images. Each adapter is
 * a static extension function, so the generated binding code calls it with the view as receiver
 * whenever a bound value changes.
 */
package app.binding4

import android.animation.Animator
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.BindingAdapter
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.naveraudio.legacy.customview.ElleleTextView
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BindingAdapters {

    @BindingAdapter("intercept_touch_event_view")
    @JvmStatic
    fun EditText.setInterceptTouchEvent(view: NestedScrollView) {
        // Returning false leaves the event unconsumed, so the EditText still handles it; the
        // listener only adds the request below.
        setOnTouchListener { v, event ->
            disallowParentIntercept(view, v, event)
            false
        }
    }

    private fun disallowParentIntercept(
        view: NestedScrollView,
        @Suppress("UNUSED_PARAMETER") v: View,
        @Suppress("UNUSED_PARAMETER") event: MotionEvent
    ) = view.run {
        // This runs on every event, so the request is set again after the scroll view clears it at
        // the start of a new gesture. It stops the scroll view and its ancestors from taking over
        // drags that start in the field.
        requestDisallowInterceptTouchEvent(true)
    }

    @BindingAdapter("binding_lottie_animatorListener")
    @JvmStatic
    fun LottieAnimationView.setAnimatorListener(listener: Animator.AnimatorListener?) {
        if (listener == null) return
        // Removing first stops a repeated binding of the same listener from registering it twice.
        removeAnimatorListener(listener)
        addAnimatorListener(listener)
    }

    @BindingAdapter("badges")
    @JvmStatic
    fun ElleleTextView.setBadges(ids: List<Int>?) {
        if (ids == null) return
        this.setHeadDrawableIds(ids)
    }

    /**
     * Nothing happens unless the layout params belong to a CoordinatorLayout and their behavior is
     * a BottomSheetBehavior.
     */
    @BindingAdapter("binding_sheet_state")
    @JvmStatic
    fun ConstraintLayout.setSheetState(state: Int) {
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior?.let {
            (it as? BottomSheetBehavior<*>)?.state = state
        }
    }

    /**
     * With requireAll = true, the adapter is called only when both attributes are set. A null URI
     * keeps the current image.
     */
    @BindingAdapter(
        "binding_fresco_actualImageUri",
        "binding_fresco_isLowResolution",
        requireAll = true
    )
    @JvmStatic
    fun AudiSimpleDraweeView.setImageUri(actualImageUri: String?, isLowResolution: Boolean) {
        if (actualImageUri == null) return
        PhotoInfraUrls.setScaledImage(
                this,
                actualImageUri,
                if (isLowResolution) ImageSizeSpec.W_720 else ImageSizeSpec.W_2048
        )
    }

    @BindingAdapter("binding_on_sheet_close")
    @JvmStatic
    fun ConstraintLayout.setOnSheetClose(onSheetClose: () -> Unit) {
        // When this is null, neither the callback nor the later expand has any effect.
        val sheetBehavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>
        sheetBehavior?.run {
            state = BottomSheetBehavior.STATE_HIDDEN
            this.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                // onSheetClose runs every time the sheet reaches STATE_HIDDEN, not just once.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        onSheetClose()
                    }
                }
            })
        }
        // Expand the sheet shortly after it has been hidden
        GlobalScope.launch(Dispatchers.Main) {
            delay(50)
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @BindingAdapter("binding_lottie_play", "binding_lottie_isPlaying", requireAll = true)
    @JvmStatic
    fun LottieAnimationView.setLottiePlay(play: Boolean, isPlaying: Boolean) {
        // Example: play = true with isPlaying = false shows the view and starts playback; equal
        // values mean the view already matches.
        if (play == isPlaying) return

        if (play) {
            visibility = View.VISIBLE
            playAnimation()
        } else {
            visibility = View.GONE
            cancelAnimation()
        }

    }

    /**
     * With requireAll = false, an unset attribute arrives as false. If both are true, the view
     * ends hidden and cancelled.
     */
    @BindingAdapter("play_on", "play_off", requireAll = false)
    @JvmStatic
    fun LottieAnimationView.setPlayOnOff(playOn: Boolean, playOff: Boolean) {
        if (playOn) {
            visibility = View.VISIBLE
            playAnimation()
        }
        if (playOff) {
            visibility = View.GONE
            cancelAnimation()
        }
    }

}
