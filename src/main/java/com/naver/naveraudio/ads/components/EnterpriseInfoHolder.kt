/*
 * Shows a collapsible block of company details plus a row of link buttons. The selected state of
 * ivToggleInfo records whether groupDetail is expanded, and tapping either the title or the toggle
 * icon flips both together. Each link button opens a fixed URL taken from string resources. The
 * model carries no data, so bind only wires up listeners.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.core.view.isVisible
import app.databinding2.DetailInfoBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolder

class EnterpriseInfoHolder(itemView: View) : ViewHolder<EnterpriseInfoModel>(itemView) {

    val binding: DetailInfoBinding = DetailInfoBinding.bind(itemView)

    override fun bind(model: EnterpriseInfoModel) {
        with(binding) {
            // The selection state is read from the view on every tap, so the title and the icon
            // stay in step whichever one is tapped.
            tvEnterpriseInfoTitle.setOnClickListener {
                if (ivToggleInfo.isSelected) {
                    ivToggleInfo.isSelected = false
                    groupDetail.isVisible = false
                } else {
                    ivToggleInfo.isSelected = true
                    groupDetail.isVisible = true
                }
            }
            ivToggleInfo.setOnClickListener {
                if (ivToggleInfo.isSelected) {
                    ivToggleInfo.isSelected = false
                    groupDetail.isVisible = false
                } else {
                    ivToggleInfo.isSelected = true
                    groupDetail.isVisible = true
                }
            }

            // Each call replaces the view's click listener, so binding again does not stack
            // handlers.
            binding.tvCheckEnterpriseInfo.setToUrlButton(R.string.url_check_enterprise_info)
            binding.tvViewPrivacyTerms.setToUrlButton(R.string.url_privacy_terms)
            binding.tvCustomerCenter.setToUrlButton(R.string.url_customer_center)
            binding.tvReportAndSolve.setToUrlButton(R.string.url_report_problems)
            binding.tvViewTermsOfService.setToUrlButton(R.string.url_terms_of_service)
            binding.tvNaverpayTermsOfService.setToUrlButton(R.string.url_naverpay_terms_of_service)
        }
    }
}
