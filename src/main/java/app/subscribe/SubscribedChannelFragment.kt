/*
 * Shows the user's subscribed channels on a data-bound screen and turns view-model events into
 * navigation, tracking, snackbars, dialogs and subscribe or unsubscribe calls. onCreateView seeds
 * the view model from the fragment arguments and inflates the binding. onViewCreated then
 * decorates the list and registers the observers, so the binding must exist before either step.
 * Load states from the view model pick a placeholder layout in a lazily built state container. The
 * binding and that container are both dropped in onDestroyView and rebuilt for the next view.
 */
package app.subscribe

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose
import io.reactivex.Completable
import app.audio.ui.AudioClipFragment
import app.audio.ui.DataBindingHelper
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.ViewModelHelper
import app.databinding2.ContainerBinding
import app.databinding2.BaseTitleIconBinding
import app.databinding2.EndsFragmentBinding
import app.databinding2.ItemClickableBaseBinding
import app.image.ErrorHandler
import app.image.LayoutModeContainer
import mypage.SubscribedUpdateClipFragment
import app.notice.ChannelNotificationSettingDialog
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder
import app.menudialog.SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder
import app.tab.LoadState
import app.tab.MyPageViewModel
import app.tab.PageRenderer
import app.tab.TopPaddingDecoration
import app.util2.ErrorUiHelper
import app.util2.EventTracker
import app.util2.PermissionHelper
import app.util2.ResourceUtils
import channelend.ChannelEndFragment
import playback.log.Logger2

/**
 * 구독 채널 목록을 표시하는 Fragment.
 */
