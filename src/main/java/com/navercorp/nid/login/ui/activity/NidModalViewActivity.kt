/*
 * Runs the login modal: it picks which login fragment to show, swaps fragments in the container
 * when the view model's callback asks, and finishes with a result code on success or cancel.
 * onCreate installs the fragment factory, inflates the layout, then wires the close button and the
 * callback. The first onResume shows the initial fragment, chosen from the "MODAL_VIEW_TYPE" extra
 * and the stored account count. A flag in the view model makes sure that first fragment is shown
 * only once.
 */
package com.navercorp.nid.login.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.Keep
import binding.BannerBorderDrawer
import app.fragments.AppFragmentFactory
import auth.model.LoginType2
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.ui.modal.NidModalViewCallback
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import login.broadcast.LoginBroadcaster
import login.modal.NidLoginModalFragment
import login.modal.SimpleLoginModalFragment

/**
 * 로그인 또는 간편로그인 모달 뷰를 시작하기 위한 역할을 합니다.
 */
@Keep
class NidModalViewActivity : NidActivityBase() {

    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if it is used outside
     * that window.
     */
    private var _binding: BannerBorderDrawer? = null
    private val binding get() = _binding!!

    /**
     * The view model outlives recreation of the activity, so its isAlreadyShowModalView flag keeps
     * its value.
     */
    private val viewModel by viewModels<NidModalViewActivityViewModel>()

    private val broadcastSender: LoginBroadcaster by lazy {
        LoginBroadcaster(this@NidModalViewActivity)
    }

    private fun initObserver() {
        // Each callback method either finishes the activity with a result or replaces the fragment
        // in the container.
        viewModel.setCallback(
            object : NidModalViewCallback {
                override fun onCancel() {
                    NidLog.d(TAG, "NidModalViewCallback#onCancel()")
                    // MODAL_CANCEL (1003) is the cancel result, the same code the close button sets;
                    // success uses MODAL_SUCCESS (1001).
                    setResult(NidActivityResultCode.MODAL_CANCEL)
                    finish()
                }

                override fun onSuccess() {
                    NidLog.d(TAG, "NidModalViewCallback#onSuccess()")
                    setResult(NidActivityResultCode.MODAL_SUCCESS)
                    finish()
                }

                override fun onTransaction(type: LoginType2) {
                    when (type) {
                        LoginType2.SIMPLE -> {
                            // SIMPLE falls back to the full login modal when there are zero
                            // accounts, because the simple modal is shown only when at least one
                            // account exists.
                            val accountCount = NidAccountManager.getAccountCount()
                            if (accountCount > 0) {
                                showSimpleLoginModalView()
                            } else {
                                showLoginModalView()
                            }
                        }

                        else -> {
                            // Any type other than SIMPLE, including LOGIN, shows the full login
                            // modal.
                            showLoginModalView()
                        }
                    }
                }

                override fun onExpiredToken(
                    expiredAccessToken: String?,
                    expiredRefreshToken: String?,
                    isSimpleLogin: Boolean,
                ) {
                    // The full login modal is always shown here; the token values and
                    // isSimpleLogin are not read.
                    showLoginModalView()
                }
            }
        )
    }

    private fun initView() {
        // Closing gives the same cancel result as onCancel.
        binding.closeButton.setOnClickListener {
            setResult(NidActivityResultCode.MODAL_CANCEL)
            finish()
        }
    }

    private fun showLoginModalView() {
        // This is the AppFragmentFactory that onCreate installs, so the fragment is built by that
        // factory.
        val factory = supportFragmentManager.fragmentFactory
        val fragment = factory.instantiate(
            classLoader,
            NidLoginModalFragment::class.java.name
        )
        // replace removes any fragment already in the container and adds nothing to the back
        // stack; commitNow runs the change before the method returns.
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commitNow()
    }

    private fun showSimpleLoginModalView() {
        val factory = supportFragmentManager.fragmentFactory
        val fragment = factory.instantiate(
            classLoader,
            SimpleLoginModalFragment::class.java.name
        )
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commitNow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged(newConfig)")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set Custom Factory
        supportFragmentManager.fragmentFactory = AppFragmentFactory()
        // The factory must be set before super.onCreate, because the fragment manager restores
        // saved fragments during that call and uses its factory to do it.
        super.onCreate(savedInstanceState)

        _binding = BannerBorderDrawer.inflate(layoutInflater)
        setContentView(binding.root)

        // Set as Portrait_mode
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Both init calls come after setContentView, because initView reads the binding.
        initView()
        initObserver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding stops the activity from holding views after it is destroyed.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Because the flag lives in the view model, resuming again or after a rotation keeps the
        // current fragment instead of replacing it.
        if (viewModel.isAlreadyShowModalView) {
            return
        }

        viewModel.isAlreadyShowModalView = true

        // Expect extra value is a 'LoginType2' name
        when (intent.getStringExtra("MODAL_VIEW_TYPE")) {
            // The extra is matched against enum names: "SIMPLE" with two accounts shows the simple
            // modal, while a missing or unknown value shows the login modal.
            LoginType2.LOGIN.name -> {
                showLoginModalView()
            }

            LoginType2.SIMPLE.name -> {
                val accountCount = NidAccountManager.getAccountCount()
                if (accountCount > 0) {
                    showSimpleLoginModalView()
                } else {
                    showLoginModalView()
                }
            }

            else -> {
                showLoginModalView()
            }
        }
    }

    @Keep
    companion object {
        const val TAG = "NidModalViewActivity"

        fun getIntent(context: Context): Intent {
            // With one or more accounts the type is SIMPLE, otherwise LOGIN; onResume checks the
            // count again when it shows the fragment.
            val loginType = if (NidAccountManager.getAccountCount() > 0) {
                LoginType2.SIMPLE
            } else {
                LoginType2.LOGIN
            }

            return Intent(context, NidModalViewActivity::class.java).apply {
                putExtra("MODAL_VIEW_TYPE", loginType.name)
            }
        }

        /**
         * Any type can be passed, but onResume treats types other than LOGIN and SIMPLE as the
         * full login modal.
         */
        fun getIntent(context: Context, type: LoginType2): Intent {
            return Intent(context, NidModalViewActivity::class.java).apply {
                putExtra("MODAL_VIEW_TYPE", type.name)
            }
        }
    }
}
