/*
 * A fragment that shows a data-bound list backed by SubscribedUpdateClipViewModel, and asks the
 * model to refresh once a delay equal to the activity transition has passed. The model's eventBus
 * and loadingState LiveData are observed against the view lifecycle. Events are routed in
 * handleEvent to the more-menu sheet, deep links, login, tracking or back navigation. Load states
 * swap a lazily built stub overlay between loading, empty, error and login layouts, or clear it.
 * Rx work is bound to the fragment's ON_DESTROY through AutoDispose. The binding and the stub are
 * dropped in onDestroyView and rebuilt for the next view.
 */
package mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.SimpleItemAnimator
import app.audio.ui.DataBindingHelper
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.ViewModelHelper
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.SubscribedChannelsScheme
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.ItemClickableBaseBinding
import app.databinding2.ListItemBinding
import app.episode3.ClipMoreSheet
import app.ext.bindCompletable
import app.ext.bindSingle
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import playback.log.Logger2
import app.login3.LoginManager2
import app.main.BaseTabFragment
import app.image.LayoutModeContainer
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.EventTracker
import app.util2.ResourceUtils
import ui.weekly.LocalEpisodeItem

class SubscribedUpdateClipFragment : BaseTabFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access relies on being
     * inside that window.
     */
    private var binding: ListItemBinding? = null
    /**
     * Also returned as pageName.
     */
    private val channelKey = "updated_channel"

    /**
     * Subscriptions bound here are disposed when the fragment itself reaches ON_DESTROY, not when
     * its view is destroyed.
     */
    private val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    private val viewModel: SubscribedUpdateClipViewModel by lazy {
        ViewModelHelper.getFragmentViewModel(this, SubscribedUpdateClipViewModel::class.java)
    }

    /**
     * Caches the stub container. It is reset in onDestroyView, so the next access builds a
     * container over the new binding's ViewStub.
     */
    private var _stubView: LayoutModeContainer? = null
    private val stubView: LayoutModeContainer
        get() = _stubView ?: run {
        // handleLoadState calls showMode with LoadState.name, so these keys must equal the state
        // names that should get an overlay layout.
        LayoutModeContainer(binding!!.stubProxy.viewStub,
                hashMapOf(
                        "LOADING" to R.layout.layout_content_loading,
                        "EMPTY_CONTENT" to R.layout.layout_library_empty,
                        "NETWORK_ERROR" to R.layout.layout_library_network_error,
                        "UNAUTHORIZED" to R.layout.layout_library_induce_login),
                R.layout.libaray_top_stack_stub_view_container,
                object : PageRenderer {
                    // Runs the binding inside a Completable tied to the fragment scope; any error
                    // is logged, not thrown.
                    override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                        Completable.fromCallable {
                            bindEmptyState(layout, container)
                        }.bindCompletable(scopeProvider).subscribe({

                        }, { e ->
                            Logger2.e(e)
                        })
                    }

                    // Only EMPTY_CONTENT and UNAUTHORIZED need extra binding; LOADING and
                    // NETWORK_ERROR layouts are shown as inflated.
                    private fun bindEmptyState(layout: Pair<String, Int>, container: ViewGroup) {
                        if (layout.first == "EMPTY_CONTENT") {
                            val titleBinding: BaseTitleIconBinding? = DataBindingUtil.bind(container.getChildAt(0))
                            titleBinding?.setTitle(ResourceUtils.getString(R.string.no_new_clips))
                        } else if (layout.first == "UNAUTHORIZED") {
                            // Copies the container's click listener onto its first child, so
                            // tapping the login prompt triggers whatever listener the container
                            // binding holds.
                            val containerBinding: ContainerBinding? = DataBindingUtil.bind(container)
                            val clickableBinding: ItemClickableBaseBinding? = DataBindingUtil.bind(container.getChildAt(0))
                            clickableBinding?.setClickListener(containerBinding?.getClickListener())
                        }
                    }
                }
        )
    }.also { _stubView = it }

    override val navigationMode: NavigationMode get() {
        return NavigationMode.ADD
    }

    override val pageName: String get() {
        return channelKey
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToParent is false because the host attaches the returned root itself.
        binding = DataBindingHelper.inflateBinding(
                        this,
                        inflater,
                        R.layout.fragment_subscribed_update_clip,
                        container,
                        false
                )
        binding!!.setModel(viewModel)
        // Passes a supplier rather than the activity, so the cast in requireBaseActivity runs each
        // time the model invokes it.
        viewModel.bindView { requireBaseActivity() }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both references keeps no views alive after the view is gone; a new view
        // rebuilds them.
        binding = null
        _stubView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop with each view and are registered
        // again for the next one.
        observeEvents()
        (binding!!.recyclerView.itemAnimator as? SimpleItemAnimator)
                ?.supportsChangeAnimations = false

        // The delay comes from an integer resource read as milliseconds; if it were 300, refresh
        // would run 300 ms after the view is created.
        Single.timer(resources.getInteger(R.integer.activity_transition_duration).toLong(),
                TimeUnit.MILLISECONDS)
                .bindSingle(scopeProvider)
                .subscribe({
                    viewModel.refresh()
                }, { e -> Logger2.e(e) })
    }


    private fun openSubscribedChannels() {
        // Does nothing if detached. When attached, the tracking event is sent even if the activity
        // is not an EdgeToEdgeActivity and no deep link is opened.
        val currentActivity = activity ?: return
        if (currentActivity is EdgeToEdgeActivity) {
            currentActivity.handleDeepLink(SubscribedChannelsScheme().toUri())
        }

        EventTracker.trackEventChecked("my_page_v2", "subscribed_update", "subscribed")
    }

    private fun observeEvents() {
        viewModel.eventBus.observe(viewLifecycleOwner, Observer {
            handleEvent(it)
        })

        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            handleLoadState(it)
        })
    }

    /**
     * The payload must match the event: a LocalEpisodeItem for the more menu and a Boolean for the
     * thumbnail. A null or wrong-typed payload silently drops the event.
     */
    private fun handleEvent(event: Pair<MyPageEvent, Any?>) {
        when (event.first) {
            MyPageEvent.ON_MORE_MENU_BUTTON_CLICK -> {
                val itemData = event.second as? LocalEpisodeItem ?: return
                showClipMore(itemData)
            }

            MyPageEvent.ON_THUMBNAIL_ICON_CLICK -> {
                val isLoggingIn = event.second as? Boolean ?: return
                handleThumbnailClick(isLoggingIn)
            }

            MyPageEvent.ON_EPISODE_ITEM_CLICK -> {
                logSelectClip()
            }

            MyPageEvent.ON_BACK_PRESSED -> {
                goBack()
            }

            MyPageEvent.ON_SUBSCRIBED_CHANNEL -> {
                openSubscribedChannels()
            }

            MyPageEvent.ON_LOGIN_BUTTON_CLICK -> {
                openLogin()
            }
        }
    }

    /**
     * LOAD_PARTIAL and COMPLETED remove the overlay so the list shows. Any other state shows its
     * named layout; for example, NETWORK_ERROR shows the network error layout.
     */
    private fun handleLoadState(it: LoadState?) {
        if (it == null) return
        when (it) {
            LoadState.LOAD_PARTIAL,
            LoadState.COMPLETED -> {
                stubView.clearContainer()
            }

            else -> {
                stubView.showMode(it.name)
            }
        }
    }

    /**
     * The cast throws if the fragment is detached or hosted by another activity type.
     */
    private fun requireBaseActivity(): EdgeToEdgeActivity {
        return activity as EdgeToEdgeActivity
    }

    private fun logSelectClip() {
        EventTracker.trackEventChecked("my_page_v2", "subscribed_update", "select_clip")
    }

    private fun openLogin() {
        LoginManager2.startLoginActivityIfNeeded(activity)
    }

    private fun showClipMore(data: LocalEpisodeItem) {
        // indexChanged opens a channel deep link for the value it receives. playbackPreparer asks
        // the model to load this item at its list position.
        with(ClipMoreSheet.createFromLocal(data.item) {
            screen = "my_page_v2"
            logScreen = "subscribed_update"
            indexChanged = {
                val scheme = ChannelScheme(it).toUri()
                (activity as? EdgeToEdgeActivity)?.handleDeepLink(scheme)
            }
            playbackPreparer = {
                viewModel.loadEpisodeItem(data.item, data.position)
            }
        }) {
            // The sheet is shown before the clip_more event is tracked.
            show(requireFragmentManager(), null)
            EventTracker.trackEventChecked("my_page_v2", "subscribed_update", "clip_more")
        }
    }


    /**
     * Logs the same select_clip event as an item click and takes no other action.
     */
    private fun handleThumbnailClick(isLogin: Boolean) {
        logSelectClip()
    }

    private fun goBack() {
        activity?.onBackPressed()
    }

    companion object Factory {
        /**
         * Builds an instance with no arguments.
         */
        fun create() = SubscribedUpdateClipFragment()
    }
}
