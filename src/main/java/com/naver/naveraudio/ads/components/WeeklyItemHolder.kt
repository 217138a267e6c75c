/*
 * Binds one weekly-channel row and runs its subscribe button. bind pushes the model into the data
 * binding, loads the thumbnail, writes the date-and-count line into authorText, and installs a
 * click listener. A subscribe request is sent straight from the click, while an unsubscribe
 * request is sent from a callback handed to a dialog. Each request runs in GlobalScope off the UI
 * thread, and model changes and rebinding are posted back to the button's view. One exception
 * handler shared by both paths reports a failure through subscribeLiveData and turns the button
 * back on.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.setRoundBackground
import app.databinding2.HolderWeeklyItemBinding
import audiobook.event.RefreshMyPageEvent
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.network.getAudioClipApi
import app.tracking.Tracker
import app.util2.CountFormatter
import app.util2.DateUtils2
import app.util2.ErrorUiHelper
import app.util2.EventTracker
import app.util2.ResourceUtils
import ui.weekly.SubscribeData

class WeeklyItemHolder(itemView: View) : ViewHolder<WeeklyItemModel>(itemView) {
    val binding = HolderWeeklyItemBinding.bind(itemView)

    private fun setSubscribeCount(binding: HolderWeeklyItemBinding, model: WeeklyItemModel) {
        // A count of 0 gives an empty suffix, so only the relative date is shown; any other count
        // is formatted by CountFormatter and placed in the template.
        val subscribedCount = if (model.subscribedCount == 0) "" else {
            ResourceUtils.getFormattedString(R.string.template_weekly_subscribe_count,
                    CountFormatter.format(model.subscribedCount))
        }

        // This builds the same text as WeeklyItemModel.metaData, so a change to one format leaves
        // the two out of step.
        val subscribedCountText = DateUtils2.relativeDateText(model.recentlyApprovalEpisodeTimestamp) + subscribedCount
        binding.authorText.text = subscribedCountText
    }

    override fun bind(model: WeeklyItemModel) {
        binding.setWeeklyItem(model)

        PhotoInfraUrls.setScaledImage(binding.thumbnail, model.imageUrl, ImageSizeSpec.F_100_100)
        setSubscribeCount(binding, model)

        // The handler runs on a background thread when the request throws, so it posts the
        // re-enable to the view and sends SubscribeData(false, true) to the live data, if one is
        // set.
        val handler = CoroutineExceptionHandler { _, e ->
            model.subscribeLiveData?.postValue(SubscribeData(false, true))
            binding.subscribeButton.post { binding.subscribeButton.isEnabled = true }
        }

        binding.subscribeButton.setOnClickListener {
            if (model.isSubscribed.not()) {
                EventTracker.trackEventChecked(model.aceScreen, model.aceCategory, "follow")
                // Disabled before the request so repeated taps cannot send a second subscribe
                // while one is in flight. It is turned back on once the request finishes.
                binding.subscribeButton.isEnabled = false
                GlobalScope.launch(handler) {
                    // blockingGet() runs the request synchronously on the coroutine's background
                    // thread, not the UI thread.
                    val subscribeResponse = getAudioClipApi().postSubscribe(model.channelNo).blockingGet()

                    // When the server does not confirm the subscription, only the button is turned
                    // back on; the model and count stay as they were.
                    if (subscribeResponse.isSubscribed) {
                        // The count is raised locally rather than fetched again: 41 becomes 42,
                        // and setWeeklyItem redraws the row from the changed model.
                        binding.subscribeButton.post {
                            model.subscribeLiveData?.postValue(SubscribeData(false, false))

                            model.isSubscribed = true
                            binding.subscribeButton.isEnabled = true

                            ++model.subscribedCount
                            binding.setWeeklyItem(model)
                        }
                    } else {
                        binding.subscribeButton.post { binding.subscribeButton.isEnabled = true }
                    }

                    // This runs after either reply but not after an exception, because the handler
                    // takes over and skips the rest of the block.
                    Tracker.track(RefreshMyPageEvent())
                }
            } else {
                // The button is disabled only inside this callback, so it stays enabled while the
                // dialog is open.
                ErrorUiHelper.showUnsubscribeDialog(model.title1, binding.root.context, { dialog, id ->
                    binding.subscribeButton.isEnabled = false

                    EventTracker.trackEventChecked(model.aceScreen, model.aceCategory, "unfollow")

                    GlobalScope.launch(handler) {
                        val subscribeResponse = getAudioClipApi().postUnsubscribe(model.channelNo).blockingGet()

                        if (subscribeResponse.isSubscribed.not()) {
                            binding.subscribeButton.post {

                                // Unlike the subscribe path, this path also flips the button's own
                                // subscribed flag directly, before the rebind.
                                binding.subscribeButton.setSubscribed(!binding.subscribeButton.isSubscribed)
                                model.isSubscribed = false
                                binding.subscribeButton.isEnabled = true

                                --model.subscribedCount
                                binding.setWeeklyItem(model)
                            }
                        } else {
                            binding.subscribeButton.post { binding.subscribeButton.isEnabled = true }
                        }

                        Tracker.track(RefreshMyPageEvent())
                    }
                })
            }
        }

        // The badge background is set again on every bind, after the listener is in place.
        binding.badge.setRoundBackground("#e24444", 10)
    }
}
