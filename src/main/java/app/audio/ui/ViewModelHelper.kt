/*
 * Fetches DisposableViewModels scoped to a fragment or an activity through AppViewModelFactory, so
 * each one is built with the app's Application and the provider returns the same instance again
 * for the same owner and class.
 */
package app.audio.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

object ViewModelHelper {

    fun <T : DisposableViewModel> getFragmentViewModel(fragment: Fragment, modelClass: Class<T>): T {
        // activity!! throws NullPointerException when the fragment is not attached.
        val application = fragment.activity!!.application
        return ViewModelProviders.of(fragment, 
            AppViewModelFactory(
                application
            )
        ).get(modelClass)
    }

    fun <T : DisposableViewModel> getActivityViewModel(activity: FragmentActivity, modelClass: Class<T>): T {
        val application = activity.application
        return ViewModelProviders.of(activity, 
            AppViewModelFactory(
                application
            )
        ).get(modelClass)
    }
}
