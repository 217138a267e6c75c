package app.audio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * The default inflater comes from the fragment's context, so call this only while attached. The
 * owner is the fragment's view lifecycle, so bindings stop observing when the view is destroyed.
 */
fun <T : ViewDataBinding> Fragment.inflateBinding(
    inflater: LayoutInflater = LayoutInflater.from(context),
    @LayoutRes layoutId: Int,
    parent: ViewGroup? = null,
    attachToParent: Boolean = false
): T {
    return DataBindingUtil.inflate<T>(inflater, layoutId, parent, attachToParent).apply {
        lifecycleOwner = this@inflateBinding.viewLifecycleOwner
    }
}

/**
 * Sets the layout as the activity's content view and makes the activity the lifecycle owner of the
 * binding.
 */
fun <T : ViewDataBinding> ComponentActivity.setActivityContentBinding(
    @LayoutRes layoutId: Int
): T {
    return DataBindingUtil.setContentView<T>(this, layoutId).apply {
        lifecycleOwner = this@setActivityContentBinding
    }
}
