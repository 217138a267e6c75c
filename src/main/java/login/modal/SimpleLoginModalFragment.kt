/*
 * Shows a bottom-sheet list of saved simple-login ids and drives sign-in, id removal and web
 * fallbacks from it. onViewCreated sets up the header, asks NidSimpleLoginModalViewModel for the
 * id list and subscribes to its LiveData. List taps and menu actions from SimpleLoginIdAdapter and
 * LoginMenuPopup call into that view model, and its results come back through the observers.
 * Outcomes reach the host through the activity-scoped NidModalViewActivityViewModel, usually right
 * after the sheet is dismissed. The binding exists only between onCreateView and onDestroyView, so
 * any lazy helper that reads it must first be used inside that window.
 */
package login.modal

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.ModalBinding
import app.login.popup.ConfirmPopup
import app.login.popup.LogoutPopup
import app.login.popup.LoginMenuPopup
import auth.model.LoginType2
import auth.model.SimpleLoginId
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.toast.NidCustomToast
import login.AppThemeIds
import com.naver.naveraudio.R
import login.broadcast.LoginBroadcaster
import adapter.SimpleLoginIdAdapter

class SimpleLoginModalFragment : BottomSheetDialogFragment() {

    // Binding

    private var binding: ModalBinding? = null

    // ViewModel - NidModalViewActivity와 공유

    private val activityViewModelLazy = activityViewModels<NidModalViewActivityViewModel>()
    
    /**
     * Scoped to this fragment, unlike the activity view model, so login state here is not shared
     * with the host.
     */
    private val simpleLoginViewModelLazy = viewModels<NidSimpleLoginModalViewModel>()
    
    // Toast 초기화
    private val customToastLazy = lazy { 
        // The lazy keeps the stub from being inflated twice; first access must happen while
        // binding is set, or the !! throws.
        binding!!.toastStub.inflate() as NidCustomToast
    }
    
    // Account Manager 초기화
    private val accountManagerLazy = lazy { LoginBroadcaster(requireContext()) }
    
