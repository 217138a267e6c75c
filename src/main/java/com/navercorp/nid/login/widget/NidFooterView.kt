/*
 * Footer at the bottom of the login screen with two links that open web pages in a webview
 * activity. Each link builds its URL by formatting a string resource with the device locale and
 * DeviceUtil.getUniqueDeviceIdAceClient, then hands it to NLoginGlobalUIManager. The first link
 * and its divider are hidden when NidLoginManager reports no logged-in user. This is decided once
 * at construction, so later changes in login state are not reflected.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import binding.FooterBinding
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.naver.naveraudio.R

/**
 * 로그인 하단부에 나오는 뷰
 */
class NidFooterView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Nullable so it can be cleared on detach. setupViews works through a local copy, so the click
     * listeners do not depend on this field.
     */
    private var binding: FooterBinding? = null

    init {
        setupViews()
    }

    private fun setupViews() {
        val binding = FooterBinding.inflate(LayoutInflater.from(context), this, true).also {
            binding = it
        }

        binding.firstLinkView.setOnClickListener {
            openFirstWebPage()
        }
        binding.secondLinkView.setOnClickListener {
            openSecondWebPage()
        }
        if (!NidLoginManager.isLoggedIn()) {
            binding.firstLinkView.visibility = GONE
            binding.divider.visibility = GONE
        }
    }

    private fun openFirstWebPage() {
        // The resource string needs two placeholders, filled in order with the locale and then the
        // device identifier. If the string has more placeholders than arguments, String.format
        // throws.
        val url = String.format(
            NidAppContext.getString(R.string.footerFirstPageUrl),
            DeviceUtil.getLocale(context),
            DeviceUtil.getUniqueDeviceIdAceClient(context),
        )
        NLoginGlobalUIManager.startWebviewActivity(context, url, false)
    }

    private fun openSecondWebPage() {
        val url = String.format(
            NidAppContext.getString(R.string.footerSecondPageUrl),
            DeviceUtil.getLocale(context),
            DeviceUtil.getUniqueDeviceIdAceClient(context),
        )
        NLoginGlobalUIManager.startWebviewActivity(context, url, false)
    }

    // 뷰가 분리되면 binding을 해제합니다.
    override fun onDetachedFromWindow() {
        NidLog.d(TAG, "called onDetachedFromWindow()")
        super.onDetachedFromWindow()

        // setupViews runs only from init, so reattaching the view does not restore this field. The
        // inflated children stay in the layout either way.
        binding = null
    }

    companion object {
        private const val TAG = "NidLoginFooterView"
    }
}
