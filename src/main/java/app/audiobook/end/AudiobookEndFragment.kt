/*
 * Shows one audiobook's detail screen: a tabbed pager of child pages above a mini player area that
 * holds coupons, tooltips, popups and the purchase, rental, share and login actions. The fragment
 * keeps little logic of its own. AudiobookEndViewModel, keyed by the audiobook id from the
 * arguments, exposes LiveData streams, and onViewCreated subscribes each one to a handler that
 * updates views, opens a dialog or snackbar, or navigates. The binding exists only between
 * onCreateView and onDestroyView. pagerAdapter is created in onViewCreated before the load
 * observer that fills it is attached.
 */
package app.audiobook.end

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.net.toUri
import androidx.core.os.ConfigurationCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import com.naver.naveraudio.ui.dialog.coupon.Event
import com.naver.naveraudio.ui.main.MainViewModel
import com.naver.naveraudio.webview.AudiWebView
import app.api.ApiUrlResolver.getStringByPhase
import app.audio.ui.EdgeToEdgeActivity
import app.binding4.BindingAdapters
import app.content.type.ShareEvent
import app.databinding2.AudiobookEndBinding
import app.event4.EventFactory
import app.event4.EventType
import app.ext.systemAreaHeight
import app.ext.isNotAdded
import playback.log.Logger2
import app.login3.LoginManager2
import app.main.BaseTabFragment
import app.menudialog.SnackBarFactory
import app.playback3.alertMobileDataUsage
import app.prefs2.CoachInfoPrefs
import kotlinx.coroutines.rx2.await
import app.share2.ShareModelWrapper
import app.share2.Shareable
import app.theme.ThemeStyle
import app.urlcopy.UrlCopyDialog
import app.util2.EventTracker
import app.util2.KeyboardUtils
import app.util2.ToastUtils
import app.viewrx.ViewObservable
import audiobook.download2.isAppNotInitialized
import audiobook.download2.isDrmUnsupported
import kotlinx.coroutines.Job
import widget.CouponView
import widget.EventView

class AudiobookEndFragment : BaseTabFragment() {

    /**
     * Non-null only from onCreateView until the end of onDestroyView; view callbacks that may run
     * outside that window go through withBinding instead.
     */
    private var _binding: AudiobookEndBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
     * code that runs while the view exists may use it.
     */
    private val binding get() = _binding!!

    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * The factory passes audiobookId, so the arguments are read the first time the view model is
     * touched, which is onCreateView at the latest.
     */
    private val audiobookViewModel: AudiobookEndViewModel by viewModels(
        factoryProducer = { AudiobookEndViewModel.AudiobookEndViewModelFactory(audiobookId) }
    )
    /**
     * requireArguments throws when no arguments were set; a missing key yields an empty id rather
     * than null. newInstance is the path that stores the key.
     */
    private val audiobookId by lazy { requireArguments().getString(KEY_AUDIOBOOK_ID, "") }

    override val pageName: String
        get() = tabName

    /**
     * Appends the id so each audiobook screen is reported separately, e.g. the class name followed
     * by ":42" for id "42".
     */
    override val screenName: String
        get() = "${AudiobookEndFragment::class.java.name}:$audiobookId"

    override val statusBarTheme: ThemeStyle
        get() = ThemeStyle.BLACK_ICON_TRANSLUCENT_THEME

