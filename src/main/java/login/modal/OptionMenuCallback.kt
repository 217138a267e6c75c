package login.modal

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.login.popup.HelpPopup
import com.naver.naveraudio.R
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.ui.widget.NidModalHeaderView

/**
 * The login modal's help menu: each link opens its page of the login server, filled with the
 * locale and the device number; closing the menu turns the header's option icon back.
 */
class OptionMenuCallback(
    private val countryCode: String,
    private val deviceNumber: String,
    private val fragment: Fragment,
) : HelpPopup.HelpPopupCallback {

    override fun onSignUp() = openWebPage(R.string.signUpUrl)

    override fun onSearchPassword() = openWebPage(R.string.findPasswordUrl)

    override fun onSearchId() = openWebPage(R.string.findIdUrl)

    override fun onDismiss() {
        fragment.view?.findViewById<NidModalHeaderView>(R.id.loginModalHeader)?.setOptionIconRotation(0f)
    }

    private fun openWebPage(@StringRes urlFormat: Int) {
        val context = fragment.context ?: return
        val url = String.format(NidAppContext.getString(urlFormat), countryCode, deviceNumber)
        NLoginGlobalUIManager.startWebviewActivity(context, url, false)
    }
}
