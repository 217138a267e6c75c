/*
 * Shows one channel's page: a collapsing app bar with cover image and title bar, a tab strip tied
 * to a ViewPager whose pages come from the view model's tab list, and a row of event views.
 * onCreate installs a child fragment factory, and onViewCreated sends a view event, applies system
 * insets, posts app bar setup, wires the pager and subscribes to the view model's LiveData. Most
 * user actions reach this class as view model events and turn into bottom sheets, menu dialogs,
 * snack bars, navigation or tracking calls. The live broadcast paths check the device ABI and the
 * channel's live info before starting LiveBroadcastActivity. The binding is valid only between
 * onCreateView and onDestroyView, and the two tooltip animators are state that onStop cancels.
 */
package channelend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveInfo
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.RecordScheme
import com.naver.naveraudio.ui.dialog.coupon.Event
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastActivity
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.naveraudio.ui.main.MainNavigator
import com.naver.naveraudio.webview.AudiWebView
import app.util2.EventTracker
import app.util2.KeyboardUtils
import app.login3.LoginManager2 as LoginManager
import app.util2.MessageCallback
import app.util2.VoiceCreatorHelper
import app.menudialog.MenuDialog
import app.menudialog.SnackBarFactory
import menu.MenuItem as MenuOption
import app.audio.ui.EdgeToEdgeActivity
import app.dialog.OptionsBottomSheet
import app.main.BaseTabFragment
import app.databinding2.ChannelEndFragmentBinding
import app.content.type.ShareEvent
import app.share2.ShareModelWrapper
import app.urlcopy.UrlCopyDialog
import app.theme.ThemeStyle
import app.network.audioClipApi
import app.ext.systemAreaHeight
import app.ext.isNotAdded
import app.event4.EventFactory
import app.event4.EventType
import editorlauncher.EditorLauncher
import clips.ChannelEndEpisode
import live.LiveStat
import app.notice.ChannelNotificationSettingDialog
import series.end.SeriesEndFragment
import widget.EventView
import more.LiveMoreBottomSheetFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class ChannelEndFragment : BaseTabFragment() {
    companion object {
        /**
         * The channel number is stored under the key "channelNo", which the lazy channelNo
         * property reads back with requireArguments, so an instance created without this function
         * throws on its first use of channelNo.
         */
        fun newInstance(channelNo: Int) = ChannelEndFragment().apply {
            arguments = Bundle().apply { putInt("channelNo", channelNo) }
        }
    }

    private var _binding: ChannelEndFragmentBinding? = null
    /**
     * The getter uses !!, so it throws outside the onCreateView to onDestroyView window. Callbacks
     * that can run after the view is gone check _binding or isAdded before touching it.
     */
    val binding get() = _binding!!

    /**
     * Holds the fade-in set of the tooltip. pendingAnimatorSet holds the delayed fade-out set,
     * which is created only when the fade-in ends, so both may be null when stopAnimations runs.
     */
    private var tooltipAnimator: AnimatorSet? = null
    private var pendingAnimatorSet: AnimatorSet? = null

    private val channelNo: Int by lazy { requireArguments().getInt("channelNo") }
    /**
     * Built on first use with the child fragment manager, so its pages are child fragments created
     * through ChannelFragmentFactory.
     */
    private val pagerAdapter: ChannelTabAdapter by lazy {
        ChannelTabAdapter(childFragmentManager, requireContext().classLoader)
    }
    /**
     * The factory passes channelNo, so the first access to the view model also reads the fragment
     * arguments.
     */
    private val viewModel: ChannelEndViewModel by viewModels {
        ChannelEndViewModel.Factory(channelNo)
    }

    override val pageName = "channel"
    /**
     * The channel number makes the screen name unique per channel, e.g. channel 42 gives
     * "channelend.ChannelEndFragment:42".
     */
    override val screenName: String get() = "${javaClass.name}:$channelNo"
    override val isStatusBarVisible = false
    override val statusBarTheme = ThemeStyle.BLACK_ICON_TRANSLUCENT_THEME

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be set before super.onCreate, because super.onCreate restores saved
        // child fragments, and restored tabs need this factory to get the channel number and the
        // message, delete and navigation callbacks.
        childFragmentManager.fragmentFactory = ChannelFragmentFactory(
            channelNo,
            ::showMessage,
            ::showDeleteDownloadDialog,
            ::navigateToTab
        )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without a parent. The lifecycle owner lets LiveData bound in the
        // layout update, and setModel gives the layout the view model.
        _binding = ChannelEndFragmentBinding.inflate(inflater).apply {
            lifecycleOwner = this@ChannelEndFragment
            setModel(viewModel)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the view is no longer referenced once it is destroyed. Later
        // binding reads would throw.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so tracking points at this channel's type again
        // after another screen changed it.
        EventTracker.updateSite(viewModel.channelType)
    }

    override fun onStop() {
        super.onStop()
        // Stops the tooltip fades while the fragment is not visible.
        stopAnimations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view event is sent each time the view is created, not once per fragment instance.
        EventFactory.createChannelEvent(channelNo, EventType.VIEW).send()
        applyThumbnailInsets()
        postAppBarSetup(view)
        setupViewPager()
        observeLiveData(view)
        updateLocaleState()
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so observers are removed with the view and
     * added again for a new view. Handlers follow the code, not the event names: followEvent shows
     * the tooltip and notification dialog, selectLiveEvent shows the unsubscribe sheet, and
     * scrollEvent starts the live or broadcast flow.
     */
    private fun observeLiveData(view: View) {
        viewModel.requestRefreshEvent.observe(viewLifecycleOwner) {
            scheduleAppBarCollapse(view)
        }
        viewModel.tabs.observe(viewLifecycleOwner, ::onChannelListChanged)
        viewModel.refreshEvent.observe(viewLifecycleOwner) { onBackPressed() }
        viewModel.noticeEvent.observe(viewLifecycleOwner, ::openNotice)
        viewModel.channelLiveData.observe(viewLifecycleOwner, ::showShareDialog)
        viewModel.subscribeEvent.observe(viewLifecycleOwner) { showLoginRequired() }
        viewModel.followEvent.observe(viewLifecycleOwner) { showNotificationPermissionDialog() }
        viewModel.selectLiveEvent.observe(viewLifecycleOwner) { showUnsubscribeDialog() }
        viewModel.notificationClickListener.observe(viewLifecycleOwner) { onPushOn() }
        viewModel.coolingEvent.observe(viewLifecycleOwner) { onPushOff() }
        viewModel.uploadClipEvent.observe(viewLifecycleOwner) { showRecorderPicker() }
        viewModel.createEvent.observe(viewLifecycleOwner) { onRecorderPickerClick() }
        viewModel.scrollEvent.observe(viewLifecycleOwner) { onBroadcastRequest() }
        viewModel.liveInfoEvent.observe(viewLifecycleOwner, ::onLiveInfoChanged)
        viewModel.liveInfoAltEvent.observe(viewLifecycleOwner, ::showLiveInfoDialog)
        viewModel.errorMessageRes.observe(viewLifecycleOwner) { showToastResource(it) }
        viewModel.backAction.observe(viewLifecycleOwner) { openLibrary() }
        // Page selection writes initialCount, so this observer tracks each tab change.
        viewModel.initialCount.observe(viewLifecycleOwner, ::trackTabSelected)
        viewModel.clipEvent.observe(viewLifecycleOwner, ::onLiveStatusChecked)
        viewModel.eventList.observe(viewLifecycleOwner, ::renderEvents)
    }

    /**
     * Adds the status area height: the cover image keeps its layout top margin plus that height,
     * e.g. 16 px + 24 px = 40 px, while the title bar's top padding is replaced by it. This runs
     * once per freshly inflated view, so the margin is not added twice.
     */
    private fun applyThumbnailInsets() {
        with(binding.channelInfo.coverImage) {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(0, topMargin + systemAreaHeight(), 0, 0)
            }
        }
        with(binding.titleBar) {
            setPadding(paddingLeft, systemAreaHeight(), paddingRight, paddingBottom)
        }
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on a short swipe.
        binding.viewPager.offscreenPageLimit = 2
        binding.channelInfo.tabStrip.setViewPager(binding.viewPager)
        binding.channelInfo.tabStrip.setSlidingTapAdapter(pagerAdapter)
        // The page listener is registered through the tab strip rather than on the pager itself.
        binding.channelInfo.tabStrip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // LiveData notifies observers even when the value is equal, so this guard stops a
                // repeated position from tracking the same tab twice.
                if (viewModel.initialCount.value != position) {
                    viewModel.initialCount.value = position
                }
            }
        })
    }

    private fun postAppBarSetup(view: View) {
        // Posted so the code runs after layout, once the title bar has a measured height. In
        // onViewCreated that height is still 0.
        view.post { setupAppBar() }
    }

    private fun setupAppBar() {
        // The posted runnable can run after the fragment was removed, when binding would throw.
        if (isNotAdded) return
        // The collapsing toolbar stops shrinking at the title bar's height, so the title bar stays
        // visible when the app bar is fully collapsed.
        binding.collapsingToolbar.minimumHeight = binding.titleBar.height
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (_binding?.titleBar == null) return@OnOffsetChangedListener
            // verticalOffset is 0 when fully expanded and negative while collapsing. It is passed
            // as a positive pixel count, e.g. -120 becomes 120.
            binding.titleBar.dispatchOffset(if (verticalOffset == 0) 0 else -verticalOffset)
        })
    }

    private fun updateLocaleState() {
        // Only the first configured locale is used.
        val locale = ConfigurationCompat.getLocales(resources.configuration).get(0)
        locale?.language?.let {
            // Non-Korean languages set the flag to true and Korean sets it to false, e.g. "en"
            // gives true and "ko" gives false. With no locale the flag is left unchanged.
            // postValue applies the value later on the main thread.
            viewModel.voiceCreatorWithinPeriod.postValue(!it.startsWith("ko"))
        }
    }

    private fun scheduleAppBarCollapse(view: View) {
        // Collapses 1000 ms after a refresh request. collapseAppBar checks isAdded because the
        // view may be gone by then.
        view.postDelayed({ collapseAppBar() }, 1000)
    }

    private fun collapseAppBar() {
        if (isAdded) {
            binding.appBar.setExpanded(false)
        }
    }

    private fun showUnsubscribeDialog() {
        val bottomSheet = OptionsBottomSheet().apply {
            setTitle(R.string.unsubscribe_confirm_title)
            setItem(R.string.unsubscribe) {
                viewModel.unsubscribe()
            }
        }
        // The class's simple name is used as the tag, and the sheet is shown in the parent
        // fragment manager.
        bottomSheet.show(parentFragmentManager, OptionsBottomSheet::class.java.simpleName)
    }

    private fun onPushOn() {
        EventTracker.trackEventChecked(viewModel.channelType, "channelview", "push_on")
    }

    private fun onPushOff() {
        // viewModel.jobLauncher runs before the push-off event is tracked.
        viewModel.jobLauncher()
        EventTracker.trackEventChecked(viewModel.channelType, "channelview", "push_off")
    }

    // Fades the follow tooltip in, then hides it again.
    private val showTooltip: () -> Unit = {
        val tooltip = binding.channelInfo.channelEndTooltip
        tooltip.visibility = View.VISIBLE
        val tooltipFadeInAnimator = ObjectAnimator.ofFloat(tooltip, "alpha", 0f, 1f).apply {
            // The fade-in lasts 500 ms, starting from fully transparent.
            duration = 500
            start()
        }
        val tooltipFadeOutAnimator = ObjectAnimator.ofFloat(tooltip, "alpha", 1f, 0f).apply {
            duration = 300
        }
        tooltipAnimator = AnimatorSet().apply {
            play(tooltipFadeInAnimator)
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The tooltip stays fully shown for 2000 ms after the fade-in, then fades out
                    // over 300 ms, so it is visible for about 2.8 s in all.
                    tooltipFadeOutAnimator.startDelay = 2000
                    pendingAnimatorSet = AnimatorSet().apply {
                        play(tooltipFadeOutAnimator)
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Set to GONE after the fade so the tooltip no longer takes layout
                                // space.
                                tooltip.visibility = View.GONE
                            }
                        })
                        start()
                    }
                }
            })
        }
    }

    /**
     * Both cancels are null-safe, so this does nothing if the tooltip was never shown.
     */
    val stopAnimations: () -> Unit = {
        tooltipAnimator?.cancel()
        pendingAnimatorSet?.cancel()
    }

    private fun showRecorderPicker() {
        val bottomSheet = OptionsBottomSheet().apply {
            // Two entries: a new recording, which opens the recorder, and loading a saved project,
            // which opens the project dialog.
            setItems(listOf(
                Item(R.string.channel_recorder_picker_new, R.color.picker_item_text, ::startRecord),
                Item(R.string.channel_recorder_picker_load, R.color.picker_item_text, ::showRecordProjects),
            ))
        }
        // Unlike the other sheets, this one is shown in the child fragment manager with no tag.
        bottomSheet.show(childFragmentManager, null)
    }

    private fun navigateToTab(tabNo: Int) {
        // Passed to ChannelFragmentFactory so tab pages can open the series end page for this
        // channel and the given tab number.
        navigator.navigate(SeriesEndFragment.newInstance(channelNo, tabNo))
    }

    private fun showRecordProjects() {
        // The completion callback is empty, so nothing here reacts when the dialog closes.
        EditorLauncher.showRecordProjectsDialog(childFragmentManager, channelNo, {})
    }

    private fun onRecorderPickerClick() {
        // Does nothing unless the host is an EdgeToEdgeActivity. When voiceCreatorFlagLive is
        // true, VoiceCreatorHelper decides whether the picker is shown.
        val activity = activity as? EdgeToEdgeActivity ?: return
        // A null flag counts as false, so the picker opens directly.
        if (viewModel.voiceCreatorFlagLive.value == true) {
            VoiceCreatorHelper.checkAcceptance(activity, channelNo, object : MessageCallback {
                override fun showMessage(msg: String) = this@ChannelEndFragment.showMessage(msg)
                // VoiceCreatorHelper reports acceptance through isValid, which opens the picker.
                // Its messages go to the panel snack bar.
                override fun isValid() = showRecorderPicker()
            })
        } else {
            showRecorderPicker()
        }
    }

    private fun startRecord() {
        EditorLauncher.startRecordActivity(requireContext(), RecordScheme(channelNo))
    }

    private fun onBroadcastRequest() {
        startLiveOrBroadcast()
    }

    /**
     * The Boolean chooses the path: true offers to broadcast or play the live, false goes straight
     * to the main tab for liveNo.
     */
    private fun onLiveInfoChanged(liveInfoState: Pair<LiveInfo, Boolean>) {
        val liveInfo = liveInfoState.first
        if (liveInfoState.second) {
            showLiveChoiceDialog(requireContext(), liveInfo)
        } else {
            selectMainTab(liveInfo.liveNo)
        }
    }

    private fun showLiveChoiceDialog(context: Context, liveInfo: LiveInfo) {
        val choices = listOf(
            MenuOption(0, getString(R.string.live_dialog_broadcast_this_live)),
            MenuOption(1, getString(R.string.live_dialog_play_this_live)),
        )
        val menuDialog = MenuDialog().also {
            it.setTitle(liveInfo.title ?: "")
            // Menu id 0 checks the live stat and may start broadcasting, id 1 selects the main
            // tab. Either choice dismisses the dialog. A null live title gives an empty dialog
            // title.
            it.setMenu(choices) { id, _ ->
                when (id) {
                    0 -> startBroadcast(liveInfo, context)
                    1 -> selectMainTab(liveInfo.liveNo)
                }
                it.dismiss()
            }
        }
        menuDialog.show(parentFragmentManager, "TAG_LIVE_DIALOG")
    }

    /**
     * The parameter shadows the fragment's channelNo, and callers pass a liveNo. Nothing happens
     * when the navigator is not a MainNavigator.
     */
    private fun selectMainTab(channelNo: Int) {
        (navigator as? MainNavigator)?.onPageChanged(channelNo)
    }

    private fun onChannelListChanged(tabInfoList: List<ChannelEndViewModel.TabInfo>) {
        // The tab strip is rebuilt from the adapter's callback after the new items are set.
        pagerAdapter.setItems(tabInfoList) { binding.channelInfo.tabStrip.rebuildTabs() }
        // Restores the saved tab without animation, or tab 0 when initialCount is null. The
        // resulting page selection writes back the same value, which the listener's guard ignores.
        binding.viewPager.setCurrentItem(viewModel.initialCount.value ?: 0, false)
    }

    private fun showMessage(message: String) {
        val snackBar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(message).build()
        // Snack bars are not shown here but handed to the navigator.
        navigator.onLayoutChanged(snackBar)
    }

    private fun showToastResource(messageResId: Int) {
        val snackBar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(getString(messageResId)).build()
        navigator.onLayoutChanged(snackBar)
    }

    /**
     * Order of checks: no context does nothing, an unsupported ABI shows a dialog, a missing
     * ChannelVO or live info starts a new broadcast for the channel, INIT offers that live or a
     * new one, and STARTED asks the view model to load events for that live. Any other status does
     * nothing.
     */
    private fun startLiveOrBroadcast() {
        val context = context ?: return
        if (!isBroadcastSupported()) {
            showUnsupportedAbiDialog(context)
            return
        }
        // A value that is not a ChannelVO is treated like a channel with no live info.
        val channelVO = viewModel.channelLiveDataMutable.value as? ChannelVO
        val liveInfo = channelVO?.liveInfo
        if (liveInfo == null) {
            LiveBroadcastActivity.startWithChannel(context, channelNo)
        } else {
            val items = listOf(liveInfo)
            when (liveInfo.status) {
                LiveStatus.INIT -> showLiveStartDialog(context, items, channelNo)
                LiveStatus.STARTED -> viewModel.loadChannelEvents(liveInfo.liveNo)
                else -> {}
            }
        }
    }

    private fun startBroadcast(liveInfo: LiveInfo, context: Context) {
        // Runs in lifecycleScope, so the request is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            // The request runs on the io scheduler. A failed call or a null body, where !! throws,
            // is caught by runCatching and ends the coroutine silently.
            val liveStat = runCatching {
                audioClipApi.getLiveStat(liveInfo.liveNo)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .await()
                    .body()!!
            }.getOrNull() ?: return@launch

            // A live that is already publishing shows the warning. Otherwise the broadcast starts
            // only on a supported ABI, and nothing happens on other devices.
            if (liveStat.publishing) {
                showAlreadyBroadcastDialog(context)
            } else if (isBroadcastSupported()) {
                LiveBroadcastActivity.start(context, liveInfo.liveNo)
            }
        }
    }

    private fun onLiveStatusChecked(liveStat: LiveStat) {
        // Returns silently without an activity, a ChannelVO, or live info on that channel.
        val context = activity ?: return
        val channelVO = viewModel.channelLiveDataMutable.value as? ChannelVO ?: return
        val liveInfo = channelVO.liveInfo ?: return
        val items = listOf(liveInfo)
        when {
            liveStat.publishing -> showAlreadyBroadcastDialog(context)
            else -> showLiveStartDialog(context, items, channelNo)
        }
    }

    // Live broadcasting needs one of the ARM ABIs.
    private fun isBroadcastSupported(): Boolean {
        // True when any supported ABI is one of the two ARM names, so a device listing only x86
        // ABIs gets false.
        return Build.SUPPORTED_ABIS.any { it == "arm64-v8a" || it == "armeabi-v7a" }
    }

    private fun displayEventInfo(eventView: EventView, v: View) {
        // appEventUrl takes precedence over eventUrl. If both are null, the click does nothing.
        val eventUrl = eventView.event.appEventUrl ?: eventView.event.eventUrl ?: return
        val uri = Uri.parse(eventUrl) ?: return
        val stringUrl = uri.toString()
        // An empty URL opens nothing, and so does a host that is not an EdgeToEdgeActivity.
        if (stringUrl.isNotEmpty()) {
            (activity as? EdgeToEdgeActivity)?.handleDeepLink(uri)
        }
    }

    private fun onBackPressed() {
        // The navigation reset happens before the back event is tracked.
        navigator.onNavigationReset()
        EventTracker.trackEventChecked(viewModel.channelType, "top", "back button")
    }

    private fun openLibrary() {
        // Switches to the library first, then asks a MainActivity host to route to the download
        // list. Other hosts only switch to the library.
        navigator.navigate("LIBRARY")
        (activity as? MainActivity)?.routeScheme(MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST))
    }

    private fun renderEvents(eventList: List<Event>) {
        // The old event views are removed first, so a new list replaces the old one instead of
        // adding to it. An empty list leaves the container empty.
        if (binding.channelInfo.layoutCouponList.childCount > 0) {
            binding.channelInfo.layoutCouponList.removeAllViews()
        }
        eventList.forEach { event ->
            EventView(requireContext()).apply {
                this.event = event
                // Each view handles its own click, opening that event's URL.
                setOnClickListener { displayEventInfo(it as EventView, it) }
                binding.channelInfo.layoutCouponList.addView(this)
            }
        }
    }

    private fun showLoginRequired() {
        // The link starts the login activity through LoginManager. The clicked view is not used.
        val snackBar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
            .setMessage(getString(R.string.you_need_to_login))
            .setLink(getString(R.string.login))
            .setListener { v ->
                LoginManager.instance.startLoginActivityIfNeeded(activity)
            }.build()
        navigator.onLayoutChanged(snackBar)
    }

    private fun openNotice(noticeUrl: String) {
        // The context may be null here and is passed on as is.
        AudiWebView.open(context, noticeUrl)
        EventTracker.trackEventChecked(viewModel.channelType, "channelview", "Notice")
    }

    private fun showShareDialog(channelVO: ChannelVO?) {
        // Every non-null channel value delivered on this LiveData opens a new share dialog and
        // tracks a share event.
        if (channelVO == null) {
            return
        }
        val shareEvent = ShareEvent(ShareModelWrapper(channelVO))
        UrlCopyDialog().also {
            it.setClickListener { v -> onShareItemClick(v) }
            it.setActionProvider(shareEvent)
            it.show(parentFragmentManager, null)
        }
        EventTracker.trackEventChecked(viewModel.channelType, "top", "channel_share")
    }

    private fun onShareItemClick(v: View) {
        val targetId = v.id
        // The clicked view's id identifies the share target in tracking.
        EventTracker.trackShareButton(viewModel.channelType, "channel_share", targetId)
    }

    private fun showNotificationPermissionDialog() {
        EventTracker.trackEventChecked(viewModel.channelType, "channelview", "follow")
        // The tooltip is shown on follow before the notification dialog. onSubscribe shows it
        // again.
        showTooltip()
        // newInstance may return null, in which case no dialog is shown. onEnable opens the system
        // notification settings for this channel.
        val notificationManager = NotificationManagerCompat.from(requireContext())
        ChannelNotificationSettingDialog.newInstance(
            notificationManager,
            onSubscribe = { showTooltip() },
            onEnable = {
                notificationManager.showChannelNotificationSetting(requireContext(), channelNo)
            },
        )?.show(parentFragmentManager, null)
    }

    private fun trackTabSelected(position: Int) {
        // The keyboard is hidden on every tab change, even for tab types that are not tracked.
        KeyboardUtils.hideKeyboard(activity)
        // When tabs is null, nothing is tracked.
        when (viewModel.tabs.value?.get(position)?.type) {
            ChannelEndViewModel.TabType.CLIP -> EventTracker.trackEventChecked(viewModel.channelType, "channelview", "clip_tab")
            ChannelEndViewModel.TabType.COMMENT -> EventTracker.trackEventChecked(viewModel.channelType, "channelview", "comment")
            ChannelEndViewModel.TabType.SERIES -> EventTracker.trackEventChecked(viewModel.channelType, "channelview", "series_tab")
            ChannelEndViewModel.TabType.CHANNEL_INFO -> EventTracker.trackEventChecked(viewModel.channelType, "top", "info")
            else -> {}
        }
    }

    private fun showAlreadyBroadcastDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.live_already_broadcast)
            .setMessage(R.string.live_already_broadcast_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showLiveInfoDialog(liveInfoState: Pair<LiveInfo, Boolean>) {
        val liveInfo = liveInfoState.first
        val isBroadcaster = liveInfoState.second
        // The sheet gets whether the user is the broadcaster through a lambda that returns the
        // captured value.
        LiveMoreBottomSheetFragment.create(liveInfo) {
            isBroadcaster
        }.show(parentFragmentManager, LiveMoreBottomSheetFragment::class.java.name)
    }

    private fun showLiveStartDialog(context: Context, liveInfoList: List<LiveInfo>, channelNo: Int) {
        // The early return guards against a view model event arriving after the fragment was
        // removed.
        if (!isAdded) return
        // Each live gets its list index as menu id, and -1 marks starting a new live. For one live
        // the ids are [0, -1].
        val items = liveInfoList.mapIndexed { index, liveInfo ->
            MenuOption(index, liveInfo.title.orEmpty())
        }.toMutableList()
        items.add(MenuOption(-1, getString(R.string.live_start_new)))
        val message: String = getString(R.string.which_live_do_you_want_to_start)
        MenuDialog().also {
            it.setTitle(message)
            it.setMenu(items) { id, position ->
                if (id == -1) {
                    LiveBroadcastActivity.startWithChannel(context, channelNo)
                } else {
                    LiveBroadcastActivity.start(context, liveInfoList.get(position).liveNo)
                }
                it.dismiss()
            }
            it.show(parentFragmentManager, "TAG_LIVE_DIALOG")
        }
    }

    private fun showUnsupportedAbiDialog(context: Context) {
        // Shown when neither ARM ABI is supported, so no broadcast screen is started.
        AlertDialog.Builder(context)
            .setMessage(R.string.live_broadcast_unsupported_abi)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showDeleteDownloadDialog(clip: ChannelEndEpisode) {
        val bottomSheet = OptionsBottomSheet().apply {
            setTitle(R.string.remove_clip_from_my_device)
            setItem(R.string.delete_download) {
                // The delete runs in the view model, and the sheet closes itself afterwards.
                viewModel.deleteDownload(clip)
                dismiss()
            }
        }
        bottomSheet.show(parentFragmentManager, OptionsBottomSheet::class.java.simpleName)
    }
}
