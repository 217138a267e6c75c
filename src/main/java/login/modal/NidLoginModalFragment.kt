/*
 * Shows the login form in a bottom-sheet dialog that opens fully expanded and can be dragged away,
 * and reports each outcome to the activity-scoped view model as success, cancel or a switch to
 * find-ID. When the user submits an ID and password, the fragment-scoped login view model handles
 * it. Its LiveData outputs (completion, a web URL, an error message, a find-ID hint) are observed
 * to reset the button text, show toasts, open the web browser activity or close the sheet. Results
 * from Google, Line, Facebook and web flows come back through activity-result launchers, which
 * either log in with an IDP token or finish the sheet. A global layout listener, attached in
 * onResume and removed in onPause, tracks the keyboard so it can close the help popup and clear
 * field focus when the keyboard closes.
 */
package login.modal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.binding.LoginModalBinding
import app.login.popup.HelpPopup
import auth.model.LoginType2 as LoginType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.ui.viewmodel.NidLoginModalViewModel
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.login.ui.widget.NidLoginFormView
import com.navercorp.nid.login.ui.widget.NidModalHeaderView
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.toast.NidCustomToast
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo
import login.broadcast.LoginBroadcaster
import login.util.ModalViewSetup
import login.viewmodel.IdProviderViewModel

class NidLoginModalFragment : BottomSheetDialogFragment() {
    /**
     * _binding is set in onCreateView and set to null in onDestroyView. binding throws
     * NullPointerException outside that span, so any lazy that reads it (toast, screenHeight) must
     * first be touched while the view exists.
     */
    private var _binding: LoginModalBinding? = null
    private val binding get() = _binding!!

    /**
     * Shared with the host activity. It receives onSuccess, onCancel and onTransaction, and it
     * supplies the expired-session prefill data read in onViewCreated.
     */
    private val activityViewModel: NidModalViewActivityViewModel by activityViewModels()

    /**
     * Built on first use by createLoginViewModel. It is scoped to this fragment's own
     * ViewModelStore, unlike activityViewModel.
     */
    private val loginViewModel by lazy { createLoginViewModel() }

    /**
     * The toast stub is inflated on the first show, and every later show reuses that same view.
     */
    private val toast: NidCustomToast by lazy { binding.toastStub.inflate() as NidCustomToast }

    /**
     * One instance is passed as broadcastSender to every login call in this fragment, so all token
     * results go through the same LoginBroadcaster.
     */
    private val tokenHelper: LoginBroadcaster by lazy { LoginBroadcaster(requireContext()) }

    /**
     * Edge flag for layoutListener. It is true from a detected keyboard open until the next
     * detected close.
     */
    private var isKeyboardOpen = false

    /**
     * Evaluated once per fragment instance. It is read only by the find-ID guide observer in
     * observeViewModel.
     */
    private val isSocialLoginAvailable by lazy {
        AppUtil.isNaverApp && DeviceUtil.isKorean(requireContext()) && NidSystemInfo.hasSim()
    }

    /**
     * These three fields are filled once in onViewCreated from fetchDataWhenExpiredCase.
     * setupViews shows prefilledId and toastMessage when they are non-empty, and login passes
     * isSimpleLoginEnabled as noCookie.
     */
    private var prefilledId: String? = null
    private var toastMessage: String? = null
    private var isSimpleLoginEnabled = false

