package app.audio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class DataBindingHelper {
    companion object BindingInflater {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : ViewDataBinding> setContentBinding(activity: FragmentActivity, layoutId: Int): T {
            // The activity becomes the lifecycle owner, so LiveData bound in the layout follows
            // the activity's lifecycle.
            return DataBindingUtil.setContentView<T>(activity, layoutId)
                .apply { lifecycleOwner = activity } as T
        }

        /** The activity's content binding, for callers that cast it themselves. */
        @JvmStatic
        fun setContentView(activity: FragmentActivity, layoutId: Int): ViewDataBinding =
            setContentBinding(activity, layoutId)

        @JvmStatic
        fun <T : ViewDataBinding> inflateBinding(fragment: Fragment, inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
            // The owner is the fragment's view lifecycle, so bindings stop observing when the
            // view is destroyed.
            return DataBindingUtil.inflate<T>(inflater, layoutId, parent, attachToParent)
                .apply { lifecycleOwner = fragment.viewLifecycleOwner }
        }
    }
}
