/*
 * Shows the RecorderViewModel that other fragments of the same activity can share, through an
 * ImageTextBinding layout. The binding is built lazily on the first onCreateView and then reused.
 */
package app.script

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.recorder.RecorderViewModel
import app.ui.binding.ImageTextBinding

class ClipFragment : Fragment() {

    companion object {
        fun createInstance() = ClipFragment()
    }

    private val viewModel by activityViewModels<RecorderViewModel>()
    /**
     * Setting lifecycleOwner lets the layout's LiveData bindings refresh only while the fragment's
     * view lifecycle is active. onCreateView sets it again on every call because the lazy block
     * runs only once.
     */
    private val binding by lazy {
        ImageTextBinding.inflate(layoutInflater).apply {
            setViewModel(this@ClipFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
