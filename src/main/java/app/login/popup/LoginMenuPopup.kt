/*
 * Shows an anchored menu whose layout depends on MenuType: a single logout action, a LOGIN menu
 * with three items, or a NON_TOKEN menu with two items. The init block inflates one layout, wires
 * its clicks and sets it as the window's content, so the type is fixed per instance. Every item
 * handler dismisses the window first and then calls one LoginMenuPopupCallback method, passing the
 * simpleLoginId given at construction where needed. Dismissal of any kind is reported through
 * onDismiss.
 */
package app.login.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ButtonBarBinding
import app.binding.NonTokenMenuBinding
import app.binding.TermsBinding
import auth.model.SimpleLoginId
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.utils.DimensionUtil
import com.naver.naveraudio.R

class LoginMenuPopup(
    private val context: Context,
    private val type: MenuType,
    private val simpleLoginId: SimpleLoginId,
    private val callback: LoginMenuPopupCallback
) {
    interface LoginMenuPopupCallback {
        fun onDismiss()

        fun onLoginSelected()
        fun onMainAppLoginSelected()
        fun onDeleteSimpleLoginId(simpleLoginId: SimpleLoginId)
        fun onModifySimpleLoginId(simpleLoginId: SimpleLoginId)
    }

    enum class MenuType {
        LOGIN,
        NON_TOKEN,
        LOGOUT
    }

    /**
     * Width is fixed at 156dp, and the window is focusable so it takes input focus while shown.
     * The background drawable is set later, per layout, in init.
     */
    private val popupWindow: PopupWindow = PopupWindow(context).apply {
        width = DimensionUtil.dpToPx(156f)
        isFocusable = true
        isTouchable = true
        setOnDismissListener {
            onDismissed()
        }
    }

    init {
        // The when covers all three MenuType values, so container is always assigned. Each branch
        // also sets the same popup background drawable.
        val container: ConstraintLayout = when (type) {
            MenuType.LOGOUT -> {
                ButtonBarBinding.inflate(LayoutInflater.from(context)).apply {
                    actionLayout.setOnClickListener(::onLogoutItemClick)
                }.also { binding ->
                    popupWindow.setBackgroundDrawable(
                        AppCompatResources.getDrawable(
                            binding.root.context,
                            R.drawable.popup_background
                        )
                    )
                }.root
            }

            MenuType.LOGIN -> {
                TermsBinding.inflate(LayoutInflater.from(context)).let { binding ->
                    binding.leftPanel.setOnClickListener(::onFirstItemClick)
                    binding.contentLayout.setOnClickListener(::onSecondItemClick)
                    // When isMainApp() is true, the subtitle is shown and the right panel starts
                    // main-app login. Otherwise the title is shown and the right panel asks the
                    // callback to delete the simpleLoginId.
                    if (isMainApp()) {
                        binding.subtitleText.visibility = View.VISIBLE
                        binding.rightPanel.setOnClickListener(::onThirdItemClick)
                    } else {
                        binding.titleText.visibility = View.VISIBLE
                        binding.rightPanel.setOnClickListener(::onFourthItemClick)
                    }

                    popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.drawable.popup_background))
                    binding.root
                }
            }

            MenuType.NON_TOKEN -> {
                NonTokenMenuBinding.inflate(LayoutInflater.from(context)).let { binding ->
                    binding.loginItem.setOnClickListener(::onNonTokenFirstClick)
                    // Same split as the LOGIN layout: with isMainApp() the action item starts
                    // main-app login, otherwise it deletes the simpleLoginId. Only the matching
                    // label is made visible.
                    if (isMainApp()) {
                        binding.mainAppLabel.visibility = View.VISIBLE
                        binding.actionItem.setOnClickListener(::onNonTokenSecondClick)
                    } else {
                        binding.deleteLabel.visibility = View.VISIBLE
                        binding.actionItem.setOnClickListener(::onNonTokenThirdClick)
                    }

                    popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.drawable.popup_background))
                    binding.root
                }
            }
        }

        popupWindow.contentView = container
    }

    /**
     * Invoked by the window's dismiss listener, so it also runs after every item handler's dismiss
     * call.
     */
    private fun onDismissed() {
        callback.onDismiss()
    }

    private fun onFirstItemClick(view: View) {
        popupWindow.dismiss()
        callback.onLoginSelected()
    }

    private fun onSecondItemClick(view: View) {
        popupWindow.dismiss()
        callback.onModifySimpleLoginId(simpleLoginId)
    }

    private fun onThirdItemClick(view: View) {
        popupWindow.dismiss()
        callback.onMainAppLoginSelected()
    }

    private fun onFourthItemClick(view: View) {
        popupWindow.dismiss()
        callback.onDeleteSimpleLoginId(simpleLoginId)
    }


    // 로그인 버튼 영역 클릭
    private fun onNonTokenFirstClick(view: View) {
        popupWindow.dismiss()
        callback.onLoginSelected()
    }

    // 액션 항목 영역 클릭
    private fun onNonTokenSecondClick(view: View) {
        popupWindow.dismiss()
        callback.onMainAppLoginSelected()
    }

    // 액션 항목 영역 클릭
    private fun onNonTokenThirdClick(view: View) {
        popupWindow.dismiss()
        callback.onDeleteSimpleLoginId(simpleLoginId)
    }

    // 로그아웃 버튼 클릭
    private fun onLogoutItemClick(view: View) {
        popupWindow.dismiss()
        callback.onModifySimpleLoginId(simpleLoginId)
    }

    private fun isMainApp(): Boolean {
        // True only when the login SDK's service code equals this fixed string. The result picks
        // the labels and handlers wired in init.
        return NaverLoginSdk.getServiceCode() == "naverapp"
    }

    fun showAtAnchor(anchorView: View){
        // Screen position: x is 112dp left of the anchor's left edge and y is 9.5dp below its
        // bottom. E.g. at density 2, an anchor at (500, 200) that is 100px tall gives (276, 319).
        val xOffset = -DimensionUtil.dpToPx(112f)
        val yOffset = anchorView.height + DimensionUtil.dpToPx(9.5f)
        val location = intArrayOf(0, 0)
        anchorView.getLocationOnScreen(location)

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + xOffset, location[1] +  yOffset)
    }
}
