/*
 * Shows the paged notification list and swaps placeholder layouts for loading, empty, network
 * error and unauthorized states. After onCreateView builds the binding and the
 * NotificationListAdapter, onViewCreated subscribes to three LiveData streams of
 * MyNotificationViewModel: load status picks a placeholder, each paged list is submitted to the
 * adapter and reported back through patchNotification, and page state is forwarded to the adapter.
 * A tapped item is tracked and its URI is written into the activity-scoped
 * MyNotificationMenuViewModel's message, which the hosting activity opens. The binding and the
 * placeholder container live only from onCreateView to onDestroyView.
 */
package com.naver.naveraudio.ui.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import app.audio.ui.AudioClipFragment
import com.naver.naveraudio.R
import app.databinding2.ContainerBinding
import app.databinding2.ImageTextBinding
import app.databinding2.ItemClickableBaseBinding
import app.databinding2.MyNotificationBinding
import app.ext.addDisposable
import app.image.LayoutModeContainer
import io.reactivex.Completable
import playback.log.Logger2 as Logger
import notification.MyNotificationMenuViewModel
import notification.MyNotificationModel
import notification.MyNotificationViewModel
import notification.NotificationListAdapter
import app.audiobook.repository.LoadState as PageLoadState
import notification.ListItem
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.EventTracker
import app.util2.ResourceUtils

class NotificationListFragment : AudioClipFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; binding() asserts it.
     */
    private var binding: MyNotificationBinding? = null

    private val viewModel: MyNotificationMenuViewModel by activityViewModels()

    private fun getStateLayout() = stateLayout.value

    /**
     * This is lazy and reads binding(), so its first use must come after onCreateView and before
     * onDestroyView, or binding!! throws. onDestroyView replaces it, so each view gets its own.
     */
    private var stateLayout = newStateLayout()

    /**
     * showMode is called with a LoadState enum name, so these keys must match those names; for
     * example a state named EMPTY_CONTENT inflates layout_notification_empty into the stub.
     */
    private fun newStateLayout() = lazy {
        LayoutModeContainer(
            viewStub = binding().emptyStub.getViewStub(),
            layoutModeMap = mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_notification_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login
            ),
            layoutRes = R.layout.libaray_top_stack_stub_view_container,
            dataBinding = object : PageRenderer {
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    // Completable.fromCallable with no scheduler runs bindStateView synchronously
                    // on the calling thread; an exception is logged instead of crashing, and the
                    // subscription joins the fragment's disposables.
                    disposables.addDisposable(
                        Completable.fromCallable {
                            bindStateView(layout, container)
                        }.subscribe({}, {
                            Logger.e(it)
                        })
                    )
                }

                private fun bindStateView(layout: Pair<String, Int>, container: ViewGroup) {
                    // DataBindingUtil.bind returns null when the view is not a data-binding
                    // layout, so ?. then skips the subtitle.
                    if (layout.first == "EMPTY_CONTENT") {
                        val binding = DataBindingUtil
                            .bind<ImageTextBinding>(container.getChildAt(0))
                        binding?.setSubtitle(ResourceUtils.getString(R.string.empty_notification))
                    } else if (layout.first == "UNAUTHORIZED") {
                        // Copies the container's click listener onto the inner clickable view, so
                        // a tap on the login prompt reaches the same handler.
                        val containerBinding = DataBindingUtil
                            .bind<ContainerBinding>(container)
                        val clickableBaseBinding = DataBindingUtil
                            .bind<ItemClickableBaseBinding>(container.getChildAt(0))
                        clickableBaseBinding?.clickListener = containerBinding?.clickListener
                    }
                }
            }
        )
    }

    private val listViewModel: MyNotificationViewModel by viewModels()

    private fun observeData() {
        listViewModel.statusLiveData.observe(viewLifecycleOwner, ::onLoadStateChanged)

        listViewModel.pagedList.observe(viewLifecycleOwner, ::onPagedListChanged)

        listViewModel.pageState.observe(viewLifecycleOwner, ::onNotificationsUpdated)
    }

    /**
     * A null state does nothing; LOAD_PARTIAL and COMPLETED remove any placeholder so the list
     * shows, and every other state shows the layout keyed by its name.
     */
    private fun onLoadStateChanged(loadState: LoadState?) = loadState?.let {
        when (loadState) {
            LoadState.LOAD_PARTIAL,
            LoadState.COMPLETED -> getStateLayout().clearContainer()
            else -> getStateLayout().showMode(loadState.name)
        }
    }

    private fun onPagedListChanged(pagedList: PagedList<ListItem>?) {
        (binding().list.adapter as? NotificationListAdapter)?.submitList(pagedList)

        // Only the last MyNotificationModel in list order is reported; filterIsInstance skips
        // other item types and null placeholders, so for [header, notification 7, notification 5]
        // the patch sends latestNotificationId 5, and an empty list or one without such items
        // sends nothing.
        pagedList?.let {
            if (it.isNotEmpty()) {
                val lastIdNotification =
                    pagedList.filterIsInstance<MyNotificationModel>().lastOrNull() ?: return@let
                listViewModel.patchNotification(
                    params = hashMapOf("latestNotificationId" to lastIdNotification.id)
                )
            }
        }
    }

    private fun onNotificationsUpdated(pageState: PageLoadState?) {
        (binding().list.adapter as? NotificationListAdapter)?.setTab(pageState!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container argument is ignored and the view is inflated without a parent.
        this.binding = MyNotificationBinding.inflate(LayoutInflater.from(requireContext())).apply {
            setViewModel(listViewModel)
            setItem(NotificationListAdapter { uri, type ->
                with(NotificationCategory.Companion) {
                    EventTracker.trackEventChecked(
                        "notification_center",
                        categoryOf(type),
                        buildQueryString(type, uri)
                    )
                }
                // Setting value needs the main thread; the activity observes message, then starts
                // MainActivity with the URI and finishes.
                this@NotificationListFragment.viewModel.message.value = uri
            })
        }
        return binding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
        // A fresh lazy means the next view builds its own LayoutModeContainer against its own stub
        // instead of reusing the destroyed one.
        stateLayout = newStateLayout()
    }

    override fun onResume() {
        super.onResume()
        // The result is not used
        NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they are removed with the view; they must start
        // after onCreateView because every callback reads binding().
        observeData()
    }

    private fun binding() = binding!!

    companion object {
        fun create(): NotificationListFragment {
            return NotificationListFragment()
        }
    }
}
