/*
 * Binds a content-recommendation model to a recycler item: it fills the title texts, shows up to
 * four channel slots or an empty-state panel, and wires the click handlers. Clicks either go to
 * the model's eventDelegator as events or open ManageInterestsActivity directly, depending on
 * login state. Most handlers also log two EventTracker entries. One is keyed by templateId, the
 * other under "index" with a templateId-based label. The empty panel's texts use the login state
 * at bind time, but the manage-interest button checks it again when clicked.
 */
package com.naver.naveraudio.ads.components.contentsRecommendation

import android.view.View
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import com.naver.naveraudio.ads.event.ADSContentsRecommendationMoreEvent
import com.naver.naveraudio.ads.event.ADSRequestComponentEvent
import com.naver.naveraudio.ui.interests.ManageInterestsActivity
import app.databinding2.ChannelItemBinding6 as ChannelItemBinding
import app.databinding2.RecommendationBinding
import app.binding3.TextViewBindings
import app.image.ImageSizeSpec
import app.image.setScaledImage
import app.login3.LoginManager2 as LoginManager
import app.util2.EventTracker

class ContentsRecommendationHolder(itemView: View) : ViewHolder<ContentsRecommendationModel>(itemView) {

    val binding = RecommendationBinding.bind(itemView)

    override fun bind(model: ContentsRecommendationModel) {
        val resources = itemView.resources
        val context = itemView.context

        binding.apply {
            // Texts
            tvTitle1.text = model.title1
            TextViewBindings.setTextOrHide(tvTitle2, model.title2)
            // The subtitle is shown only when subTitle1 is non-null and not blank, so null or "  "
            // gives GONE. The text is still assigned either way.
            tvSubtitle.visibility =
                model.subTitle1?.let { if (it.isNotBlank()) View.VISIBLE else View.GONE }
                    ?: View.GONE
            tvSubtitle.text = model.subTitle1

            // Button
            btnManageInterest.setOnClickListener {
                // Login is read at click time here. A logged-out user gets an
                // ADSContentsRecommendationMoreEvent, and nothing happens if eventDelegator is
                // null.
                if (!LoginManager.isLoggedIn) {
                    model.eventDelegator?.onEvent(ADSContentsRecommendationMoreEvent())
                } else {
                    ManageInterestsActivity.start(itemView.context, true, false)
                }

                EventTracker.trackEvent(
                    model.screen,
                    model.templateId,
                    "preferenceCategory"
                )

                // The second entry uses a composed label, e.g. templateId "T1" gives "T1_setting".
                EventTracker.trackEvent(
                    model.screen,
                    "index",
                    "${model.templateId}_setting"
                )
            }

            // Item list
            val channelViewBindingList = listOf(channel1, channel2, channel3, channel4)
            // isNullOrEmpty treats null and an empty list alike. Otherwise a slot is visible only
            // when its index is below the content count, so two contents show channel1 and
            // channel2 and hide the rest.
            if (!model.contents.isNullOrEmpty()) {
                containerRecommendationEmpty.root.visibility = View.GONE
                channelViewBindingList.forEachIndexed { index, view ->
                    view.visibility =
                        if (index < (model.contents?.size ?: 0)) View.VISIBLE else View.GONE
                }
            } else {
                containerRecommendationEmpty.root.visibility = View.VISIBLE
                channelViewBindingList.forEach { it.visibility = View.GONE }
            }

            // zip stops at the shorter list, so contents beyond the fourth are dropped and unused
            // slots get no item binding.
            model.contents?.zip(channelViewBindingList)?.forEachIndexed { index, pair ->
                val content = pair.first
                // This local binding shadows the holder's binding inside the lambda.
                val binding = ChannelItemBinding.inflate(pair.second)

                binding.thumbnailImage.setScaledImage(
                    content.image.url,
                    ImageSizeSpec.A_300
                )
                binding.channelNameText.text = content.title

                // itemIndex is 1-based (index + 1), and pageIndex falls back to -1 when segment is
                // null.
                binding.root.setOnClickListener {
                    model.eventDelegator?.onEvent(
                        ADSClickEvent(
                            url = content.image.link,
                            templateId = model.templateId,
                            screenName = model.screen,
                            componentName = "content",
                            itemIndex = index + 1,
                            pageIndex = model.segment?.index ?: -1
                        )
                    )
                }
            }

            // Empty view of item list
            val isLogin = LoginManager.isLoggedIn
            // Login state is sampled once at bind time, so these texts and listeners stay until
            // the next bind. Both branches replace the empty button's listener.
            if (isLogin) {
                TextViewBindings.setHtmlText(containerRecommendationEmpty.emptyTitle, resources.getString(R.string.please_tell_your_interests)
                )
                TextViewBindings.setHtmlText(containerRecommendationEmpty.emptySubtitle, resources.getString(R.string.nicola_recommends_channels)
                )
                containerRecommendationEmpty.emptyButton.text =
                    resources.getString(R.string.request_recommendation)
                containerRecommendationEmpty.emptyButton.setOnClickListener {
                    ManageInterestsActivity.start(itemView.context, true, false)
                    EventTracker.trackEvent(model.screen, model.templateId, "preferenceCategory")
                    // The label embeds the page, e.g. templateId "T1" with segment index 2 gives
                    // "T1_pageNo=2_info_setting", or "T1_pageNo=-1_info_setting" without a
                    // segment.
                    EventTracker.trackEvent(
                        model.screen,
                        "index",
                        "${model.templateId}_pageNo=${model.segment?.index
                            ?: -1}_info_setting"
                    )
                }
            } else {
                TextViewBindings.setHtmlText(containerRecommendationEmpty.emptyTitle, resources.getString(R.string.please_tell_your_interests_not_login)
                )
                TextViewBindings.setHtmlText(containerRecommendationEmpty.emptySubtitle, resources.getString(R.string.nicola_recommends_channels_not_login)
                )
                containerRecommendationEmpty.emptyButton.text =
                    resources.getString(R.string.request_login_to_get_recommendation)
                containerRecommendationEmpty.emptyButton.setOnClickListener {
                    // Logged-out users are sent through the delegator instead of opening the
                    // interests screen.
                    model.eventDelegator?.onEvent(ADSContentsRecommendationMoreEvent())
                    EventTracker.trackEvent(
                        model.screen,
                        model.templateId,
                        "preferenceCategory"
                    )
                    EventTracker.trackEvent(
                        model.screen,
                        "index",
                        "${model.templateId}_pageNo=${model.segment?.index ?: -1}_info_setting"
                    )
                }
            }

            // More button
            model.segment?.also {
                // This is skipped when segment is null, so tvPageCount is not touched in that
                // case.
                buttonAitemsMore.tvPageCount.text =
                    resources.getString(R.string.format_contents_recommendation_count_safe, it.index, it.count)
            }
            TextViewBindings.setHtmlText(buttonAitemsMore.btnViewMore, context.getString(R.string.message_find_more))
            buttonAitemsMore.btnViewMore.setOnClickListener {
                // The requested component id is the part of segment.path after the last "/", e.g.
                // "a/b/c" gives "c", and it is "" with no segment. adapterPosition is read at
                // click time.
                model.eventDelegator?.onEvent(
                    ADSRequestComponentEvent(
                        model.segment?.path?.substringAfterLast("/") ?: "",
                        adapterPosition,
                        model.slotPosition
                    )
                )

                EventTracker.trackEvent(
                    model.screen,
                    model.templateId,
                    "more"
                )

                // The label has the same pageNo format as the empty-button label, ending in
                // "_more".
                EventTracker.trackEvent(
                    model.screen,
                    "index",
                    "${model.templateId}_pageNo=${model.segment?.index ?: -1}_more"
                )
            }
        }
    }
}
