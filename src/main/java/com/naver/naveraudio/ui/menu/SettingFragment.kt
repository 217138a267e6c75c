/*
 * A settings screen that shows and edits several groups of options: mobile data use, the lock
 * screen, push notification categories, do-not-disturb times, registered devices, a
 * device-restriction summary and developer menus in non-release builds. onViewCreated first hides
 * the setting rows and wires every click listener, and onResume then pulls the user's push
 * settings from the server. Push toggles do not flip their switch locally. They send the inverted
 * state in a PATCH, and the server's reply is posted back through the shared handler to redraw the
 * switches. When the server answers NOT_FOUND, the code falls back to a POST. EventBus events
 * re-run the device list load and the preference refresh. Every view access goes through a binding
 * that exists only between onCreateView and onDestroyView.
 */
package com.naver.naveraudio.ui.menu

import android.app.Activity
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ext.isNotAdded
import app.event.GeneralPreferenceEvent
import app.event.NetworkChangeEvent
import app.event.RefreshEvent
import app.main.BaseTabFragment
import app.databinding2.SettingsBinding
import app.push.PushApiManager
import app.push.PushHelper
import app.network.getAudioClipApi
import playback.isLockScreenEnabled
import app.prefs2.GeneralInfoPrefs
import app.login3.LoginManager2
import app.devicereg.DeviceRegistrationFragment
import app.settings.BatteryRestrictionFragment
import app.coupon.CouponTestActivity
import app.coupon.TestMenuPresenter
import app.schemetest.SchemeTestActivity
import app.subscribe.SubscribedChannelFragment
import app.tracking.Tracker
import buildinfo.isReleaseBuild
import com.naver.naveraudio.R
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.screen.setting.device.DeviceInfo
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import com.naver.naveraudio.network.api.body.PushParamsBody
import com.naver.naveraudio.network.api.response.MyNotificationSettingResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.ui.interests.ManageInterestsActivity
import app.util2.DateUtils2
import app.util2.DeviceIdUtils
import app.util2.DeviceRestrictSettings
import app.util2.EventTracker
import app.util2.PermissionHelper
import crash.CrashReporter
import playback.log.Logger2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment for the settings tab. It can be reached through newInstance with an optional
 * "open_setting" argument.
 */
