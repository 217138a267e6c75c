/*
 * Shows a one-time sign-in number, the account it belongs to and a shrinking countdown. Each
 * resume asks OneTimeLoginHandler for a number on the main thread, stores it in loginNumber, fills
 * the placeholders set in init and then collects the handler's countdown flow for that number. The
 * number and the started flag survive recreation through the saved-instance bundle. Both
 * coroutines run in scopes not tied to the lifecycle, so onPause cancels them by hand and the next
 * resume starts them again.
 */
package com.navercorp.nid.login.otn.ui

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window

import app.binding.ProgressScrollBinding

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.otn.OneTimeLoginHandler
import com.navercorp.nid.login.otn.OneTimeLoginNumber
import com.navercorp.nid.utils.AppUtil

import com.naver.naveraudio.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One-time Number Sign in 결과를 보여주는 Activity.
 *
 */
internal class NidOneTimeNumberActivity: NidActivityBase() {
    private lateinit var binding: ProgressScrollBinding
    // Save instance datas
    private val oneTimeLoginHandler:OneTimeLoginHandler = OneTimeLoginHandler()
    /**
     * Guards oneTimeLoginHandler.start so it runs once per activity instance, including after
     * recreation, since the flag is saved and restored.
     */
    private var isLoginActivityStarted = false
    /**
     * Latest number received; read by the countdown and written to the saved state.
     */
    private var loginNumber: OneTimeLoginNumber? = null

    /**
     * Handles for the running request and countdown coroutines, kept so onPause can cancel them.
     */
    private var numberJob: Job? = null
    private var countdownJob: Job? = null

    /**
     * 화면을 초기화 합니다.
     */
    private fun init() {
        binding.iconImage.setOnClickListener { finish() }
        binding.badgeImage.setOnClickListener {
            val url = String.format(NidAppContext.getString(R.string.otn_help_url_format), DeviceUtil.getLocale(this))

            NLoginGlobalUIManager.startWebviewActivity(this, url, false)
        }

        // Dashes stand in until showLoginNumber and updateCountdown replace them with real values.
        binding.subtitleText.text = String.format(NidAppContext.getString(R.string.otn_number_format), "----", "----")
        binding.messageText.text = String.format(NidAppContext.getString(R.string.otn_countdown_format), "--")
        binding.titleText.text = Html.fromHtml(String.format(NidAppContext.getString(R.string.otn_account_id_format), "--------"))

        setCancelableProgress(false)

        // The footer is hidden when AppUtil.isNaverApp reports true.
        if (AppUtil.isNaverApp(this)) {
            binding.footerView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(LOG_TAG, "onCreate()")
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ProgressScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(LOG_TAG, "onPause")
        numberJob?.cancel()
        countdownJob?.cancel()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Android calls this between onStart and onResume, so the restored flag is in place before
        // onResume checks it.
        loginNumber = savedInstanceState.getParcelable("LoginNumber") as OneTimeLoginNumber?

        isLoginActivityStarted = savedInstanceState.getBoolean("isLoginActivityStarted")
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(LOG_TAG, "onResume()")

        // A literal id type of OG closes the screen before any number is requested.
        if ("OG" == NidLoginManager.getIdType()) {
            finish()
            return
        }

        // start로 넘어온 경우에만 동작되도록함. 로그인 종료후 그냥 resume 되는 경우에는 호출 안되도록..
        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true
            oneTimeLoginHandler.start(this)
        }

        numberJob?.apply {
            if (isActive) NidLog.e(LOG_TAG, "Already loading One-time Number")
        }
        // A fresh number is requested on every resume, replacing any restored one once the call
        // returns.
        numberJob = CoroutineScope(Dispatchers.Main).launch {
            // 일회용 번호를 받아 화면에 표시하고 카운트다운을 시작한다.
            val number = oneTimeLoginHandler.requestOneTimeNumber(this@NidOneTimeNumberActivity)
            loginNumber = number
            showLoginNumber(number)
            // Starts only after loginNumber is set, because the countdown flow is built from it.
            startProgressCountdown()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("LoginNumber", loginNumber)
        outState.putBoolean("isLoginActivityStarted", isLoginActivityStarted)
    }

    private fun updateCountdown(time: Int) {
        // Progress is 1.5 times the remaining time, truncated: 7 gives 10.5, shown as 10.
        binding.progressBar.setProgress((time * 1.5f).toInt())
        // Negative times appear as 0 in the text, while the progress bar still receives the scaled
        // value.
        val countdown = if (time < 0) 0 else time
        binding.messageText.text = String.format(NidAppContext.getString(R.string.otn_countdown_format), countdown.toString())
    }

    private fun showLoginNumber(oneTimeNumber: OneTimeLoginNumber?) {
        oneTimeNumber?.also {
            val number = it.number
            val fullId = it.id
            val id = NaverAccount.getEffectiveIdFromFullId(fullId)

            // Only numbers of at least 8 characters are shown, split as the first four and the
            // next four: 12345678 becomes 1234 and 5678; shorter ones leave the dashes.
            if (number!=null && number.length >= 8) {
                binding.subtitleText.text = String.format(NidAppContext.getString(R.string.otn_number_format),
                    number.subSequence(0, 4),
                    number.subSequence(4, 8))
            }

            // The account line keeps its placeholder when no effective id can be derived from the
            // full id.
            if (id != null) {
                binding.titleText.text = Html.fromHtml(String.format(NidAppContext.getString(R.string.otn_account_id_format), id))
            }
        }
    }

    private fun startProgressCountdown() {
        // Collection runs on the main thread, so each emitted time updates the views directly.
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            // 남은 시간을 받아 프로그레스와 문구를 갱신한다.
            oneTimeLoginHandler.countdown(loginNumber).collect { time ->
                updateCountdown(time)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "NidOneTimeNumberActivity"
    }

}
