/*
 * Lists the script for the episode held by the activity-scoped RecorderViewModel. That view
 * model's channel and episode numbers build a fragment-scoped ScriptViewModel, and each items
 * emission becomes a new ScriptAdapter.
 */
package app.script

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.recorder.RecorderViewModel
import app.recorder.ScriptViewModel
import app.recorder.ScriptViewModelFactory
import app.ui.binding.RecordListBinding

class ScriptFragment : Fragment() {
    private val viewModel: RecorderViewModel by activityViewModels()

    /**
     * Lazy, so the activity view model and the factory are first touched in onViewCreated, after
     * the fragment is attached.
     */
    private val scriptViewModel: ScriptViewModel by lazy {
        ViewModelProvider(
                this,
                ScriptViewModelFactory(viewModel.channelNo, viewModel.episodeNo)
        )[ScriptViewModel::class.java]
    }

    /**
     * The lazy binding lives as long as the fragment instance, not its view, so the same binding
     * is reused if the view is recreated.
     */
    private val binding: RecordListBinding by lazy {
        RecordListBinding.inflate(layoutInflater).apply {
            setViewModel(this@ScriptFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Set again on every onCreateView because the cached binding would otherwise keep the
        // previous view's lifecycle owner.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.recordList) {
            layoutManager = LinearLayoutManager(context)
        }
        // Each new list replaces the adapter outright instead of updating the existing one.
        scriptViewModel.items.observe(viewLifecycleOwner) {
            binding.recordList.adapter = ScriptAdapter(it)
        }
    }

    companion object {
        fun newInstance() = ScriptFragment()
    }
}