class SettingFragment : BaseTabFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Async callbacks reach views only after an
     * isNotAdded check or through the view lifecycle scope.
     */
    private var binding: SettingsBinding? = null
    /**
     * Request code for the overlay-permission screen started from onSwitchToggled.
     * onActivityResult reacts only to this code.
     */
    private val overlayRequestCode = 2000
    /**
     * Replaced as a whole by loadMyRegisteredDevices. It is read by hasConnectedDevice and handed
     * to DeviceRegistrationFragment, so it is empty until the first load finishes or when that
     * load fails.
     */
    private var devices = ArrayList<DeviceInfo>()
    /**
     * Flag meaning a push activation must be retried on the next network change. Only
     * onNetworkChangedEvent reads it, and a failed activation sets it back to true.
     */
    private val pushSyncPending = AtomicBoolean(false)
    /**
     * Carries server responses from IO coroutines back to the thread whose looper it was built on,
     * where applyPushSettings touches the views.
     */
    private val handler = Handler()
    override val screenName = "setting"

    override val pageName: String get() = screenName

    /**
     * Non-null view of binding. It throws if used before onCreateView or after onDestroyView.
     */
    private val _binding: SettingsBinding get() = binding!!

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return from the overlay permission screen launched with overlayRequestCode turns the
        // lock screen on once the permission is granted.
        if (overlayRequestCode == requestCode && Settings.canDrawOverlays(requireContext())) {
            GeneralInfoPrefs.getInstance().isLockScreenEnabled = true
            binding?.lockScreenSwitchButton?.isSelected = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with Tracker.dequeue in onDestroy, so registration spans the whole fragment
        // lifetime rather than the view lifetime.
        Tracker.enqueue(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroy() {
        Tracker.dequeue(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view hierarchy. Any later _binding access throws.
        binding = null
    }

    /**
     * Delivered on the main thread, so the device reload can start on the view lifecycle scope
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceRegistrationEvent(event: RefreshEvent?) {
        loadMyRegisteredDevices()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGeneralPreferenceEvent(event: GeneralPreferenceEvent?) {
        refreshGeneralPreferences()
    }

    /**
     * Runs off the main thread, so this handler touches no views. A change to NONE is ignored
     * because a retry would fail again.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onNetworkChangedEvent(event: NetworkChangeEvent) {
        if (event.state == NetworkState.NONE) {
            return
        }
        //기기 상태가 disconnect 인 상태로 떨어진 경우,
        //(http 통신까지 하는 Activate 요청은) 네트워크가 다시 Connect 되었을 때 자동으로 재요청되어야 한다.
        if (pushSyncPending.getAndSet(false)) {
            // getAndSet clears the flag atomically, so two events arriving together start only one
            // activation. A failed response re-arms the flag for the next network change.
            PushApiManager.activate { pushResponse -> pushSyncPending.set(!pushResponse.isSuccess) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the push switches pick up changes made elsewhere, such as
        // system notification settings.
        syncServicePushSettings()
        refreshGeneralPreferences()
        updateDeviceRestrictSubtitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateDeviceRestrictSubtitle()
        // Rows start hidden and only the developer menu visibility is applied next, so nothing
        // stale shows before data arrives.
        hideAllSettingItems()
        updateNetworkErrorVisibility()
        // Starts the device request here because it needs viewLifecycleOwner, which exists only
        // once the view is created.
        loadMyRegisteredDevices()

        _binding.run {
            dataSwitchButton.setOnClickListener(::onRecommendationSwitchClicked)
            lockScreenSwitchButton.setOnClickListener(::onToggleClicked)
            btnStartInterestSetting.setOnClickListener(::onRecommendationClicked)

            apiServerChangeButton.setOnClickListener(::onDevTestClicked)

            // Both buttons share a handler that dispatches on view id.
            listOf(devTestButton, devSchemeTestButton).forEach { it.setOnClickListener(::onDevSchemeTestClicked) }
            listOf(deviceRegistration, deviceRegistrationNotOk).forEach { it.setOnClickListener(::onDeviceRegistrationClicked) }

            requestLogin.setOnClickListener(::onManageClick)
            switchReceiveChannelUpdate.setOnClickListener(::onSubscribeToggled)
            switchReceiveEventPush.setOnClickListener(::onMarketingPushToggled)
            switchReceiveContentPush.setOnClickListener(::onContentsPushToggled)

            channelNotificationSettingLayout.setOnClickListener(::openChannelNotificationSetting)
            btnSuggestNotificationSetting.setOnClickListener(::openNotificationSettings)
            switchNoDisturbMode.setOnClickListener(::onDoNotDisturbToggled)

            // The lambda passes the fragment's root view, not the clicked row, to the time-picker
            // handlers.
            startTimeLayer.setOnClickListener { it -> onStartTimeClicked(view, it) }
            endTimeLayer.setOnClickListener { it -> onEndTimeClicked(view, it) }

            devDebugWindowSwitch.setOnClickListener(::onLockScreenClicked)

            animatedHeaderView.btnClose.setOnClickListener(::onBackClicked)
            deviceRestrictArea.setOnClickListener(::onRestrictClicked)

            layoutDarkmodeSetting.setOnFinishListener {
                activity?.finish()
            }
        }

        // Deep-link style argument. Only the value "device_restrict" is acted on, and it jumps
        // straight to the restriction screen.
        val openSetting = arguments?.getString("open_setting")
        if (openSetting == "device_restrict") {
            openDeviceRestrictScreen()
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onRestrictClicked(view: View) {
        openDeviceRestrictScreen()
    }

    private fun onToggleClicked(view: View) {
        if(activity == null) return
        // Turning the lock screen on while checkOverlayPermission shows its dialog stops here. In
        // every other case, including turning it off or API levels below Q, the toggle proceeds.
        if (!view.isSelected && checkOverlayPermission(activity!!)) return
        onSwitchToggled(view)
    }

    private fun onRecommendationClicked(view: View) {
        openRecommendationSetting(_binding.snackBarHolder)
    }

    private fun onDevTestClicked(view: View) {
        handleDevMenuClick(view)
    }

    private fun onDevSchemeTestClicked(view: View) {
        handleDevMenuClick(view)
    }

    private fun onDeviceRegistrationClicked(view: View) {
        openDeviceRegistration()
    }

    /**
     * POST used as the fallback when a GET or PATCH reports NOT_FOUND. The response is ignored and
     * failures are only logged, so the switches are not redrawn by this path.
     */
    private fun savePushSettings(body: NotificationSettingBody) {
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                getAudioClipApi().postUserMarketingSetting(body).await()
            }.onFailure { it ->
                Logger2.d(it.toString())
            }
        }
    }

    /**
     * Mirrors a server response into the switches. A null channel flag leaves its switch
     * untouched, while null marketing or recommendation flags count as off.
     */
    private fun applyPushSettings(response: MyNotificationSettingResponse) {
        response.isChannelSubscribePush?.let {
            _binding.switchReceiveChannelUpdate.isSelected = it
        }
        _binding.switchReceiveEventPush.isSelected = response.isMarketingPush ?: false
        _binding.switchReceiveContentPush.isSelected = response.isRecommendationPush ?: false
        // Do-not-disturb state and times change only when the response carries the config flag.
        // Missing times then fall back to fixed defaults.
        response.isEtiquetteTimeConfig?.let {
            _binding.switchNoDisturbMode.isSelected = it
            _binding.startTimeText.text = DateUtils2.formatTimeOfDay(response.etiquetteStartTime ?: 82800000L)
            _binding.endTimeText.text = DateUtils2.formatTimeOfDay(response.etiquetteEndTime ?: 28800000L)
        }
        hidePushSettingItems(_binding.btnSuggestNotificationSetting.isSelected)
    }

    /**
     * Callback from the time picker. It writes the chosen time into the start or end label, then
     * sends both labels' times together with the current switch state.
     */
    private fun onDndTimeSet(isStart: Boolean, picker: TimePicker, hourOfDay: Int, minute: Int) {
        // Milliseconds since midnight. For example, 22:30 gives 22 × MILLIS_PER_HOUR + 30 ×
        // MILLIS_PER_MINUTE.
        val value = hourOfDay * DateUtils2.MILLIS_PER_HOUR + minute * DateUtils2.MILLIS_PER_MINUTE
        if (isStart) {
            _binding.startTimeText.text = DateUtils2.formatTimeOfDay(value)
        } else {
            _binding.endTimeText.text = DateUtils2.formatTimeOfDay(value)
        }
        val isSelected = _binding.switchNoDisturbMode.isSelected
        // Both labels are parsed back after the update, so the request always carries the
        // unchanged other bound as well.
        val startTime = DateUtils2.parseTimeOfDay(_binding.startTimeText.text.toString())
        val endTime = DateUtils2.parseTimeOfDay(_binding.endTimeText.text.toString())
        // A request is sent only when the sum is positive. For example, start 00:00 and end 00:00
        // give 0, so nothing is sent and only the labels change.
        if (startTime!! + endTime!! > 0) {
            updatePushSettings(
                NotificationSettingBody(
                    isEtiquetteTimeConfig = isSelected,
                    etiquetteStartTime = startTime,
                    etiquetteEndTime = endTime,
                    pushParams = PushParamsBody.makePushBody()
                )
            )
        }
        // Tracked whether or not a request was sent.
        EventTracker.trackEventChecked(screenName, "notification", if (isStart) "donotdisturb_start_time" else "donotdisturb_end_time")
    }

    /**
     * Non-release builds show the developer container with only the API server button visible.
     * Release builds hide the container.
     */
    private fun updateNetworkErrorVisibility() {
        if (!isReleaseBuild()) {
            _binding.developMenuContainer.visibility = View.VISIBLE
            _binding.apiServerChangeButton.visibility = View.VISIBLE
            _binding.devTestButton.visibility = View.GONE
            _binding.devSchemeTestButton.visibility = View.GONE
            _binding.devDebugWindowSwitch.visibility = View.GONE
        } else {
            _binding.developMenuContainer.visibility = View.GONE
        }
    }

    private fun hidePushSettingItems(isActive : Boolean) {
        _binding.switchReceiveChannelUpdate.visibility = View.GONE
        _binding.switchReceiveEventPush.visibility = View.GONE
        _binding.switchNoDisturbMode.visibility = View.GONE
        _binding.noDisturbModeSettingLayout.visibility = View.GONE
        _binding.channelNotificationSettingLayout.visibility = View.GONE
        _binding.requestLogin.visibility = View.GONE
        _binding.btnSuggestNotificationSetting.visibility = View.GONE
        _binding.switchReceiveContentPush.visibility = View.GONE

    }

    private fun hideDeviceRegistrationViews(isVisible: Boolean) {
        _binding.deviceArea.visibility = View.GONE
        _binding.deviceRegistration.visibility = View.GONE
        _binding.deviceRegistrationNotOk.visibility = View.GONE
    }

    private fun refreshDeviceRegistrationVisibility() {
        if (hasConnectedDevice()) {
            hideDeviceRegistrationViews(true)
        } else {
            hideDeviceRegistrationViews(false)
        }
    }

    /**
     * Reads the push settings for this device. Keys missing from PushHelper.buildParams are sent
     * as empty strings.
     */
    private fun syncServicePushSettings() {
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val params = PushHelper.buildParams()
                val data = HashMap<String, String>()
                data["deviceType"] = params["deviceType"] ?: ""
                data["deviceId"] = params["deviceId"] ?: ""
                data["duId"] = params["duId"] ?: ""
                data["appKey"] = params["appKey"] ?: ""
                getAudioClipApi().getUserMarketingSetting(data)
            }.onSuccess { response ->
                handler.post { applyPushResponse(response) }
            }.onFailure { throwable ->
                Logger2.d(throwable.toString())
                val errorResponse = ApiErrorUtils.handleError(throwable)
                // Only NOT_FOUND triggers a follow-up: a POST whose body holds just the push
                // params. Other errors are only logged.
                if (errorResponse.statusCode == HttpCode.Status.NOT_FOUND.code) {
                    savePushSettings(NotificationSettingBody(pushParams = PushParamsBody.makePushBody()))
                }
            }
        }
    }

    /**
     * The fragment may be detached by the time the posted runnable runs, and _binding would then
     * throw.
     */
    private fun applyPushResponse(response: MyNotificationSettingResponse) {
        if (this@SettingFragment.isNotAdded) return
        applyPushSettings(response = response)
    }

    /**
     * PATCHes a partial settings body. On success the switches are redrawn from the server's
     * reply.
     */
    private fun updatePushSettings(body: NotificationSettingBody) {
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                getAudioClipApi().patchUserMarketingSetting(body).await()
            }.onSuccess { response ->
                handler.post { applyPushResponseIfAttached(response) }
            }.onFailure {
                Logger2.d(it.toString())
                val errorResponse = ApiErrorUtils.handleError(it)
                if (errorResponse.statusCode == HttpCode.Status.NOT_FOUND.code) {
                    // Re-sends the same body as a POST.
                    savePushSettings(body)
                }
            }
        }
    }

    private fun applyPushResponseIfAttached(response: MyNotificationSettingResponse) {
        if (this@SettingFragment.isNotAdded) return
        applyPushSettings(response = response)
    }

    /**
     * The subtitle reflects getDeviceRestrictSubscription. true shows the "bad" text, false the
     * "good" text, and null hides the whole restriction row.
     */
    private fun updateDeviceRestrictSubtitle() {
        val arrow = _binding.deviceRestrictArrow
        when (getDeviceRestrictSubscription()) {
            true -> arrow.setMeta(getString(R.string.device_restrict_sub_bad))
            false -> arrow.setMeta(getString(R.string.device_restrict_sub_good))
            null -> _binding.deviceRestrictArea.visibility = View.GONE
        }
    }

    /**
     * Returns true only on Q and later when overlay permission is missing, after showing the
     * dialog. Callers treat true as "stop here".
     */
    private fun checkOverlayPermission(activity: FragmentActivity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Settings.canDrawOverlays(activity)) {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.go_to_settings)
                builder.setMessage(R.string.request_permission_overdraw_all_other_apps)
                // Not cancelable, so the dialog closes only through Cancel or OK.
                builder.setCancelable(false)
                builder.setNegativeButton(R.string.cancel) { dialog, which -> dismissDialog(dialog, which) }
                builder.setPositiveButton(R.string.ok) { dialog, which -> openOverlaySettings(activity, dialog, which) }
                builder.show()
                return true
            }
        }
        return false
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun openOverlaySettings(activity: FragmentActivity, dialog: DialogInterface, which: Int) {
        // Not started for result, so onActivityResult does not run for this path. The switch stays
        // off until the user taps it again.
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}")))
        dialog.dismiss()
    }

    private fun hideAllSettingItems() {
        _binding.run {
            deviceArea.visibility = View.GONE
            deviceRegistration.visibility = View.GONE
            deviceRegistrationNotOk.visibility = View.GONE
            lockScreenSwitchButton.visibility = View.GONE
            dividerPushSetting.visibility = View.GONE
            tvPushSetting.visibility = View.GONE
            requestLogin.visibility = View.GONE
            switchReceiveChannelUpdate.visibility = View.GONE
            switchReceiveEventPush.visibility = View.GONE
            switchReceiveContentPush.visibility = View.GONE
            channelNotificationSettingLayout.visibility = View.GONE
            btnSuggestNotificationSetting.visibility = View.GONE
            switchNoDisturbMode.visibility = View.GONE
            noDisturbModeSettingLayout.visibility = View.GONE
            dividerMyInfo.visibility = View.GONE
            myInfoHeader.visibility = View.GONE
            btnStartInterestSetting.visibility = View.GONE
        }
    }

    /**
     * True when the server list contains the device whose key matched this device's id in
     * loadMyRegisteredDevices.
     */
    private fun hasConnectedDevice(): Boolean = devices.any { it.isCurrentDevice }

    // null when none of the restriction sources report anything
    private fun getDeviceRestrictSubscription(): Boolean? {
        // Without an activity the device counts as restricted.
        val context = activity ?: return true

        val rawRestricted = DeviceRestrictSettings.isBackgroundRestricted(context)
        val isNetworkDeprioritized = DeviceRestrictSettings.isDataSaverRestricted(
            DeviceRestrictSettings.getDataSaverStatus(context)
        )
        val flags = DeviceRestrictSettings.getPowerSaveStatus(context)
        // The pair may be null as a whole, and both fields are then treated as unknown.
        val isBinderRestricted = flags?.first
        val isBinderSynced = flags?.second

        if (isBinderRestricted == null && isBinderSynced == null &&
            rawRestricted == null && isNetworkDeprioritized == null
        ) {
            return null
        }
        // Any single report of restriction wins. For example, power flags (null, false),
        // background null and data saver false give true because the second flag is false.
        return isBinderRestricted == true ||
            isBinderSynced == false ||
            rawRestricted == true ||
            isNetworkDeprioritized == true
    }

    /**
     * Runs in the view lifecycle scope, so the work is cancelled with the view. A failed request
     * becomes null, then an empty list, which clears devices.
     */
    private fun loadMyRegisteredDevices() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the network call runs on IO. The mapping below uses getString and runs back on
            // the view lifecycleScope's main dispatcher.
            val response = withContext(Dispatchers.IO) {
                runCatching {
                    getAudioClipApi().getMyRegisteredDevices().await()
                }.getOrNull()
            }

            val deviceKeys = response?.devices.orEmpty()
            val currentDeviceKey = DeviceIdUtils.getDeviceId(MainApplication.getInstance())
            devices = ArrayList(deviceKeys.map { device ->
                val isConnected = TextUtils.equals(device.deviceKey, currentDeviceKey)
                val dateText = DateUtils2.formatDate(
                    getString(R.string.last_year_date_format),
                    device.updateTimestamp
                )
                DeviceInfo(
                    device.deviceName,
                    getString(R.string.registered_device_date_format, dateText),
                    isConnected
                )
            })
            refreshDeviceRegistrationVisibility()
        }
    }

    /**
     * Reloads the data and lock screen switches from stored preferences, hides the rows again and
     * applies the developer menu visibility.
     */
    private fun refreshGeneralPreferences() {
        _binding.dataSwitchButton.isSelected = GeneralInfoPrefs.getInstance().dataEnabled
        _binding.lockScreenSwitchButton.isSelected = activity?.isLockScreenEnabled() ?: false
        hideAllSettingItems()
        // Added to the base class's disposables so the subscription can be disposed with the rest.
        disposables.add(
            Single.defer({ createNotificationEnabledObservable() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { _binding.btnSuggestNotificationSetting.isSelected = it },
                    { Logger2.d(it.toString()) }
                )
        )
        hidePushSettingItems(_binding.btnSuggestNotificationSetting.isSelected)
        updateNetworkErrorVisibility()
    }

    private fun createNotificationEnabledObservable(): Single<Boolean> =
        Single.just(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled())

    /**
     * Dispatches on view id. Ids not listed are ignored.
     */
    private fun handleDevMenuClick(view: View) {
        when (view.id) {
            R.id.api_server_change_button -> TestMenuPresenter.showApiDialog(activity)
            R.id.dev_test_button -> activity?.startActivity(Intent(activity, CouponTestActivity::class.java))
            R.id.dev_scheme_test_button -> activity?.startActivity(Intent(activity, SchemeTestActivity::class.java))
        }
    }

    /**
     * Acts only when the host is MenuActivity. In any other host the click does nothing.
     */
    private fun openDeviceRestrictScreen() {
        val hostActivity = activity
        if (hostActivity is MenuActivity) {
            hostActivity.showFragment(BatteryRestrictionFragment.newInstance())
        }
    }

    private fun openDeviceRegistration() {
        val loginManager = LoginManager2
        // Not logged in: a login snack bar is shown and no event is tracked.
        if (!loginManager.isLoggedIn) {
            loginManager.showLoginSnackBarInView(activity, _binding.snackBarHolder)
            return
        }
        val hostActivity = activity
        if (hostActivity is MenuActivity) {
            // Passes the current devices list, which may still be empty if loadMyRegisteredDevices
            // has not finished.
            hostActivity.showFragment(DeviceRegistrationFragment.newInstance(devices))
        }
        EventTracker.trackEventChecked("menu", "user_setting", "device_registration")
    }

    /**
     * The click is tracked before the login check, so logged-out taps are counted too.
     */
    private fun openRecommendationSetting(snackBarHolder: View) {
        EventTracker.trackEventChecked(screenName, "user_setting", "recommendation_setting")
        val loginManager = LoginManager2
        if (!loginManager.isLoggedIn) {
            activity?.let {
                loginManager.showLoginSnackBarForActivity(it, snackBarHolder)
            }
            return
        }
        getActivity()?.let { ManageInterestsActivity.start(requireContext(), true, false) }
    }

    /**
     * The new value is the inverse of the current selection: a selected switch turns off. Unknown
     * ids return before any tracking.
     */
    private fun onSwitchToggled(view: View) {
        val useData = !view.isSelected
        val tag: String
        when (view.id) {
            R.id.data_switch_button -> {
                tag = if (useData) "3G_LTE_on" else "3G_LTE_off"
                // The data switch is saved and flipped immediately, with no server call.
                GeneralInfoPrefs.getInstance().dataEnabled = useData
                view.isSelected = useData
            }
            R.id.lock_screen_switch_button -> {
                tag = if (useData) "lock_screen_on" else "lock_screen_off"
                // When enabling without overlay permission, nothing is saved here.
                // onActivityResult stores the setting and selects the switch, but only for
                // overlayRequestCode once the permission is granted.
                if (!Settings.canDrawOverlays(context) && useData) {
                    val packageUri = Uri.fromParts("package", activity?.packageName, null)
                    @Suppress("DEPRECATION")
                    startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri), overlayRequestCode)
                } else {
                    GeneralInfoPrefs.getInstance().isLockScreenEnabled = useData
                    view.isSelected = useData
                }
            }
            else -> {
                return
            }
        }
        EventTracker.trackEventChecked("menu", "user_setting", tag)
    }

    /**
     * Attached to the developer debug window switch. With overlay permission it initializes crash
     * reporting. Without it, it shows a toast and opens the overlay settings.
     */
    private fun onLockScreenClicked(view: View) {
        if (Settings.canDrawOverlays(activity)) {
            CrashReporter.init(MainApplication.getInstance())
        } else {
            Toast.makeText(view.context, "시스템 위에 그리기 권한이 필요합니다.", Toast.LENGTH_SHORT).show()
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireActivity().packageName))
            requireActivity().startActivity(intent)
        }
    }

    private fun onManageClick(view: View) {
        LoginManager2.startLoginActivityIfNeeded(requireContext())
    }

    /**
     * The switch is not flipped here. It changes only when the PATCH reply is applied, so
     * view.isSelected below still holds the old state.
     */
    private fun onSubscribeToggled(view: View) {
        updatePushSettings(
            NotificationSettingBody(
                isChannelSubscribePush = !view.isSelected,
                pushParams = PushParamsBody.makePushBody()
            )
        )
        EventTracker.trackEventChecked(screenName, "notification", if (!view.isSelected) "subscribe_on" else "subscribe_off")
    }

    /**
     * This body carries no push params, unlike the channel and do-not-disturb updates.
     */
    private fun onMarketingPushToggled(view: View) {
        updatePushSettings(
            NotificationSettingBody(
                isMarketingPush = !view.isSelected,
            )
        )
        EventTracker.trackEventChecked(screenName, "notification", if (!view.isSelected) "event_on" else "event_off")

        // Shows the agreement or withdrawal message stamped with the current date in the locale's
        // format. The dialog is shown right away, before the server confirms.
        fun showMarketingPushDialog(messageResId: Int) {
            val format = SimpleDateFormat(getString(R.string.format_marketing_push_agreed_date), Locale.getDefault())
            val builder = AlertDialog.Builder(requireContext())
                .setMessage(
                    getString(
                        messageResId,
                        format.format(Date(System.currentTimeMillis()))
                    )
                )
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                }
            builder.show()
        }

        when {
            // An unselected switch means the user is opting in, so the agreed message is shown.
            !view.isSelected -> showMarketingPushDialog(R.string.format_agreed_marketing_push)
            else -> showMarketingPushDialog(R.string.format_disagreed_marketing_push)
        }
    }

    /**
     * Same pattern as the marketing toggle, with no dialog.
     */
    private fun onContentsPushToggled(view: View) {
        updatePushSettings(
            NotificationSettingBody(
                isRecommendationPush = !view.isSelected,
            )
        )
        EventTracker.trackEventChecked(screenName, "notification", if (!view.isSelected) "contents_on" else "contents_off")
    }

    /**
     * Opens the subscribed channel list in notification mode, passing the title and flag as
     * arguments. This happens only inside MenuActivity.
     */
    private fun openChannelNotificationSetting(view: View) {
        EventTracker.trackEventChecked(screenName, "notification", "channel_notification_setting")
        val title = getActivity()?.getString(R.string.setting_channel_notification)
        val hostActivity = getActivity()
        if (hostActivity is MenuActivity) {
            hostActivity.showFragment(
                SubscribedChannelFragment().apply {
                    arguments = Bundle().apply {
                        putString("title_text", title)
                        putBoolean("notification_settings", true)
                    }
                }
            )
        }
    }

    private fun openNotificationSettings(view: View) {
        EventTracker.trackEventChecked(screenName, "user_setting", "notification.goto_setting")
        PermissionHelper.openAppSettings(requireContext())
    }

    /**
     * Sends the toggled state together with both times parsed from the labels, so the server keeps
     * the displayed window.
     */
    private fun onDoNotDisturbToggled(view: View) {
        EventTracker.trackEventChecked(screenName, "notification", if (!view.isSelected) "donotdisturb_on" else "donotdisturb_off")
        updatePushSettings(
            NotificationSettingBody(
                isEtiquetteTimeConfig = !view.isSelected,
                etiquetteStartTime = DateUtils2.parseTimeOfDay(_binding.startTimeText.text.toString()),
                etiquetteEndTime = DateUtils2.parseTimeOfDay(_binding.endTimeText.text.toString()),
                pushParams = PushParamsBody.makePushBody()
            )
        )
    }

    private fun onStartTimeClicked(view: View, clickView: View) {
        showTimePicker(view, true)
    }

    private fun onEndTimeClicked(view: View, clickView: View) {
        showTimePicker(view, false)
    }

    private fun onRecommendationSwitchClicked(view: View) = onSwitchToggled(view)

    /**
     * Opens a 24-hour picker preset from the start or end label.
     */
    fun showTimePicker(v: View, isStart: Boolean) {
        val time = TimePickerDialog.OnTimeSetListener { picker, hour, min -> onDndTimeSet(isStart, picker, hour, min) }
        val currentTime = if (isStart) DateUtils2.parseTimeOfDay(_binding.startTimeText.text.toString()) else DateUtils2.parseTimeOfDay(_binding.endTimeText.text.toString())
        // Splits milliseconds since midnight back into hour and minute. For example, 7 hours plus
        // 15 minutes in those units gives hour 7 and minute 15.
        TimePickerDialog(context, R.style.TimePickerTheme, time, (currentTime!! / DateUtils2.MILLIS_PER_HOUR).toInt(), (currentTime % DateUtils2.MILLIS_PER_HOUR / DateUtils2.MILLIS_PER_MINUTE).toInt(), true).show()
    }

    override val isStatusBarVisible = false

    /**
     * Factory that attaches the optional arguments, such as "open_setting", before the fragment is
     * shown.
     */
    companion object {
        fun newInstance(args: Bundle?): SettingFragment {
            val fragment = SettingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
