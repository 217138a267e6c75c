/*
 * Row of three text links under the login form: find password, find ID and sign up. setupViews
 * fills in their text and accessibility descriptions from resources and wires each click to a
 * handler. Each handler first sends a statistics code through NidNClicks, choosing the LOG_ or
 * LEN_ variant depending on DeviceUtil.isKorean, and then opens the matching web page. All three
 * handlers share openWebPage, which formats the URL resource with the locale and device identifier
 * before starting the webview activity.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import binding.FoundAndJoinBinding
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.naver.naveraudio.R

class NidFoundAndJoinView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
	private lateinit var binding: FoundAndJoinBinding

	init {
		setupViews()
	}

	private fun setupViews() {
		binding = FoundAndJoinBinding.inflate(LayoutInflater.from(context), this, true)
		with(binding.findPasswordView) {
			// The text resource is parsed as HTML, so markup in it is rendered as styled text
			// rather than shown literally.
			text = Html.fromHtml(NidAppContext.getString(R.string.findPasswordText))
			contentDescription = NidAppContext.getString(R.string.findPasswordDescription)
			setOnClickListener {
				onFindPasswordClicked(this)
			}
		}
		with(binding.findIdView) {
			text = Html.fromHtml(NidAppContext.getString(R.string.findIdText))
			contentDescription = NidAppContext.getString(R.string.findIdDescription)
			setOnClickListener {
				onFindIdClicked(this)
			}
		}
		// Unlike the other two links, the sign-up text is left as the layout defines it; only the
		// description is set here.
		with(binding.signUpView) {
			contentDescription = NidAppContext.getString(R.string.signUpDescription)
			setOnClickListener {
				onSignUpClicked(this)
			}
		}
	}

	/**
	 * The resource must hold two placeholders, filled with the locale first and the device
	 * identifier second, in the same order as the footer links.
	 */
	private fun openWebPage(@StringRes stringId: Int) {
		val url = String.format(
			NidAppContext.getString(stringId),
			DeviceUtil.getLocale(context),
			DeviceUtil.getUniqueDeviceIdAceClient(context)
		)
		NLoginGlobalUIManager.startWebviewActivity(context, url, false)
	}

	private fun onFindPasswordClicked(view: TextView) {
		// The Korean check runs at click time, not once in setupViews.
		val nClick = if (DeviceUtil.isKorean(view.context)) NClickCode.LOG_SEARCH_PASSWORD else NClickCode.LEN_SEARCH_PASSWORD
		NidNClicks.send(nClick)

		// The statistics code is sent before the page opens, so it is recorded even if starting
		// the webview fails.
		openWebPage(R.string.findPasswordUrl)
	}

	private fun onFindIdClicked(view: TextView) {
		val nClick = if (DeviceUtil.isKorean(view.context)) NClickCode.LOG_SEARCH_ID else NClickCode.LEN_SEARCH_ID
		NidNClicks.send(nClick)

		openWebPage(R.string.findIdUrl)
	}

	private fun onSignUpClicked(view: TextView) {
		val nClick = if (DeviceUtil.isKorean(view.context)) NClickCode.LOG_SIGN_UP else NClickCode.LEN_SIGN_UP
		NidNClicks.send(nClick)

		openWebPage(R.string.signUpUrl)
	}
}