    // WebView Launcher
    private val webViewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onWebViewResult(result)
    }
    
    // LogoutPopup 초기화

    private val accountListViewLazy = lazy { LogoutPopup(requireContext(), LogoutPopupCallback(this)) }

    /**
     * Each getter resolves its lazy on first read, so a dependency is created only when some path
     * needs it.
     */
    private val activityViewModel get() = activityViewModelLazy.value
    
    private val simpleLoginViewModel get() = simpleLoginViewModelLazy.value

    private val customToast get() = customToastLazy.value

    private val accountManager get() = accountManagerLazy.value

    private val accountListView get() = accountListViewLazy.value

    // LoginId Adapter Listener

    private val loginListener = object : SimpleLoginIdAdapter.Listener {

        override fun onSimpleLoginIdClick(simpleLoginId: SimpleLoginId) {
            val effectiveId = NidLoginManager.getEffectiveId() ?: ""
            // Both conditions must hold; a logged-in user tapping a different id still goes on to
            // loginByToken.
            if (NidLoginManager.isLoggedIn() && simpleLoginId.fullId == effectiveId) {
                customToast.show(binding!!.root.context.getString(R.string.ALREADY_LOGGED_ID))

                return
            }

            // Nothing is returned here: completion, web URLs, errors and token expiry arrive later
            // through the observers set up in observeViewModels.
            simpleLoginViewModel.loginByToken(
                simpleLoginId,
                DeviceUtil.getUniqueDeviceId(binding!!.root.context),
                DeviceUtil.getLocale(binding!!.root.context),
                broadcastSender = accountManager
            )
        }

    }

    // LoginId Menu Listener

    private val accountListener = object : LoginMenuPopup.LoginMenuPopupCallback {

        override fun onDismiss() {
        }

        override fun onDeleteSimpleLoginId(simpleLoginId: SimpleLoginId) {
            // An invalid stored token, checked against the device account list, leads to logout;
            // otherwise the account-info page opens with the locale and client device id filled
            // into the URL template in that order.
            if (simpleLoginViewModel.isInvalidateSimpleLoginToken(simpleLoginId, NidAccountManager.getAccountList())) {
                simpleLoginViewModel.logout(broadcastSender = accountManager)
            } else {
                val url = String.format(
                    binding!!.root.context.getString(R.string.NID_URL_ACCOUNT_INFO),
                    DeviceUtil.getLocale(context),
                    DeviceUtil.getUniqueDeviceIdAceClient(context)
                )

                // No id or login type is passed, unlike the webViewUrl path, which forwards the
                // view model's values.
                val intent = NidWebBrowserActivity.getIntent(requireContext(), url, null, null)

                launchWebView(intent)
            }
        }

        override fun onModifySimpleLoginId(simpleLoginId: SimpleLoginId) {
            NidNClicks.send("modalsso.acclistdel")

            // The token is removed only after the user confirms; cancelling just logs a click.
            ConfirmPopup(
                requireContext(),
                object : ConfirmPopup.ConfirmPopupCallback {
                    override fun onConfirm() {
                        NidNClicks.send("modalsso.popaccdel")

                        simpleLoginViewModel.deleteToken(
                            simpleLoginId.fullId,
                            DeviceUtil.getUniqueDeviceId(context)
                        )

                        // Logout follows only for the id flagged as logged in, so removing another
                        // saved id leaves the current session alone.
                        if (simpleLoginId.isLoggedIn) {
                            simpleLoginViewModel.logout(broadcastSender = accountManager)
                        }
                    }

                    override fun onCancel() {
                        NidNClicks.send("modalsso.popcnl")
                    }
                }
            ).show()
        }

        override fun onLoginSelected() {
            NidNClicks.send("modalsso.signout")

            // The logout popup is built on this first use and reused afterwards.
            accountListView.show()
        }

        override fun onMainAppLoginSelected() {
            NidNClicks.send("modalsso.otncheck")

            // Hands control back to the host, which switches to the OTN login flow.
            activityViewModel.onTransaction(LoginType2.OTN)
        }

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        NidLog.d("NidSimpleModalView", "called onCancel(dialog)")

        // A back press or outside tap is reported to the host as a cancelled login.
        activityViewModel.onCancel()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        NidLog.d("NidSimpleModalView", "called onConfigurationChanged()")
        NidLog.d("NidSimpleModalView", "onConfigurationChanged() | newConfig : $newConfig")

        // Any configuration change, such as rotation, closes the sheet and reports a cancel
        // instead of rebuilding it.
        dismissAllowingStateLoss()
        activityViewModel.onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NidLog.d("NidSimpleModalView", "called onCreate()")

        // The theme set here is what onCreateDialog reads through theme.
        setStyle(STYLE_NORMAL, AppThemeIds.THEME_LOGIN)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        NidLog.d("NidSimpleModalView", "called onCreateDialog()")

        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.isDraggable = true
            // Opening fully expanded with skipCollapsed means a downward drag hides the sheet
            // instead of stopping at a peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NidLog.d("NidSimpleModalView", "called onCreateView()")

        // Not attached to the container; the dialog adds the root view itself.
        binding = ModalBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the fragment does not hold views after they are gone; any binding!! use after
        // this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.headerView.setOption(LoginType2.SIMPLE, HeaderViewCallback(this))

        // LiveData replays its latest value to new observers, so observing after this call still
        // receives the fetched list.
        simpleLoginViewModel.fetchSimpleLoginIdList()

        observeViewModels()

    }

    // WebView 실행
    private fun launchWebView(intent: Intent) {
        webViewLauncher.launch(intent)
        // The transition override is applied right after launch so it affects the browser
        // activity's entry.
        if (LoginDefine.IS_TRANSITION_WEBVIEW) {
            requireActivity().overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    // ViewModel 관찰 설정
    private fun observeViewModels() {
        // Each emission builds a new adapter. With one id the singleIdView is shown, with three it
        // is hidden, and an empty list sends the host to the full login screen.
        simpleLoginViewModel.simpleLoginIdList.observe(this) { loginIdList: List<SimpleLoginId> ->
            if (loginIdList.isNotEmpty()){
                val adapter = SimpleLoginIdAdapter(loginIdList, loginListener, accountListener)
                binding!!.idListView.adapter = adapter

                // visibility 설정
                if (loginIdList.size == 1) {
                    binding!!.singleIdView.visibility = View.VISIBLE
                } else {
                    binding!!.singleIdView.visibility = View.GONE
                }
            } else {
                activityViewModel.onTransaction(LoginType2.LOGIN)
            }
        }

        simpleLoginViewModel.isLoginCompleted.observe(this) { aBoolean: Boolean ->
            if (aBoolean) {

                // The sheet closes first, then the host is told, then a success toast is shown
                // through the app context.
                dismissAllowingStateLoss()
                activityViewModel.onSuccess()
                NidAppContext.toast(requireContext().getString(R.string.TOAST_SIMPLE_SUCCESS_LOGIN))
            }
        }

        // A null URL means there is nothing to open and is ignored.
        simpleLoginViewModel.webViewUrl.observe(this) { url: String? ->
            if(url != null) {
                // The id and login type from the view model are passed on to the web browser
                // activity for this URL.
                val intent = NidWebBrowserActivity.getIntent(
                    requireContext(),
                    url,
                    simpleLoginViewModel.id,
                    simpleLoginViewModel.loginType
                )

                launchWebView(intent)
            }
        }

        simpleLoginViewModel.errorMessage.observe(this) { message: String? ->
            if(message != null && !message.isBlank())
                customToast.show(message)
        }

        simpleLoginViewModel.isExpiredToken.observe(this) { aBoolean: Boolean ->
            if (aBoolean) {
                // After dismissing, the host gets the id, message and isAuthOnly flag it needs to
                // handle the expired token.
                dismissAllowingStateLoss()
                activityViewModel.onExpiredToken(simpleLoginViewModel.id, simpleLoginViewModel.message, simpleLoginViewModel.isAuthOnly)
            }
        }
    }

    // WebView 결과 처리
    private fun onWebViewResult(result: ActivityResult) {
        // Result codes other than the two handled here are ignored and leave the sheet open.
        when (result.resultCode) {
            // 웹뷰 로그인 성공 결과 코드
            720 -> {
                dismissAllowingStateLoss()
                activityViewModel.onSuccess()
            }
            NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                // The failure text is shown only when present and non-empty; otherwise the failure
                // is silent.
                result.data?.getStringExtra(" RESULT_TEXT")?.let { text ->
                    if (text.isNotEmpty()) {
                        customToast.show(text)
                    }
                }
            }
        }
    }

    companion object
}