    override val isStatusBarVisible: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate because that call restores saved child fragments, and
        // they must be rebuilt through this factory to receive the id and the snackbar callback.
        childFragmentManager.fragmentFactory =
            AudiobookEndFragmentFactory(audiobookId, ::showSnackbar)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AudiobookEndBinding.inflate(inflater)
        // Lets the layout's LiveData bindings follow the fragment, with setAudiobook exposing the
        // view model to the layout expressions.
        binding.lifecycleOwner = this
        binding.setAudiobook(audiobookViewModel)
        return binding.root
    }

    override fun onDestroyView() {
        // Stops the animation and drops its listener while the binding is still set, since the
        // listener from onRentEvent reads binding when an animation ends.
        binding.playlistsLottie.cancelAnimation()
        with(BindingAdapters) { binding.playlistsLottie.setAnimatorListener(null) }
        super.onDestroyView()
        // Cleared after super so the view hierarchy is released; later reads of binding would
        // throw.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume while the view model reports a sample request, picking up state
        // changed on another screen.
        if (audiobookViewModel.isSampleRequested) {
            audiobookViewModel.loadAudiobook()
        }
        EventTracker.updateSite(tabName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyWindowInsets()
        launchTitleBarTransition(view)

        // Built here rather than on the first load because the load observer below calls
        // pagerAdapter.updatePages and must find it initialised.
        pagerAdapter = AudiobookEndPagerAdapter(childFragmentManager, requireContext().classLoader)

        binding.viewpager.adapter = pagerAdapter
        // Setting the limit to the page count keeps every page's fragment alive, so switching tabs
        // does not rebuild them.
        binding.viewpager.offscreenPageLimit = AudiobookEndPage.values().size
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Looks up the page by position in AudiobookEndPage.values(); this matches because
                // onAudiobookLoaded builds the pages from that same ordered list.
                EventTracker.trackEventChecked(
                    tabName,
                    "audiobookview",
                    AudiobookEndPage.values()[position].actionCode
                )
                KeyboardUtils.hideKeyboard(activity)
            }
        })
        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // attached again for each new view, never piling up.
        audiobookViewModel.backEvent.observe(viewLifecycleOwner, { navigateUp() })
        audiobookViewModel.audiobookWithCount.observe(viewLifecycleOwner, ::onAudiobookLoaded)
        audiobookViewModel.commentCountParams.observe(viewLifecycleOwner, ::showShareDialog)
        audiobookViewModel.loginRequiredEvent.observe(viewLifecycleOwner, ::showLoginErrorSnackbar)
        audiobookViewModel.couponRequest.observe(viewLifecycleOwner, ::showPurchaseCouponDialog2)
        audiobookViewModel.buyPayload.observe(viewLifecycleOwner, ::showBuyDialog)
        audiobookViewModel.purchaseEvent.observe(viewLifecycleOwner, { onPurchaseEvent() })
        audiobookViewModel.rentalEvent.observe(viewLifecycleOwner, { onRentEvent() })
        audiobookViewModel.rentalEvent2.observe(viewLifecycleOwner, ::showRentalFreePopup)
        audiobookViewModel.sampleEvent.observe(viewLifecycleOwner, { showLoginPage() })
        audiobookViewModel.shareLiveData.observe(viewLifecycleOwner, { onShareEvent() })
        audiobookViewModel.networkErrorEvent.observe(viewLifecycleOwner, { dismissSnackbar() })
        audiobookViewModel.audiobookLiveData.observe(viewLifecycleOwner, ::onAudiobookChanged)
        audiobookViewModel.hasScript.observe(viewLifecycleOwner, ::onScriptStatusChanged)
        audiobookViewModel.endItems.observe(viewLifecycleOwner, ::onEndItemsChanged)
        audiobookViewModel.loginAction.observe(viewLifecycleOwner, ::showMobileDataUsageWarning)
        audiobookViewModel.couponEvent.observe(viewLifecycleOwner, { openMyCoupons() })
        // The flag is cleared inside showMembershipCouponUpdatePopup, so the popup appears once
        // per main view model, not on every view creation.
        if (mainViewModel.shouldMembershipUpdatePopup) {
            showMembershipCouponUpdatePopup()
        }
        applyKoreanFlag()
    }

    /**
     * Shared label for page name, site updates and every tracked event on this screen.
     */
    private val tabName: String = "audiobook"

    private lateinit var pagerAdapter: AudiobookEndPagerAdapter

    private fun applyWindowInsets() {
        // Left, right and bottom margins are forced to 0; the status area height is added to the
        // existing top margin, so this must run once per newly inflated view.
        binding.miniPlayer.ivThumbnail.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(0, topMargin + systemAreaHeight(), 0, 0)
        }

        binding.toolbar.updatePadding(top = systemAreaHeight())
    }

    fun applyKoreanFlag() {
        // Only the first configured locale counts; when none exists nothing is posted and
        // likeAvailable keeps its previous value.
        val language = ConfigurationCompat.getLocales(resources.configuration)[0]?.language
        if (language != null) {
            // True for any language code starting with "ko"; postValue delivers it on a later
            // main-thread pass, not immediately.
            audiobookViewModel.likeAvailable.postValue(language.startsWith("ko"))
        }
    }

    private fun updateTooltipVisibility(show: Boolean) {
        // The tooltip appears only while a script exists and the coach flag is unset;
        // dismissSnackbar writes that flag, so once dismissed it never returns.
        if (show && !CoachInfoPrefs.getInstance().readFlag("AUDIOBOOK_END_SYNC_SCRIPT_TOOLTIP")) {
            binding.miniPlayer.syncScriptTooltip.root.visibility = View.VISIBLE
        } else {
            binding.miniPlayer.syncScriptTooltip.root.visibility = View.GONE
        }
    }

    // Waits for the view's layout before sizing the collapsing toolbar to the title bar.
    private fun launchTitleBarTransition(view: View): Job = lifecycleScope.launchWhenResumed {
        // Suspends until the layout observable signals, so toolbar.height holds a measured value
        // rather than 0 when copied below.
        ViewObservable.onLayout(view).await()
        // The collapsing layout can then shrink no further than the toolbar's height.
        binding.collapsingToolbarLayout.minimumHeight = binding.toolbar.height
        binding.title.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener(::onAppBarOffsetChanged))
    }

    private fun onAppBarOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        // The app bar can report offsets after the fragment is detached, when touching the views
        // would fail.
        if (isNotAdded) {
            return
        }

        // Offsets run from 0 when expanded to negative values while collapsing; negating turns
        // them into a positive distance, e.g. -120 becomes 120.
        binding.toolbar.dispatchOffset(-verticalOffset)
    }

    private fun onAudiobookLoaded(result: Pair<AudiobookVO?, Int>) {
        val (audiobook, commentCount) = result
        // A null audiobook only logs; the VIEW event is not sent and the pages and tab strip are
        // left as they were.
        if (audiobook != null) {
            val event = EventFactory.createAudiobookEvent(audiobook, EventType.VIEW)
            event.send()
            // The chapter and comment counts go to the adapter so the pages can show them, after
            // which the tab strip is bound again to the refreshed pager and adapter.
            pagerAdapter.updatePages(
                AudiobookEndPage.values().toList(),
                audiobook.chapterCount,
                commentCount,
                requireContext()
            )
            binding.miniPlayer.tabStrip.setViewPager(binding.viewpager)
            binding.miniPlayer.tabStrip.setSlidingTapAdapter(pagerAdapter)
        } else {
            Logger2.d("Audiobook is null")
        }
    }

    private fun openMyCoupons() {
        EventTracker.trackEventChecked(tabName, "audiobookview", "my_coupon")
        // Opens the coupon page in the app's web view, using the URL chosen for the current phase.
        AudiWebView.start(activity, getStringByPhase(R.string.url_my_coupons))
    }

    private fun showRentalFreePopup(show: Boolean) {
        if (show) {
            val params = binding.miniPlayer.rentalFreePopup.root.layoutParams as ViewGroup.MarginLayoutParams
            // Places the popup just below the tooltip; e.g. tooltip top 40, height 30 and a
            // dimension of 8 give a top margin of 78.
            val desiredTopMargin = with(binding.miniPlayer.rentBuyView.ivTooltip) {
                top + height + this@AudiobookEndFragment.resources
                    .getDimensionPixelOffset(R.dimen.audiobook_end_rental_free_popup_top)
            }
            // The margin is written only when it differs, so repeated true events leave unchanged
            // params alone.
            if (params.topMargin != desiredTopMargin) {
                params.topMargin = desiredTopMargin
            }
            binding.miniPlayer.rentalFreePopup.root.visibility = View.VISIBLE
        } else {
            binding.miniPlayer.rentalFreePopup.root.visibility = View.GONE
        }
    }

    /**
     * Despite the name, this hides the script tooltip and records it as seen; networkErrorEvent
     * triggers it, which keeps the tooltip from showing again afterwards.
     */
    private fun dismissSnackbar() {
        binding.miniPlayer.syncScriptTooltip.root.visibility = View.GONE
        CoachInfoPrefs.getInstance().writeFlag("AUDIOBOOK_END_SYNC_SCRIPT_TOOLTIP", true)
    }

    private fun selectInfoTab() {
        binding.viewpager.setCurrentItem(
            AudiobookEndPage.INFO.ordinal
        )
    }

    private fun onPurchaseEvent() {
        selectInfoTab()
    }

    private fun onShareEvent() {
        openDownloadList()
    }

    private fun openDownloadList() {
        // Switches to the library tab first; the deep link into the download list follows only
        // when the host is an EdgeToEdgeActivity, otherwise the user stays on the library.
        navigator.navigate("LIBRARY")
        (activity as? EdgeToEdgeActivity)?.let {
            val param = MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST).toUri()
            it.handleDeepLink(param)
        }
    }

    private fun showMobileDataUsageWarning(onConfirm: () -> Unit) {
        // onConfirm runs only if the user allows mobile data use in the alert.
        alertMobileDataUsage(requireActivity(), onAllowAction = onConfirm)
    }

    private fun onRentEvent() {
        // Each rental event reloads and plays the animation from the start, and it is hidden again
        // when it ends.
        binding.playlistsLottie.setAnimation(R.raw.anim_nicola_like)
        binding.playlistsLottie.visibility = View.VISIBLE
        with(BindingAdapters) {
            binding.playlistsLottie.setAnimatorListener(object : AnimatorListenerAdapter() {
                // Cancelling and hiding here frees the view until the next rental event.
                // onDestroyView clears this listener, so it cannot fire after the binding is gone.
                override fun onAnimationEnd(animation: Animator) {
                    binding.playlistsLottie.cancelAnimation()
                    binding.playlistsLottie.visibility = View.GONE
                }
            })
        }
        binding.playlistsLottie.playAnimation()
    }

    private fun navigateUp() {
        navigator.onNavigationReset()
    }

    private fun onAudiobookChanged(audiobook: AudiobookVO) {
        showAudiobookSnackbar(audiobook)
    }

    private fun showAudiobookSnackbar(audiobook: AudiobookVO) {
        // Shows a fixed purchase-info message; none of the audiobook's fields feed into it.
        val builder = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
        builder.setTitle(getString(R.string.purchase_info_msg))
        val snackbar = builder.build()
        showSnackbar(snackbar)
    }

    private fun onEndItemsChanged(items: List<Any>) {
        // Skipped when the view is already gone, since LiveData may deliver after view teardown
        // starts.
        withBinding { binding ->
            if (binding.miniPlayer.couponList.childCount == 0) {
                binding.miniPlayer.couponList.removeAllViews()
                for (item in items) {
                    // Items that are neither Event nor Coupon are ignored.
                    if (item is Event) {
                        EventView(requireContext()).apply {
                            event = item
                            setOnClickListener { onEventClicked(this) }
                            binding.miniPlayer.couponList.addView(this)
                        }
                    } else if (item is Coupon) {
                        CouponView(requireContext()).apply {
                            coupon = item
                            setOnClickListener { onCouponClicked(this) }
                            binding.miniPlayer.couponList.addView(this)
                        }
                    }
                }
            }
        }
    }

    private fun onEventClicked(view: EventView) {
        // eventUrl wins over appEventUrl; when both are null the click does nothing.
        val url = view.event.eventUrl ?: view.event.appEventUrl ?: return
        val uri = url.toUri()
        // Empty URLs are dropped, and the link opens only when the host can take deep links.
        if (uri != null && uri.toString().isNotEmpty()) {
            (activity as? EdgeToEdgeActivity)?.handleDeepLink(uri)
        }
    }

    private fun onCouponClicked(view: CouponView) {
        // The callback's coupon is posted to the main view model's coupon LiveData, so other
        // screens observing it receive the result.
        audiobookViewModel.purchaseCoupon(view.coupon) {
            mainViewModel.getCoupon().postValue(it)
        }
    }

    private inline fun withBinding(block: (AudiobookEndBinding) -> Unit) {
        // Runs the block only while a binding exists and does nothing otherwise.
        _binding?.let { block(it) }
    }

    private fun showMembershipCouponUpdatePopup() {
        // Cleared before showing so a config change or return to this screen does not show the
        // popup twice.
        mainViewModel.shouldMembershipUpdatePopup = false

        AlertDialog.Builder(requireContext())
            .setMessage(R.string.membership_app_update_popup_message)
            .setPositiveButton(R.string.membership_app_update_popup_ok, ::onOkClick)
            .setNegativeButton(R.string.membership_app_update_popup_cancel, ::onCancelClick)
            .setCancelable(false)
            .show()
    }

    private fun onOkClick(dialog: DialogInterface, which: Int) {
        val marketIntent = Intent(Intent.ACTION_VIEW)
        marketIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // Points to the app's store listing through the market URI scheme for the update.
        marketIntent.data = "market://details?id=com.naver.naveraudio".toUri()

        startActivity(marketIntent)
        Logger2.d("[membership check] go to market for update")
    }

    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        Logger2.d("[membership check] cancel update")
    }

    /**
     * Called when [AudiobookEndViewModel.couponRequest] fires.
     */
    private fun showPurchaseCouponDialog2(saleUnitId: String) {
        // Uses the rental warning text and the "rental" tracking label.
        showPurchaseDialog(saleUnitId, R.string.warn_cant_rent_audiobook_msg, "rental")
    }

    /**
     * Called when [AudiobookEndViewModel.buyPayload] fires.
     */
    private fun showBuyDialog(saleUnitId: String) {
        // Same flow as the coupon request, with the buy warning text and the "buying" tracking
        // label.
        showPurchaseDialog(saleUnitId, R.string.warn_cant_buy_audiobook_msg, "buying")
    }

    private fun showPurchaseDialog(saleUnitId: String?, @StringRes messageRes: Int, trackingLabel: String) {
        // A missing or blank sale unit id only shows the warning toast; no dialog opens and no
        // event is tracked.
        if (saleUnitId.isNullOrBlank()) {
            ToastUtils.showToastResource(messageRes)
            return
        }

        val pattern = getStringByPhase(R.string.url_buy_audiobook)
        // The sale unit id is substituted into the phase-specific URL pattern by String.format.
        val url = String.format(pattern, saleUnitId)

        val context = requireContext()
        val builder = AlertDialog.Builder(context)

        // Checked before DRM support, so an uninitialised app always gets the DRM-unsupported
        // alert even if DRM is also unsupported.
        val appNotInitialized = isAppNotInitialized(context)
        if (appNotInitialized) {
            builder
                .setMessage(R.string.alert_drm_unsupported)
                .setPositiveButton(R.string.ok) { _, _ -> openBuyUrl(url) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else if (isDrmUnsupported()) {
            builder
                .setMessage(R.string.alert_rent_buy_message)
                .setPositiveButton(R.string.ok) { _, _ -> openRentUrl(url) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else {
            // When neither check applies, the purchase page opens directly without a confirmation.
            AudiWebView.start(activity, url)
        }

        // Tracked once whichever branch ran, including when the user later cancels a dialog.
        EventTracker.trackEventChecked(tabName, "audiobookview", trackingLabel)
    }

    private fun openBuyUrl(url: String) {
        AudiWebView.start(activity, url)
    }

    private fun openRentUrl(url: String) {
        // 현재 구매 웹뷰와 대여 웹뷰가 다르지 않습니다. 그러므로 구매 웹뷰를 사용해야 합니다.
        AudiWebView.start(activity, url)
    }

    private fun showShareDialog(shareable: Shareable?) {
        // A null shareable opens no dialog and tracks nothing.
        if (shareable != null) {
            val model = ShareModelWrapper(shareable)
            val action = ShareEvent(model)
            UrlCopyDialog().apply {
                setClickListener(::onShareChannelClicked)
                setActionProvider(action)
                // Shown on the parent fragment manager with no tag.
                show(this@AudiobookEndFragment.parentFragmentManager, null)
            }
            EventTracker.trackEventChecked(tabName, "top", "audiobook share")
        }
    }

    private fun onShareChannelClicked(view: View) {
        EventTracker.trackShareButton("channel", "channel_share", view.id)
    }

    private fun showLoginPage() {
        // LoginManager2 decides whether the login screen is actually started.
        LoginManager2.instance.startLoginActivityIfNeeded(requireActivity())
    }

    private fun showLoginErrorSnackbar(@StringRes messageId: Int) {
        // The login link starts login against the current activity when tapped, which may be later
        // than when the snackbar was built.
        val snackBar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
            .setMessage(getString(messageId))
            .setLink(getString(R.string.login))
            .setListener { LoginManager2.instance.startLoginActivityIfNeeded(activity) }
            .build()
        showSnackbar(snackBar)
    }

    private fun showSnackbar(snackbar: SnackBarFactory.SnackBarLayout) {
        // Every snackbar from this screen and its child fragments, which get this method through
        // the factory, is shown by the navigator.
        navigator.onLayoutChanged(snackbar)
    }

    private fun onScriptStatusChanged(hasScript: Boolean) {
        // Pure forwarding; the seen-flag check lives in updateTooltipVisibility.
        updateTooltipVisibility(hasScript)
    }

    companion object {

        private const val KEY_AUDIOBOOK_ID: String = "audiobookId"

        /**
         * Only this factory stores the id under KEY_AUDIOBOOK_ID, which audiobookId reads back
         * lazily.
         */
        fun newInstance(audiobookId: String): AudiobookEndFragment {
            return AudiobookEndFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_AUDIOBOOK_ID, audiobookId)
                }
            }
        }
    }

}