class SubscribedChannelFragment : AudioClipFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! in this class relies
     * on being called inside that window.
     */
    private var binding: EndsFragmentBinding? = null
    /**
     * Sent as the first argument of each tracked event; the refreshing observer switches it
     * between this value and "channel_notification_setting".
     */
    private var referrer = "my_page_v2"

    private val viewModel: SubscribedChannelViewModel by lazy {
        ViewModelHelper.getFragmentViewModel(this, SubscribedChannelViewModel::class.java)
    }
    private val parentViewModel: MyPageViewModel by lazy {
        // Scoped to the parent fragment when there is one, so both fragments share one
        // MyPageViewModel; without a parent it falls back to this fragment.
        ViewModelHelper.getFragmentViewModel(parentFragment ?: this, MyPageViewModel::class.java)
    }

    private var _stateController: LayoutModeContainer? = null
    /**
     * Built on first access and cached in _stateController. It reads binding, so it may only be
     * touched while the view exists. Because onDestroyView clears the cache, a recreated view gets
     * a container on its own stub.
     */
    private val stateController: LayoutModeContainer
        get() = _stateController ?: run {
        // Keys must match LoadState names, because handleLoadState passes state.name to showMode;
        // for example, LOADING shows layout_content_loading.
        val layoutModes = mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login
        )
        LayoutModeContainer(
                binding!!.stubProxy.viewStub,
                layoutModes,
                R.layout.libaray_top_stack_stub_view_container,
                object : PageRenderer {
                    @SuppressLint("CheckResult")
                    override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                        // Binding runs inside a Completable tied to the fragment's lifecycle, so
                        // any exception thrown while binding is logged instead of crashing.
                        Completable.fromCallable { bindState(layout, container) }
                                .autoDispose(AndroidLifecycleScopeProvider.from(this@SubscribedChannelFragment))
                                .subscribe({ noOp() }, { Logger2.e(it) })
                    }

                    // Binds the state layout that was inflated into the container.
                    private fun bindState(layout: Pair<String, Int>, container: ViewGroup) {
                        if (layout.first == "EMPTY_CONTENT") {
                            // The inflated placeholder is the container's first child; in the
                            // empty state only its title is set.
                            DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                                    ?.setTitle(ResourceUtils.getString(R.string.no_follow_channels))
                        } else if (layout.first == "UNAUTHORIZED") {
                            // Copies the click listener from the container's binding onto the
                            // inner clickable item, so taps on the login placeholder reach that
                            // same handler.
                            val parent = DataBindingUtil.bind<ContainerBinding>(container)
                            DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                                    ?.clickListener = parent?.clickListener
                        }
                    }

                    private fun noOp() {}
                }
        )
    }.also { _stateController = it }

    private fun observeViewModel() {
        // refreshing is seeded in onCreateView from the "notification_settings" argument, so true
        // makes later events report "channel_notification_setting".
        viewModel.refreshing.observe(viewLifecycleOwner) { refreshing ->
            referrer = if (refreshing) {
                "channel_notification_setting"
            } else {
                "my_page_v2"
            }
        }

        // event.first selects the action and event.second is cast to the payload type that
        // action's handler takes; unlisted actions are ignored.
        viewModel.viewEvents.observe(viewLifecycleOwner) { event ->
            when (event.first) {
                ChannelAction.ON_VIEW_MY_UPDATED_CLIPS_BUTTON_CLICK -> navigateToSubscribedUpdate()
                ChannelAction.ON_CHANNEL_ITEM_CLICK -> navigateToChannel(event.second as ChannelVO)
                ChannelAction.ON_SUBSCRIBE_BTN_CLICK -> onSubscribeClick(event.second as Subscribe)
                ChannelAction.ON_LOGIN_BUTTON_CLICK -> navigateToLogin()
                ChannelAction.ON_SHOW_SNACK_BAR -> showSnackBar(event.second as String)
                ChannelAction.ON_CONTINUE_LISTEN_BUTTON_CLICK -> resumeChannel(event.second as ChannelVO)
                else -> Unit
            }
        }
        viewModel.uiState.observe(viewLifecycleOwner) { handleLoadState(it) }
        // Without an attached activity, the error, push-setting and pendingUpdate observers below
        // are never registered for this view.
        val activity = activity ?: return
        val errorHandler = ErrorHandler(activity)
        viewModel.actionEvents.observe(viewLifecycleOwner) {
            errorHandler.handleError(it.e, it.onErrorHandled)
        }
        viewModel.pushSettingEvent.observe(viewLifecycleOwner) {
            val manager = NotificationManagerCompat.from(requireContext())
            // If newInstance returns null, nothing is shown. Confirming turns push on through the
            // view model; the other callback opens the system notification settings.
            ChannelNotificationSettingDialog
                .newInstance(manager, { viewModel.updatePushSetting(true) },
                    { PermissionHelper.openNotificationSettings(requireContext()) })
                ?.show(parentFragmentManager, null)
        }

        // A true value pops the parent fragment manager's back stack; false does nothing.
        viewModel.pendingUpdate.observe(viewLifecycleOwner){
            if(it){
                parentFragmentManager.popBackStack()
            }
        }

    }

    private fun handleLoadState(state: LoadState?) {
        if (state == null) {
            return
        }
        when (state) {
            // Partial and completed loads remove any placeholder so the list is visible; every
            // other state shows the layout keyed by its name.
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> {
                stateController.clearContainer()
            }

            else -> stateController.showMode(state.name)
        }
    }

    private fun setupRecyclerView(view: View) {
        binding!!.recyclerView.addItemDecoration(TopPaddingDecoration(-7))
    }

    private fun navigateToChannel(channelVO: ChannelVO) {
        EventTracker.trackEventChecked(
            referrer,
            "subscribed",
            "select_channel")
        navigator.navigate(ChannelEndFragment.newInstance(channelVO.channelNo))
    }

    private fun resumeChannel(channelVO: ChannelVO) {
        EventTracker.trackEventChecked(
            referrer,
            "subscribed",
            "resume"
        )
    }

    private fun navigateToLogin() {
        LoginManager2.startLoginActivityIfNeeded(activity)
    }

    /**
     * Shown instead of subscribing when logged out; its link starts the same login flow as the
     * login button.
     */
    private fun showLoginDialog() {
        val builder = LinkableSnackBarBuilder()
        builder.setMessage(getString(R.string.you_need_to_login))
        builder.setLink(getString(R.string.login))
        builder.setListener { handleLoginButton(it) }

        navigator.onLayoutChanged(builder.build())
    }

    private fun handleLoginButton(view: View) {
        navigateToLogin()
    }

    private fun showSnackBar(message: String) {
        val builder = PanelSnackBarBuilder()
        builder.setTitle(message)
        navigator.onLayoutChanged(builder.build())
    }

    /**
     * Logged-out users only see the login snackbar. The host must be an EdgeToEdgeActivity,
     * otherwise the click is dropped.
     */
    private fun onSubscribeClick(response: Subscribe) {
        if (!LoginManager2.isLoggedIn) {
            showLoginDialog()
            return
        }

        val activity: EdgeToEdgeActivity = activity as? EdgeToEdgeActivity ?: return
        // Subscribing happens at once with a toast, while unsubscribing waits for the dialog's
        // confirm button and then calls onUnsubscribeConfirmed.
        if (response.isSubscribed) {
            ErrorUiHelper.showSubscriptionToast(activity)
            viewModel.subscribeChannel(response.channelNo, true)
        } else {
            ErrorUiHelper.showUnsubscribeDialog(
                response.channelName,
                activity,
                DialogInterface.OnClickListener { _, _ -> onUnsubscribeConfirmed(response) })
        }
    }

    private fun onUnsubscribeConfirmed(response: Subscribe) {
        viewModel.subscribeChannel(response.channelNo, false)
    }

    private fun navigateToSubscribedUpdate() {
        EventTracker.trackEventChecked(
            referrer,
            "subscribed",
            "subscribed_update")
        navigator.navigate(SubscribedUpdateClipFragment.create())
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // With no arguments this stores null rather than false; a missing title becomes an empty
        // query.
        viewModel.refreshing.value = arguments?.getBoolean("notification_settings")
        viewModel.query.value = arguments?.getString("title_text") ?: ""
        binding = DataBindingHelper.inflateBinding(this, inflater, R.layout.fragment_subscribed_channel, container, false)
        binding!!.setEndViewModel(parentViewModel)
        binding!!.setHeaderViewModel(viewModel)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        // Both references are cleared so nothing holds the destroyed view, and stateController
        // rebuilds against the next binding.
        super.onDestroyView()
        binding = null
        _stateController = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before observeViewModel, so the list is decorated before the first load state
        // arrives.
        setupRecyclerView(view)
        observeViewModel()
    }
}
