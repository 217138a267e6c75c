/*
 * Dialog that plays the lottieLike animation from a PlaylistPickAnimationBinding inside a
 * full-screen, transparent and undimmed window, and dismisses itself when the animation ends. It
 * reuses the LikeAnimationDialog style and performs all window setup in onCreate.
 */
package app.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.databinding2.PlaylistPickAnimationBinding
import com.naver.naveraudio.R

class ReactionAnimationDialog(context: Context) : Dialog(context, R.style.LikeAnimationDialog) {

    private lateinit var binding: PlaylistPickAnimationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title feature must be dropped before setContentView is called, or the window throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)

        binding = PlaylistPickAnimationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The window is stretched after the content is set so the animation can play over the
        // whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // This uses the app's own transparent colour resource, not the platform one.
        window?.setBackgroundDrawableResource(R.color.transparent)

        binding.lottieLike.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Closing here means the dialog stays open exactly until the animation finishes;
                // the other callbacks are empty.
                dismiss();
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
}
