/*
 * Backs the menu screen: it exposes LiveData for the profile, coupon count, channel list and
 * notice flag, and it turns clicks into web pages, navigation events and tracking events.
 * refreshUserState is the main entry point. It always reloads the profile and the My Page data,
 * and while logged in it also watches the CP login state, reloading the user's channels on each
 * emission. The notice listener and Tracker registration made in init are undone in onCleared,
 * which also cancels the job given to the channel data source.
 */
package app.ui.common

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiUrlResolver
import app.audio.ui.DisposableViewModel
import app.event.LoginChangeEvent
import app.login3.LoginManager2 as LoginManager
import app.main.UNSNoticeDialogUtil
import app.network.ApiDisposableObserver
import app.network.RxSchedulerUtils
import app.network.getAudioClipApi
import app.network.getNaverProfileApi
import app.prefs2.MemberInfoPrefs
import app.tracking.Tracker
import app.util2.ClickThrottle
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.data.utils.NaverNoticeHelper
import com.naver.naveraudio.legacy.vo.BannerVO
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.login.cp.CpChannelDataSource
import com.naver.naveraudio.network.api.response.NaverProfileResponse
import com.naver.naveraudio.webview.MenuWebView
import com.nhn.android.navernotice.NaverNoticeManager
import cp.login.CpManager
import playback.log.Logger2 as Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import io.reactivex.disposables.Disposable
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MenuViewModel(app: Application) : DisposableViewModel(app),
    NaverNoticeManager.NewNoticeCountRequestHandler {

    val app = app
    /**
     * A SupervisorJob so that one failing child does not cancel the others. It is given to each
     * CpChannelDataSource and cancelled in onCleared.
     */
    private val job = SupervisorJob()

    /**
     * Holds the current CP login-state subscription, so a new refreshUserState can dispose the old
     * one before subscribing again.
     */
    private var cpLoginDisposable: Disposable? = null

    val nickname = MutableLiveData<String>()
    val couponCount = MutableLiveData(0)
    /**
     * A SingleLiveEvent, so each navigation is delivered once and is not replayed when an observer
     * re-subscribes.
     */
    val navigationEvents = SingleLiveEvent<FragmentDestination>()
    val profileImageUrl = MutableLiveData<String?>()
    private val banner = MutableLiveData<BannerVO>()
    /**
     * Starts as an empty string, which onMembershipBannerClick treats as "no link" and ignores.
     */
    private val membershipUrl = MutableLiveData<String>("")
    val greeting = MutableLiveData<String>("")
    private val hasNewNotice = MutableLiveData<Boolean>()
    val channels = MutableLiveData<List<ChannelVO>?>()
    val channelCount = MutableLiveData<Int>()
    val channelsLoading = MutableLiveData<Boolean>()
    private val loggedIn = MutableLiveData(false)
    val openChannelsAction: () -> Unit = {
        navigationEvents.setValue(FragmentDestination.ON_FRAGMENT_MY_CHANNELS)
        EventTracker.trackEvent("menu", "my_channel", "channel")
    }
    val refreshing = MutableLiveData<Boolean>()
    val loginButtonText = MutableLiveData<String>()

    init {
        NaverNoticeHelper.registerNewNoticeListener(this)
        NaverNoticeHelper.checkNewNoticeCount(app)
        Tracker.enqueue(this)
    }

    private fun startLogin(view: View) {
        val manager = LoginManager
        if (!manager.isLoggedIn()) {
            manager.startLoginActivityIfNeeded(app)
        }
    }

    private fun startLogout(view: View) {
        val manager = LoginManager
        if (manager.isLoggedIn()) {
            manager.startLoginInfoActivity(app)
        }
    }

    private fun requestMyPageInfo() {
        Logger.debug("requestMyPageInfo")
        // Runs on the IO dispatcher, so results are posted with postValue rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            if (!LoginManager.isLoggedIn()) {
                couponCount.postValue(0)
                return@launch
            }

            // runCatching turns any network or parse failure into null, which posts a coupon count
            // of 0.
            val response = runCatching {
                getAudioClipApi().getMyPage().await()
            }.getOrNull()
            couponCount.postValue(response?.couponCount ?: 0)
        }
    }

    // Loads the user's channels, then the total count that decides whether the channel section shows
    private fun requestUserChannels() {
        val channelDataSource = CpChannelDataSource(job)
        viewModelScope.launch {
            // runCatching is called on the object getChannels returns, and await runs inside it,
            // so a failed request becomes a failed Result instead of an exception.
            val channelsResult = channelDataSource.getChannels().runCatching {
                await()
            }
            // If the list fails, channelsLoading becomes false and channels is not posted, so the
            // previous list stays.
            if (channelsResult.isFailure) {
                channelsLoading.postValue(false)
                Logger.e(channelsResult.exceptionOrNull())
                return@launch
            }
            val totalCountResult = channelDataSource.getTotalCount().runCatching {
                await()
            }
            if (totalCountResult.isSuccess) {
                val channelCountData = totalCountResult.getOrNull()
                // A missing count is treated as non-empty. For example, a count of 3 posts true
                // and 3, null posts true and 0, and 0 posts false and leaves channelCount
                // unchanged.
                if (channelCountData == null || channelCountData != 0) {
                    channelsLoading.postValue(true)
                    channelCount.postValue(channelCountData ?: 0)
                } else {
                    channelsLoading.postValue(false)
                }
            } else {
                // A failed count request leaves channelsLoading and channelCount as they were, but
                // the channel list is still posted below.
                Logger.e(totalCountResult.exceptionOrNull())
            }
            channels.postValue(channelsResult.getOrNull())
        }
    }

    private fun requestProfile() {
        val disposable = RxSchedulerUtils.subscribeWithDefaults(
            getNaverProfileApi().getProfile(),
            object : ApiDisposableObserver<NaverProfileResponse>() {
                override fun onResponse(naverProfileResponse: NaverProfileResponse) {
                    naverProfileResponse.run {
                        // A "Fail" result returns early, leaving the current nickname, button text
                        // and stored prefs unchanged.
                        if ("Fail" == result) return

                        val nick_name = nick_name
                        // A non-empty nickname means the user is shown as logged in. Otherwise the
                        // nickname slot shows the login prompt, and the button shows the login
                        // text.
                        if (nick_name != null && nick_name.length != 0) {
                            postNickname(nick_name)
                            postLoginButtonText(app.getString(R.string.logout))
                        } else {
                            postNickname(app.getString(R.string.login_with_naver))
                            postLoginButtonText(app.getString(R.string.login))
                        }

                        // Null values are stored as empty strings, so the prefs always get
                        // overwritten, even when the response has no nickname or image.
                        MemberInfoPrefs.getInstance().setNickName(nick_name ?: "")
                        val imageUrl = imageUrl
                        postProfileImageUrl(imageUrl)
                        MemberInfoPrefs.getInstance().setProfileImageUrl(imageUrl ?: "")
                    }
                }
            })
        addDisposableChecked(disposable)
    }

    fun refreshUserState() {
        if (LoginManager.isLoggedIn()) {
            requestProfile()
            val observable = CpManager.observeLoginState()
            // Disposes the previous subscription first. Without this, each refresh would add
            // another subscriber, and one emission would load the channels several times.
            cpLoginDisposable?.dispose()
            val cpDisposable = observable.doOnNext {
                requestUserChannels()
            }.subscribe()
            cpLoginDisposable = cpDisposable
            addDisposableChecked(cpDisposable)
            // refreshing is true only in the logged-in branch. The logged-out branch also posts
            // channelsLoading false so the channel section is turned off.
            refreshing.postValue(true)
            requestMyPageInfo()
        } else {
            requestProfile()
            channelsLoading.postValue(false)
            refreshing.postValue(false)
            requestMyPageInfo()
        }
    }

    fun openStudio() {
        MenuWebView.launchUrl(app, ApiUrlResolver.getStringByPhase(R.string.url_sori_studio))
        EventTracker.trackEvent("menu", "menu", "create_channel")
    }

    fun onFooterClick(view: View) {
        // Ignores the click when ClickThrottle does not allow it, so a quick double tap cannot
        // open two screens.
        if (!ClickThrottle.isClickAllowed(view)) {
            return
        }
        val manager = LoginManager
        if (manager.isLoggedIn()) {
            // When logged in, the footer opens the login info screen through startLogout. It does
            // not log the user out directly.
            startLogout(view)
            EventTracker.trackEvent("menu", "footer", "logout")
        } else {
            startLogin(view)
            EventTracker.trackEvent("menu", "footer", "login")
        }
    }

    fun openCustomerCenter() {
        val url = app.getString(R.string.url_naver_help)
        MenuWebView.launchUrl(app, url)
        EventTracker.trackEvent("menu", "menu", "customer center")
    }

    fun openEvent() {
        MenuWebView.launchUrl(app, ApiUrlResolver.getStringByPhase(R.string.url_event))
        EventTracker.trackEvent("menu", "menu", "event")
    }

    fun onHeaderLoginClick(view: View) {
        startLogin(view)
        EventTracker.trackEvent("menu", "header", "login")
    }

    fun onMembershipBannerClick(view: View) {
        val url = membershipUrl.value
        // A null or blank URL makes the click do nothing. Only the two known banner IDs are
        // tracked, and any other banner still opens the URL without an event.
        if (url != null && !url.isBlank()) {
            banner.value?.let {
                when (it.bannerId) {
                    "naverMembershipSubscribed" -> EventTracker.trackEvent("menu", "membership", "navermembership_using")
                    "naverMembershipUnsubscribed" -> EventTracker.trackEvent("menu", "membership", "navermembership_join")
                }
            }
            MenuWebView.launchUrl(app, url)
        }
    }

    fun openNotice(view: View) {
        UNSNoticeDialogUtil.openNoticeWebView(view.context)
        EventTracker.trackEvent("menu", "footer", "Notice")
    }

    fun openPaymentInquiry() {
        val url = app.getString(R.string.url_report_problems)
        MenuWebView.launchUrl(app, url)
        EventTracker.trackEvent("menu", "menu", "payment_inquiry")
    }

    fun openPurchaseHistory(view: View) {
        if (!LoginManager.isLoggedIn()) {
            // When logged out, nothing opens. Instead, the login snackbar is shown in the
            // snack_bar_holder found under the clicked view's root.
            showSnackBar(app, view.rootView)
        } else {
            MenuWebView.launchUrl(app, ApiUrlResolver.getStringByPhase(R.string.url_audiobook_order_history))
            EventTracker.trackEvent("menu", "menu", "View purchase history")
        }
    }

    fun openSetting() {
        navigationEvents.setValue(FragmentDestination.ON_FRAGMENT_SETTING)
        EventTracker.trackEvent("menu", "menu", "setting")
        EventTracker.sendScreenView("setting")
    }

    fun openTerms() {
        val url = app.getString(R.string.url_terms_of_service)
        MenuWebView.launchUrl(app, url)
        EventTracker.trackEvent("menu", "menu", "terms_of_usage")
    }

    fun openVersion() {
        navigationEvents.setValue(FragmentDestination.ON_FRAGMENT_VERSION)
        EventTracker.trackEvent("menu", "menu", "version")
    }

    fun openMyCoupons(view: View) {
        if (!LoginManager.isLoggedIn()) {
            showSnackBar(app, view.rootView)
        } else {
            MenuWebView.launchUrl(app, ApiUrlResolver.getStringByPhase(R.string.url_my_coupons))
            EventTracker.trackEvent("menu", "menu", "my_coupon")
        }
    }

    fun showSnackBar(context: Context, view: View) {
        // Looks up the holder inside the given view, so callers pass a root view that contains
        // R.id.snack_bar_holder.
        val snackbarHolder = view.findViewById<View>(R.id.snack_bar_holder)
        LoginManager.showLoginSnackBarInView(context, snackbarHolder)
    }

    override fun onCleared() {
        // Undoes each registration made in init and cancels the channel job before super.onCleared
        // runs.
        NaverNoticeHelper.unregisterNewNoticeListener(this)
        job.cancel()
        Tracker.dequeue(this)
        super.onCleared()
    }

    /**
     * Runs on the main thread when a LoginChangeEvent is delivered, and reloads all user-dependent
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangeEvent(event: LoginChangeEvent) {
        refreshUserState()
    }

    override fun onNewNoticeCount(newNoticeCount: Int) {
        // Any non-zero count, even a negative one, marks a new notice.
        if (newNoticeCount != 0) {
            hasNewNotice.postValue(true)
        } else {
            hasNewNotice.postValue(false)
        }
    }

    /**
     * These helpers use postValue, so they can be called from any thread. If several posts happen
     * before the main thread runs, only the last value is delivered.
     */
    fun postLoginButtonText(text: String?) {
        loginButtonText.postValue(text)
    }

    fun postProfileImageUrl(url: String?) {
        profileImageUrl.postValue(url)
    }

    fun postNickname(name: String?) {
        nickname.postValue(name)
    }
}
