/*
 * Shows version details: the installed version name, a latest-version line when saved update info
 * exists, and entries for terms of use, privacy policy and licenses. Terms and privacy open in the
 * app's web view, while licenses are pushed onto MenuActivity through showFragment. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.naver.naveraudio.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.data.utils.NaverNoticeHelper
import com.naver.naveraudio.webview.AudiWebView
import com.nhn.android.navernotice.NaverNoticeData
import com.nhn.android.navernotice.NaverNoticeUtil
import app.databinding2.AppVersionInfoBinding
import app.main.BaseTabFragment
import app.util2.EventTracker
import app.util2.ResourceUtils

class VersionFragment : BaseTabFragment() {
    private var binding: AppVersionInfoBinding? = null
    private val requireBinding get() = binding!!
    override val pageName = "version"

    companion object {
        fun newInstance(): VersionFragment {
            val bundle = Bundle()
            val fragment = VersionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    fun isMainTab(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.updateSite("version")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AppVersionInfoBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.header.setOnClickListener(::onBackClicked)
        requireBinding.versionText.text = getString(R.string.current_version_cdata, MainApplication.getVersionName())
        // If update info was saved, an up-to-date app shows the latest-version text. An older app
        // shows the_latest_version_info filled with the update version. With no saved info, the
        // text stays as the layout sets it.
        val currentVersion = NaverNoticeHelper.isAppVersionLatest(context)
        if (NaverNoticeUtil.getSavedUpdateNoticeInfo(context) != null) {
            val stringFormat = resources.getString(R.string.the_latest_version_info)
            val naverNoticeInfo: NaverNoticeData = NaverNoticeUtil.getSavedUpdateNoticeInfo(context)!!
            val strVersionLastest = String.format(stringFormat, naverNoticeInfo.updateVersion)
            requireBinding.versionInfoText.text = if (currentVersion) ResourceUtils.getString5(R.string.the_latest_version) else strVersionLastest
        }

        // Links the header to the scroll view so it can react to scrolling.
        requireBinding.header.attachToScrollView(requireBinding.scrollView)
        requireBinding.termsOfUseView.setOnClickListener(::openTermsOfUse)
        requireBinding.privacyPolicyView.setOnClickListener(::openPrivacyPolicy)
        requireBinding.licenseInfoView.setOnClickListener(::openLicenses)
    }

    private fun goBack() {
        // Only a MenuActivity host is asked to go back; any other host leaves the click unhandled.
        val activity = activity as? MenuActivity
        activity?.onBackPressed()
    }

    private fun openLicenses(v: View) {
        val menuActivity = activity as? MenuActivity
        // Added through MenuActivity, so it stacks on this fragment and Back returns here.
        menuActivity?.showFragment(LicenseInfoFragment())
    }

    private fun onBackClicked(v: View) {
        // Only a view whose id is iv_back triggers going back; any other view passed here is
        // ignored.
        if (v.id == R.id.iv_back) {
            goBack()
        }
    }

    /**
     * Opens in the web view of the current host activity, like the privacy policy below.
     */
    private fun openTermsOfUse(v: View) {
        AudiWebView.open(activity, "https://accounts.example/mobile/user/help/termAgree.nhn?m=viewTermAgree1")
    }

    private fun openPrivacyPolicy(v: View) {
        AudiWebView.open(activity, "https://accounts.example/mobile/user/help/termAgree.nhn?m=viewTermAgree3")
    }
}
