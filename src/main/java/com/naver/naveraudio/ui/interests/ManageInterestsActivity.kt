/*
 * Hosts the interests selection flow: it builds InterestsViewModel from two intent extras, binds
 * it to the layout, and turns the view model's request LiveData into navigation, fragment swaps
 * and snackbars. The flow starts on SelectCategoriesFragment, moves to CalculatingPreferFragment
 * when the view model asks for it, and ends by opening MainActivity either on skip or when that
 * fragment's delay finishes.
 */
package com.naver.naveraudio.ui.interests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.audio.ui.setActivityContentBinding
import app.binding3.setBackgroundDrawableRes
import app.databinding2.InterestsItemBinding
import app.interests.CalculatingPreferFragment
import app.menudialog.SnackBarFactory
import app.onboarding.category.SelectCategoriesFragment
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.main.MainActivity

class ManageInterestsActivity : AppCompatActivity() {

    /**
     * Read lazily on first use, which happens when the view model is first created in onCreate,
     * after the intent is available.
     */
    private val showPrevious: Boolean by lazy { intent.getBooleanExtra("show_previous", false) }
    private val isOnboarding: Boolean by lazy { intent.getBooleanExtra("is_onboarding", false) }
    private val viewModelFactory: ViewModelProvider.Factory by lazy {
        InterestsViewModel.InterestsViewModelFactory(
            showPrevious, isOnboarding
        )
    }
    private val viewModel: InterestsViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = setActivityContentBinding<InterestsItemBinding>(R.layout.activity_manage_interests)
        binding.setItem(viewModel)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

        // On recreation the fragment manager restores the current fragment, so only the header
        // views need hiding again if the calculating step was showing.
        if (savedInstanceState == null) {
            replaceFragment(SelectCategoriesFragment.create())
        } else if (supportFragmentManager.findFragmentById(R.id.container_fragment) is CalculatingPreferFragment) {
            binding.timeText.visibility = View.GONE
            binding.tvConfirm.visibility = View.GONE
            binding.thumbnail.visibility = View.GONE
        }

        viewModel.backRequest.observe(this) { finish() }
        // Runs whenever the list is re-assigned and sets nextVisible, which applyConnectionState
        // also writes.
        viewModel.selectedCategories.observe(this) { viewModel.nextVisible.value = it.isEmpty() }
        viewModel.showEmptyRequest.observe(this) {
            binding.timeText.visibility = View.GONE
            binding.tvConfirm.visibility = View.GONE
            binding.thumbnail.visibility = View.GONE
            replaceFragment(CalculatingPreferFragment())
        }
        viewModel.skipRequest.observe(this) {
            MainActivity.start(this)
            finish()
        }
        viewModel.messageResId.observe(this) { resId ->
            SnackBarFactory.create(
                this,
                binding.snackbarAnchor,
                SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(getString(resId)).build()
            ).show()
        }

        viewModel.closeRequest.observe(this) {
            // Sets next visible, confirm disabled and confirm visible.
            viewModel.applyConnectionState(false)
        }

        viewModel.finishRequest.observe(this) {
            finish()
        }

        viewModel.hasSelection.observe(this) { hasSelection ->
            if (hasSelection) {
                // Both branches use the same text color; only the background differs.
                binding.tvConfirm.setTextColor(ContextCompat.getColor(this, R.color.aL4))
                binding.tvConfirm.setBackgroundDrawableRes(R.drawable.bg_launch_confirm_button)
            } else {
                binding.tvConfirm.setTextColor(ContextCompat.getColor(this, R.color.aL4))
                binding.tvConfirm.setBackgroundDrawableRes(R.drawable.bg_launch_previous)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.updateSite("recommendation_category")
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container_fragment, fragment).commit()
    }

    /**
     * Attach runs for both new and restored fragments, so a restored calculating fragment also
     * gets a callback bound to this activity.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is CalculatingPreferFragment) {
            fragment.onDelayFinished = {
                MainActivity.start(this)
                finish()
            }
        }
    }

    companion object Launcher {
        /**
         * NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP with SINGLE_TOP
         * reuses an existing instance; in that case the new extras go to onNewIntent, which this
         * class does not override, so the lazily read flags keep their first values.
         */
        fun start(context: Context, showPrevious: Boolean = false, isOnboarding: Boolean = false) {
            val intent = Intent(context, ManageInterestsActivity::class.java).apply {
                putExtra("show_previous", showPrevious)
                putExtra("is_onboarding", isOnboarding)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }
    }

}
