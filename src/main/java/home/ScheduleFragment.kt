/*
 * Shows a paged list in a bare RecyclerView that is built in code. The view model, scoped to this
 * fragment, produces the paged list. Each list it emits is handed to the RecyclerView through
 * RecyclerViewBindings.setPagedItems.
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding3.RecyclerViewBindings
import app.main.BaseTabFragment

/**
 * The schedule (weekly channels) page opened from the home tab: today's channels, paged through
 * WeeklyContentViewModel.
 */
class ScheduleFragment : BaseTabFragment() {
    private val viewModel: WeeklyContentViewModel by viewModels()

    override val pageName = "schedule"

    /**
     * The root view is the RecyclerView itself, which onViewCreated relies on when it casts the
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and a new
        // observer is attached if the view is recreated.
        viewModel.createPagedList().observe(viewLifecycleOwner) { list ->
            RecyclerViewBindings.setPagedItems(view as RecyclerView, list)
        }
    }

    companion object {
        fun newInstance() = ScheduleFragment()
    }
}
