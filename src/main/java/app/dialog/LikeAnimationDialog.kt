/*
 * Dialog that plays the lottieLike animation from its binding over a full-screen, transparent and
 * undimmed window. It closes itself when that animation ends. All window setup and the listener
 * registration happen in onCreate.
 */
package app.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.databinding2.LikeAnimationDialogBinding
import com.naver.naveraudio.R

class LikeAnimationDialog(context: Context) : Dialog(context, R.style.LikeAnimationDialog) {

    private lateinit var binding: LikeAnimationDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The no-title feature has to be requested before setContentView, or the window throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)

        binding = LikeAnimationDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The size is set after the content is attached so the window fills the screen instead of
        // wrapping the animation view.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // A transparent background plus the cleared dim flag leaves only the animation visible
        // over the screen beneath.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.lottieLike.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The dialog's lifetime is tied to the animation finishing; the start, cancel and
                // repeat callbacks do nothing.
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
}
