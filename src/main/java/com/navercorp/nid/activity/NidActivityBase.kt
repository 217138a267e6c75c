/*
 * Base activity that gives subclasses toast-based error reporting, a lazily built progress dialog
 * and a reusable popup, and applies SDK-wide settings during the lifecycle. The error helpers
 * reduce a LoginResultInfo or LoginErrorCode to a message string and pass it to
 * NidAppContext.toast, so NidAppContext.init must already have run. Each showPopup dismisses the
 * current popup before building the next, so at most one stays open. onCreate applies the SDK
 * theme mode before super.onCreate and locks orientation when configured, and onBackPressed and
 * finish add the back transition when it is enabled.
 */
package com.navercorp.nid.activity

import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.domain.vo.NidThemeMode
import com.navercorp.nid.popup.NaverCommonPopup
import com.navercorp.nid.progress.NidProgressDialog
import com.naver.naveraudio.R

/**
 * 모든 Activity의 기본 Base Activity
 * 1. 최상위 Activity로 구현됨.
 * 2. Progress 및 Popup을 제어한다.
 */
@Keep
open class NidActivityBase : ActivityBase() {

    /**
     * Created on first use, so an activity that never shows progress never builds the dialog, and
     * every progress overload shares this one instance.
     */
    private val progressDialog: NidProgressDialog by lazy { NidProgressDialog(this) }

    /**
     * Holds the last popup built by showPopup; it is reassigned on each call but never set back to
     * null.
     */
    private var popup: NaverCommonPopup? = null

    /**
     * @title 에러 메시지 출력
     * - title과 text가 모두 있을 경우 toast를 사용해서 text를 출력.
     */
    fun showErrorMessage(title: String?, text: String?) {
        // Toast 형태로 메시지를 보여준다.
        if (!title.isNullOrEmpty() && !text.isNullOrEmpty()) {
            // If either part is null or empty, nothing is shown; for example, a null title with
            // the text "Wrong password" shows no toast.
            NidAppContext.toast(text)
        }
    }

    /**
     * @param id 에러메시지를 resource로 얻기 위한 ID
     */
    fun showErrorMessage(@StringRes id: Int) {
        // Resolves the string through this activity's resources rather than through
        // NidAppContext.getString.
        NidAppContext.toast(resources.getString(id))
    }

    /**
     * @param info 특정 메시지를 전달 하는 경우 -> null 이면 공통 오류 메시지를 출력한다.
     */
    fun showErrorMessage(info: LoginResultInfo?) {
        // A non-null result text takes priority and goes to the title/text overload. That overload
        // still needs a non-empty title, so text with an empty title shows nothing and does not
        // fall back to the error code.
        info?.mResultText?.let {
            showErrorMessage(info.mResultTitle, it)
            return
        }

        // Reached when info is null or its result text is null; a null info maps to the generic
        // sign-in error code.
        val code = if (info == null) LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR else info.mErrorMsgCode
        showErrorMessage(code)
    }

    fun showErrorMessage(loginErrorCode: LoginErrorCode) {
        // getValue is given this activity as its argument to produce the message text.
        NidAppContext.toast(loginErrorCode.getValue(this))
    }

    // <editor-fold defaultstate="collapsed" desc="progress">
    fun showProgress(@StringRes id: Int) {
        progressDialog.showProgress(id)
    }

    /**
     * A call with only an id resolves to the one-parameter overload above rather than this one
     * with its default, and both end in the same dialog.
     */
    fun showProgress(@StringRes id: Int, listener: DialogInterface.OnCancelListener? = null) {
        progressDialog.showProgress(id, listener)
    }

    fun showProgress(msg: String) {
        progressDialog.showProgress(msg, null)
    }

    fun showProgress(msg: String, listener: DialogInterface.OnCancelListener? = null) {
        progressDialog.showProgress(msg, listener)
    }

    fun setCancelableProgress(cancel: Boolean) {
        progressDialog.setCancelable(cancel)
    }

    fun hideProgress() {
        progressDialog.hideProgress()
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="popup">
    @JvmOverloads
    fun showPopup(
        message: String,
        positiveText: Int = R.string.POSITIVE,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: Int? = R.string.NEGATIVE,
        negativeListener: DialogInterface.OnClickListener? = null
    ) {
        // Dismissing first keeps only one popup on screen before the reference is replaced by the
        // new one.
        popup?.dismiss()
        popup = NaverCommonPopup.Builder(this)
            .setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
            .apply {
                // Passing null for negativeText leaves the popup with only the positive button.
                if (negativeText == null) return@apply
                setNegativeButton(negativeText, negativeListener)
            }.create()
        popup?.show()
    }

    fun showPopup(
        @StringRes resourceId: Int,
        positiveText: Int = R.string.POSITIVE,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: Int? = R.string.NEGATIVE,
        negativeListener: DialogInterface.OnClickListener? = null
    ) {
        // Resolves the message through NidAppContext, not this activity, and then delegates to the
        // String form.
        showPopup(NidAppContext.getString(resourceId), positiveText, positiveListener, negativeText, negativeListener)
    }


    fun showPopup(
        @StringRes message: Int,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) {
        // Delegates to the String overload with two listeners, which fills in the default POSITIVE
        // and NEGATIVE labels.
        showPopup(NidAppContext.getString(message), positiveListener, negativeListener)
    }

    fun showPopup(
        message: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) {
        showPopup(message, R.string.POSITIVE, positiveListener, R.string.NEGATIVE, negativeListener)
    }

    fun dismissPopup() {
        // Leaves popup pointing at the dismissed instance; a later showPopup dismisses it again
        // before replacing it.
        popup?.dismiss()
    }
    // </editor-fold>

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Failures while setting the orientation are ignored.
        runCatching { super.setRequestedOrientation(requestedOrientation) }
    }

    /**
     * NightMode 를 반영하여 onCreate()를 override 한다
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NidLog.d(TAG, "called onCreate()")
        // NightMode 반영 여부에 따라 최초 setLocalNightMode() 설정을 해주어야 한다
        if (
            NaverLoginSdk.getThemeMode() != NidThemeMode.DEFAULT &&
            delegate.localNightMode != NaverLoginSdk.getThemeMode().mode
        ) {
            NidLog.d(TAG, "onCreate() | setLocalNightMode")
            // Setting localNightMode before super.onCreate lets the delegate apply it as the
            // activity is created, and recreate then restarts the activity under that mode. The
            // DEFAULT theme skips this branch, as does a delegate already on the wanted mode.
            delegate.localNightMode = NaverLoginSdk.getThemeMode().mode
            recreate()
        }
        super.onCreate(savedInstanceState)
        // The orientation is forced only after super.onCreate, and any failure while setting it is
        // swallowed by the setRequestedOrientation override above.
        if (LoginDefine.ORIENTATION_LOCK) {
            requestedOrientation = LoginDefine.ORIENTATION_LOCK_DIRECTION
        }
    }

    override fun onBackPressed() {
        // The transition override runs after the back handling and replaces the default animation
        // for this closing activity.
        super<ActivityBase>.onBackPressed()

        if (LoginDefine.TURN_ON_TRANSITION) {
            overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID)
        }
    }

    override fun finish() {
        // Calling overridePendingTransition right after finish applies the back animation to this
        // activity as it closes.
        super<ActivityBase>.finish()

        if (LoginDefine.TURN_ON_TRANSITION) {
            overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID)
        }
    }

    companion object {
        const val TAG = "NidActivityBase"
    }
}