    /**
     * Handles results from the web browser activity started by startWebLauncher. Result codes not
     * listed do nothing, so the sheet stays open.
     */
    private val webBrowserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        NidLog.d(TAG, "webBrowserLauncher | resultCode : ${result.resultCode}")
        when(result.resultCode) {
            // Both codes retry the IDP token login with noCookie off; keepSession is true only for
            // 711.
            RESULT_ERROR_USER_RECOVER,
            RESULT_ERROR_USER_BLOCK -> {
                // Because data is null, this retry sends only the OTP, the device ID and the
                // locale along with the flags.
                loginViewModel.loginByIDPAccessToken(
                    noCookie = false,
                    keepSession = result.resultCode == RESULT_ERROR_USER_RECOVER,
                    data = null,
                    accessToken = OTPUtil.getOTP(requireContext()),
                    deviceId = DeviceUtil.getUniqueDeviceId(requireContext()),
                    locale = DeviceUtil.getLocale(requireContext()),
                    broadcastSender = tokenHelper,
                )
            }
            RESULT_SUCCESS_WEB_AUTH -> {
                // dismissAllowingStateLoss does not throw if the fragment state was already saved,
                // which can be the case when a result is delivered on return from another
                // activity.
                dismissAllowingStateLoss()
                activityViewModel.onSuccess()
            }
            NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                // If the extra is missing or empty, nothing is shown and the sheet stays open for
                // another attempt.
                val errorMessage: CharSequence? = result.data?.getStringExtra(RESULT_TEXT)
                if (errorMessage?.isNotEmpty() == true) {
                    toast.show(errorMessage)
                }
            }
            NidActivityResultCode.COMMON_LOGIN -> {
                NidLog.d(TAG, "data : ${result.data}")
                // The sheet is closed and success is reported whether or not IS_LOGIN_SUCCESS is
                // set. The flag only controls the log line and the success toast.
                val isLoginSuccess = result.data?.getBooleanExtra("IS_LOGIN_SUCCESS", false) ?: false
                if (isLoginSuccess) {
                    NidNelo.log("NaverLogin::Successful Login in $TAG when Tutorial Scenario (webView)")
                    NidAppContext.toast(requireContext().getString(com.naver.naveraudio.R.string.nid_login_success))
                }
                dismissAllowingStateLoss()
                activityViewModel.onSuccess()
            }
        }
    }

    /**
     * Every web flow goes through here, so the optional forward animation is applied right after
     * launch. overridePendingTransition affects the activity transition that was just started.
     */
    private fun startWebLauncher(intent: Intent) {
        webBrowserLauncher.launch(intent)
        if (LoginDefine.IS_TRANSITION_WEBVIEW) {
            requireActivity().overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
        }
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled, and other codes do nothing. A null provider
     * or a null return from onActivityResult ends without a toast.
     */
    private val googleLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        NidLog.d(TAG, "called googleLoginLauncher()")
        NidLog.d(TAG, "googleLoginLauncher() | resultCode : ${result.resultCode}")
        when(result.resultCode) {
            Activity.RESULT_CANCELED -> {
                NidAppContext.toast(com.naver.naveraudio.R.string.nid_sns_login_user_failed)
            }
            Activity.RESULT_OK -> {
                // A new IdProviderViewModel is created for each result. A non-null return from the
                // provider is sent as data, with noCookie true and keepSession false.
                IdProviderViewModel().googleIdProvider?.onActivityResult(
                    Activity.RESULT_OK,
                    result.resultCode,
                    result.data,
                )?.let { idpResult ->
                    NidLog.d(TAG, "googleLoginLauncher() | intent : $idpResult")
                    loginViewModel.loginByIDPAccessToken(
                        noCookie = true,
                        keepSession = false,
                        data = idpResult,
                        accessToken = OTPUtil.getOTP(requireContext()),
                        deviceId = DeviceUtil.getUniqueDeviceId(requireContext()),
                        locale = DeviceUtil.getLocale(requireContext()),
                        broadcastSender = tokenHelper
                    )
                }
            }
        }
    }

    private val lineLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        NidLog.d(TAG, "called lineLoginLauncher()")
        NidLog.d(TAG, "lineLoginLauncher() | resultCode : ${result.resultCode}")
        // Unlike the Google launcher, this one does not check the result code. The code is handed
        // to the provider, and a null provider or a null return shows the failure toast.
        IdProviderViewModel().lineIdProvider?.onActivityResult(
            Activity.RESULT_OK,
            result.resultCode,
            result.data,
        )?.let { idpResult ->
            NidLog.d(TAG, "lineLoginLauncher() | idpIntent : $idpResult")
            loginViewModel.loginByIDPAccessToken(
                noCookie = true,
                keepSession = false,
                data = idpResult,
                accessToken = OTPUtil.getOTP(requireContext()),
                deviceId = DeviceUtil.getUniqueDeviceId(requireContext()),
                locale = DeviceUtil.getLocale(requireContext()),
                broadcastSender = tokenHelper
            )
        } ?: NidAppContext.toast(com.naver.naveraudio.R.string.nid_sns_login_user_failed)
    }

    private val facebookLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        NidLog.d(TAG, "called facebookLoginLauncher()")
        NidLog.d(TAG, "facebookLoginLauncher() | resultCode : ${result.resultCode}")
        // Same flow as lineLoginLauncher, but with the Facebook provider.
        IdProviderViewModel().facebookIdProvider?.onActivityResult(
            Activity.RESULT_OK,
            result.resultCode,
            result.data,
        )?.let { idpResult ->
            NidLog.d(TAG, "facebookLoginLauncher() | idpIntent : $idpResult")
            loginViewModel.loginByIDPAccessToken(
                noCookie = true,
                keepSession = false,
                data = idpResult,
                accessToken = OTPUtil.getOTP(requireContext()),
                deviceId = DeviceUtil.getUniqueDeviceId(requireContext()),
                locale = DeviceUtil.getLocale(requireContext()),
                broadcastSender = tokenHelper,
            )
        } ?: NidAppContext.toast(com.naver.naveraudio.R.string.nid_sns_login_user_failed)
    }

    private val popupMenu: HelpPopup by lazy {
        // The callback gets the locale, a device ID and this fragment. onDestroyView dismisses the
        // popup, and that call builds it first if it was never shown.
        val callback = OptionMenuCallback(
            countryCode = DeviceUtil.getLocale(requireContext()),
            deviceNumber = DeviceUtil.getUniqueDeviceIdAceClient(requireContext()),
            fragment = this,
        )
        HelpPopup(requireContext(), callback)
    }

    /**
     * Read once, on the first layout pass. layoutListener compares it with the bottom of the
     * visible frame to decide whether the keyboard is open.
     */
    private val screenHeight by lazy { binding.root.context.resources.displayMetrics.heightPixels }

    private fun createLoginViewModel(): NidLoginModalViewModel {
        val viewModelStoreOwner = this
        // The store is this fragment's own. Fragment implements
        // HasDefaultViewModelProviderFactory, so the cast yields the fragment's default factory.
        // .value resolves the inner lazy at once, and the outer lazy keeps one instance per
        // fragment.
        return createViewModelLazy(NidLoginModalViewModel::class, { viewModelStoreOwner.viewModelStore }) {
            (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory
        }.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "called onCreate(savedInstanceState)")
        // This must run in onCreate, before onCreateDialog reads theme, so the dialog is built
        // with NidLoginTheme.
        setStyle(DialogFragment.STYLE_NORMAL, com.naver.naveraudio.R.style.NidLoginTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        NidLog.d(TAG, "called onCreateDialog(savedInstanceState)")
        // Creating the BottomSheetDialog here lets the behavior be set before it is shown. With
        // skipCollapsed, a drag down hides the sheet instead of stopping at a collapsed height,
        // and hiding cancels the dialog, which reaches onCancel.
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.isDraggable = true // 모달 드래그로 모달을 닫을 수 있는지 여부 결정
            behavior.state = BottomSheetBehavior.STATE_EXPANDED // 모달의 초기 높이 결정
            behavior.skipCollapsed = true // 초기 접힘 상태 생략
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        NidLog.d(TAG, "called onCreateView(inflater, container, savedInstanceState)")
        // attachToParent is false because the dialog adds the returned root itself.
        return LoginModalBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NidLog.d(TAG, "called onViewCreated(view, savedInstanceState)")
        // Reads the expired-session values before setupViews, because setupViews uses them to
        // prefill the ID and show the toast.
        activityViewModel.fetchDataWhenExpiredCase().also {
            prefilledId = it.first
            toastMessage = it.second
            isSimpleLoginEnabled = it.third
        }
        setupViews()
        observeViewModel()
        NidNelo.log("NaverLogin::called $TAG in Tutorial")
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "called onPause()")
        // Removed here and added again in onResume, so the listener runs only while the fragment
        // is resumed.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "called onResume()")
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NidLog.d(TAG, "called onDestroyView()")
        // Dismissed before the binding is cleared.
        popupMenu.dismiss() // 팝업 창 종료
        _binding = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged()")
        NidLog.d(TAG, "onConfigurationChanged() | newConfig : $newConfig")
        // Any configuration change delivered while the sheet is shown closes it and reports cancel
        // to the host; the form is not laid out again. This callback runs only for changes that
        // the activity handles itself.
        dismissAllowingStateLoss()
        activityViewModel.onCancel()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        NidLog.d(TAG, "called onCancel(dialog)")
        // Runs for back press, an outside tap and drag-to-hide. dismissAllowingStateLoss on the
        // success paths does not cancel, so those paths do not also report onCancel.
        activityViewModel.onCancel()
    }

    companion object {
        private const val TAG = "NidLoginModalView"
        private const val RESULT_TEXT = " RESULT_TEXT" // 웹 로그인 실패 메세지 키값
        /**
         * Custom result codes from the web browser activity, handled in webBrowserLauncher.
         */
        private const val RESULT_ERROR_USER_BLOCK = 710
        private const val RESULT_ERROR_USER_RECOVER = 711
        private const val RESULT_SUCCESS_WEB_AUTH = 720
    }

    /**
     * Wires up every form widget. prefilledId and toastMessage must already be set by
     * onViewCreated.
     */
    private fun setupViews() = with(binding) {
        ModalViewSetup.setup(this@NidLoginModalFragment)
        headerView.setOption(LoginType.LOGIN, object : NidModalHeaderView.ClickCallback {
            override fun onClick(view: View) {
                NidLog.d(TAG, "called onClickOption()")
                NidNClicks.send("modallog.menuopen")
                // Rotates the option icon, then shows the popup anchored to the tapped view.
                headerView.setOptionIconRotation(180f)
                popupMenu.showAt(view)
            }
        })
        // The login button is enabled or disabled as the form becomes valid or invalid. The
        // keyboard DONE action below calls login() without this check.
        loginFormView.setCallback(object : NidLoginFormView.FormCallback {
            override fun onFormInvalid() {
                loginButton.isEnabled = false
            }

            override fun onFormValid() {
                loginButton.isEnabled = true
            }

            override fun onViewFocused(view: View) {
                NidLog.d(TAG, "called onFocusable()")
                val imm = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                // Focusing a field shows the keyboard and also collapses the social buttons.
                hideSocialContainer()
            }
        })
        loginFormView.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            // 키보드의 '확인' 버튼 누를 때 로그인
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                login()
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })
        loginButton.apply {
            setText(com.naver.naveraudio.R.string.nid_modal_login)
            setOnClickListener { login() }
        }

        // Social buttons appear only when the device is not Korean, social login is enabled and
        // IDP is initialized. Otherwise only the separator is hidden and the toggle gets no
        // listener.
        if (!DeviceUtil.isKorean(context) && NaverLoginSdk.isEnableSocialLogin()
            && NaverLoginSdk.isIDPInitialized()
        ) {
            socialSeparationLine.visibility = View.VISIBLE
            socialButtonContainer.run {
                // The container receives the launchers, which were registered as property
                // initializers; registerForActivityResult must be called before the fragment is
                // started.
                setGoogleLauncher(googleLoginLauncher)
                setLineLauncher(lineLoginLauncher)
                setFacebookLauncher(facebookLoginLauncher)
            }

            socialToggleButton.setOnClickListener { showOrHideSocialContainer() }
        } else {
            socialSeparationLine.visibility = View.GONE
        }
        // 만료 케이스에서 전달된 아이디 prefill값 표시
        val id = prefilledId
        if (id?.isNotEmpty() == true) {
            loginFormView.setId(id)
        }
        // 만료 케이스에서 전달된 토스트 메세지 표시
        val message = toastMessage
        if (message?.isNotEmpty() == true) {
            toast.show(message)
        }
        // The same call runs again in layoutListener after each keyboard close.
        loginFormView.disableTouchFocus()
    }

    private fun showOrHideSocialContainer() {
        NidLog.d(TAG, "called showOrHideSocialContainer()")
        // The arrow rotation is the only record of whether the container is open: 0 means closed
        // and 180 means open. Any other value does nothing.
        val rotation = binding.socialArrowIcon.rotation // 0.0f or 180.0f
        NidLog.d(TAG, "showOrHideSocialContainer() | rotation : $rotation")
        if (rotation == 0.0f) {
            showSocialContainer()
        } else if (rotation == 180.0f) {
            hideSocialContainer()
        }
    }

    private fun showSocialContainer() = with(binding) {
        NidLog.d(TAG, "showSocialContainer() | 소셜로그인 컨테이너를 노출한다.")
        socialArrowIcon.rotation = 180f
        socialButtonContainer.visibility = View.VISIBLE
        socialToggleText.text = root.context.getString(com.naver.naveraudio.R.string.nid_modal_social_hide)
        // 키패드 닫기
        val inputMethodManager = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Opening the social buttons also hides the keyboard, using the root view's window token.
        inputMethodManager.hideSoftInputFromWindow(root.windowToken, 0)
    }

    private fun hideSocialContainer() = with(binding) {
        NidLog.d(TAG, "hideSocialContainer() | 소셜로그인 컨테이너를 노출하지않는다.")
        // Unlike showSocialContainer, this leaves the keyboard alone, since it is called on field
        // focus while the keyboard is being shown.
        socialArrowIcon.rotation = 0f
        socialButtonContainer.visibility = View.GONE
        socialToggleText.text = root.context.getString(com.naver.naveraudio.R.string.nid_modal_social)
    }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        NidLog.d(TAG, "called OnGlobalLayoutListener")
        val visibleFrame = Rect()
        // getWindowVisibleDisplayFrame excludes the area covered by the keyboard, so its bottom
        // moves up when the keyboard opens.
        binding.root.getWindowVisibleDisplayFrame(visibleFrame)
        // An open keyboard shrinks the visible frame. With screenHeight 2400, a frame bottom of 1500
        // counts as open, and 2400 counts as closed. isKeyboardOpen makes the close actions run
        // once per close rather than on every layout pass.
        if (screenHeight <= visibleFrame.bottom) { // 키보드가 닫힌 상태
            if (isKeyboardOpen) {
                NidLog.d(TAG, "키보드 닫힘")
                isKeyboardOpen = false
                // On close, the popup is dismissed and touch focus is disabled again. On open,
                // only the flag is set.
                popupMenu.dismiss()
                binding.loginFormView.disableTouchFocus()
                binding.loginFormView.clearFocus()
            }
        } else { // 키보드가 열린 상태
            if (!isKeyboardOpen) {
                NidLog.d(TAG, "키보드 열림")
                isKeyboardOpen = true
            }
        }
    }

    private fun observeViewModel() = with(loginViewModel) {
        // Every observer except isGuideFindIdModal resets the button text that login() changed to
        // the processing label. When the value is false, only the text is reset and the sheet
        // stays open.
        isLoginCompleted.observe(this@NidLoginModalFragment) { isCompleted ->
            binding.loginButton.setText(com.naver.naveraudio.R.string.nid_modal_login)
            if (isCompleted) {
                NidNelo.log("NaverLogin::Successful Login in $TAG when Tutorial Scenario")
                dismissAllowingStateLoss()
                activityViewModel.onSuccess()
                NidAppContext.toast(requireContext().getString(com.naver.naveraudio.R.string.nid_login_success))
            }
        }
        webViewUrl.observe(this@NidLoginModalFragment) {
            binding.loginButton.setText(com.naver.naveraudio.R.string.nid_modal_login)
            // A null URL only resets the text. Otherwise the web activity gets the ID typed so far
            // and the view model's loginType, and its result returns to webBrowserLauncher.
            it?.let { url ->
                NidWebBrowserActivity.getIntent(
                    requireContext(),
                    url,
                    binding.loginFormView.getIdInput(),
                    loginType,
                ).also { webIntent ->
                    startWebLauncher(webIntent)
                }
            }
        }
        errorMessage.observe(this@NidLoginModalFragment) {
            binding.loginButton.setText(com.naver.naveraudio.R.string.nid_modal_login)
            // Null, empty or whitespace-only messages show nothing.
            if (!it.isNullOrBlank()) {
                toast.show(it)
            }
        }
        isGuideFindIdModal.observe(this@NidLoginModalFragment) {
            // Shown only when isSocialLoginAvailable is true. Tapping the toast asks the host for
            // FIND_ID and then closes the sheet.
            if (it && isSocialLoginAvailable) {
                toast.show(Html.fromHtml(binding.root.context.getString(com.naver.naveraudio.R.string.nid_modal_login_id_exist))) { view ->
                    activityViewModel.onTransaction(LoginType.FIND_ID)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Reads both fields, then clears the password and the focus before any check. A blocked
     * attempt therefore still leaves the password empty.
     */
    private fun login() {
        NidNClicks.send("modallog.login")
        val id: String = binding.loginFormView.getIdInput()
        val pw: String = binding.loginFormView.getPasswordInput()
        binding.loginFormView.clearPasswordInput()
        binding.loginFormView.clearFocus()
        // 키패드 닫기
        val imm = binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
        // Each of the two checks below shows a toast, returns early and leaves the button text
        // unchanged. One catches an app installed on external storage; the other catches an ID
        // already at the simple-login maximum.
        if (loginViewModel.isInstalledExternalStorage()) {
            toast.show("현재 앱이 외장 메모리에 설치되어 간편 로그인을 이용할 수 없습니다.\n앱을 내장 메모리로 이동하고 간편 로그인을 이용하시겠습니까?")
            return
        } else if (loginViewModel.isAlreadySimpleLoginMaximum(id)) {
            toast.show(binding.root.context.getString(com.naver.naveraudio.R.string.nid_login_message_simple_login_maximum))
            return
        }
        // The processing label stays until an observer in observeViewModel resets it.
        binding.loginButton.setText(com.naver.naveraudio.R.string.nid_modal_login_processing)
        val context = binding.root.context
        // noCookie comes from isSimpleLoginEnabled. otp takes getUniqueDeviceIdAceClient, and
        // otpSecret takes OTPUtil.getOTP, the same value the IDP launchers send as accessToken.
        loginViewModel.loginAndGetToken(
            id = id,
            password = pw,
            deviceId = DeviceUtil.getUniqueDeviceId(context),
            otp = DeviceUtil.getUniqueDeviceIdAceClient(context),
            otpSecret = OTPUtil.getOTP(context),
            locale = DeviceUtil.getLocale(context),
            noCookie = isSimpleLoginEnabled,
            broadcastSender = tokenHelper,
        )
    }
}
