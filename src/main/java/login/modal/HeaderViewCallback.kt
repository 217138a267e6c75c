package login.modal

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import auth.model.LoginType2
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.login.ui.widget.NidModalHeaderView

/**
 * The simple-login modal's header option: it switches the host screen to the ID and password
 * login.
 */
class HeaderViewCallback(private val fragment: Fragment) : NidModalHeaderView.ClickCallback {
    override fun onClick(view: View) {
        ViewModelProvider(fragment.requireActivity())
            .get(NidModalViewActivityViewModel::class.java)
            .onTransaction(LoginType2.LOGIN)
    }
}
