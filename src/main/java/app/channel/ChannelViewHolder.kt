/*
 * Binds one ChannelVO into a list row: thumbnail, badges, title, provider, relative time,
 * subscriber count and a notification button. bindView sets every view and wires click listeners
 * that either go to the presenter or call the notification API. It then calls bindDetails, which
 * adds accessibility descriptions built from the values it has just set. The myPageMode flag
 * decides which secondary views show and which page name notification events carry. Notification
 * requests run on the io scheduler, and their outcome is reported through EventTracker and Tracker
 * instead of by redrawing the button.
 */
package app.channel

import android.content.Context
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.accessibility.AccessibilityState
import app.accessibility.AccessibilityUtils
import app.databinding2.ChannelItemBinding3 as ChannelItemBinding
import app.event3.CountedFlag
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.network.audioClipApi
import app.subscribe.ChannelEventListener
import app.tracking.Tracker
import app.ui.base.PresenterViewHolder
import app.util2.ApiErrorConverter
import app.util2.DateUtils2
import app.util2.EventTracker
import app.util2.MathUtils
import app.util2.ClickThrottle
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.vo.ChannelVO
import rx.scheduler.MainThreadScheduler
import io.reactivex.schedulers.Schedulers

open class ChannelViewHolder(itemView: View, delegate: ChannelEventListener) :
    PresenterViewHolder<ChannelVO, ChannelEventListener>(itemView, delegate) {
    private val binding = ChannelItemBinding.bind(itemView)

    /**
     * Defaults to true. setMyPageMode must be called before bindView for visibility to follow it,
     * while the click handler reads it again at click time.
     */
    private var myPageMode = true

    /**
     * Shared stateless binder that styles the notification button. It is applied only at bind
     * time, so a click does not change the button's look here.
     */
    private val notificationBinder: (Boolean?, ChannelItemBinding, Context) -> Unit = NotificationBinder.INSTANCE

    override fun bindView(item: ChannelVO, position: Int) {
        binding.apply {
            if (item.imageUrl != null) {
                PhotoInfraUrls.setScaledImage(sdvThumbnail, item.imageUrl, ImageSizeSpec.A_140)
            }

            // A completed channel always hides the new badge, whatever isNewChannel says. Only an
            // unfinished channel shows it when isNewChannel is true.
            if (item.isComplete) {
                ivNewChannel.visibility = View.GONE
                homeChannelComplete.visibility = View.VISIBLE
            } else {
                ivNewChannel.visibility = if (item.isNewChannel) View.VISIBLE else View.GONE
                homeChannelComplete.visibility = View.GONE
            }
            ivChannelUpdate.visibility = if (hasUpdate(item)) View.VISIBLE else View.GONE

            tvTitle.text = item.channelName
            tvProvider.text = item.cpName

            tvTime.text = String.format(
                "%s",
                DateUtils2.relativeDateText(item.recentEpisodeApprovalTimestamp)
            )
            tvSubscriber.text =
                resources.getString(R.string.subscriber) + " " + MathUtils.formatInt(item.subscribedCount)
            if (myPageMode) {
                ivPlayIcon.isSelected = true
                ivPlayIcon.visibility = View.VISIBLE
                tvDotClipInfo.visibility = View.VISIBLE
                tvSubscriber.visibility = View.VISIBLE
            } else {
                ivPlayIcon.visibility = View.GONE
                tvDotClipInfo.visibility = View.GONE
                tvSubscriber.visibility = View.GONE
            }
            btnSubscribeContainer.isSelected = true

            ivPlayIcon.setOnClickListener { view ->
                presenter.onChannelClick(item)
            }
            container.setOnClickListener {
                // Throttle check keyed on the row's root view, so a rapid repeat tap on the row is
                // dropped before reaching the presenter.
                if (!ClickThrottle.isClickAllowed(it.rootView)) return@setOnClickListener
                presenter.onChannelClicked(item)
            }
            notificationBinder(item.isNotification, this, itemView.context)
            btnNotification.setOnClickListener {
                // The target is the opposite of the current state, and null counts as off. For
                // example, null or false sends subscribe and true sends unsubscribe.
                val isTargetSubscribe = item.isNotification?.not() ?: true
                val pageName = if (myPageMode) {
                    "my_page_v2"
                } else {
                    "channel_notification_setting"
                }
                if (isTargetSubscribe) {
                    audioClipApi
                        .postSubscribeNotification(item.channelNo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.get())
                        .subscribe({
                            EventTracker.trackEventChecked(pageName, "subscribed", "push_on", )
                            Tracker.track(CountedFlag(it.isNotification, it.channelNo))
                        }, { e ->
                            if (ApiErrorConverter.convert(e).errorCode == HttpCode.Status.CONFLICT.code) {
                                EventTracker.trackEventChecked(pageName, "subscribed", "push_on", )
                                Tracker.track(CountedFlag(true, item.channelNo))
                            }
                        })
                } else {
                    audioClipApi
                        .postUnsubscribeNotification(item.channelNo)
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            EventTracker.trackEventChecked(pageName, "subscribed", "push_off", )
                            Tracker.track(CountedFlag(it.isNotification, it.channelNo))
                        }, { e ->
                            if (ApiErrorConverter.convert(e).errorCode == HttpCode.Status.CONFLICT.code) {
                                EventTracker.trackEventChecked(pageName, "subscribed", "push_off", )
                                Tracker.track(CountedFlag(false, item.channelNo))
                            }
                        })
                }
            }
            // Must run after the views above are set, since it reads ivNewChannel's visibility and
            // the texts of tvProvider, tvTime, tvSubscriber and tvTitle.
            bindDetails(binding);
        }

    }

    protected open fun hasUpdate(item: ChannelVO): Boolean {
        // True when there are updated episodes or when DateUtils2.daysSince gives zero or less.
        // For example, with a count of 0 and an approval day 0 days ago, the badge shows.
        return item.updatedEpisodeCount > 0 || DateUtils2.daysSince(item.recentEpisodeApprovalTimestamp) <= 0
    }

    private fun bindDetails(detail: ChannelItemBinding) {
        // Descriptions are only needed while touch exploration is on, so every other case returns
        // with the views' default descriptions untouched.
        if (AccessibilityState.INSTANCE.isTouchExplorationDisabled()) {
            return
        }
        // The new-channel label is added only when bindView made the badge visible, which excludes
        // completed channels.
        if (detail.ivNewChannel.visibility == View.VISIBLE) {
            AccessibilityUtils.setJoinedDescription(
                detail.ivNewChannel,
                resources.getString(R.string.new_channel)
            )
        }
        AccessibilityUtils.setJoinedDescription(detail.tvProvider,
            resources.getString(R.string.provider),
            detail.tvProvider.text)
        AccessibilityUtils.setJoinedDescription(detail.tvTime,
            resources.getString(R.string.update_date),
            detail.tvTime.text)
        AccessibilityUtils.setTextDescriptionAsButton(detail.tvSubscriber,
            detail.tvSubscriber.text,
            resources.getString(R.string.persons))
        AccessibilityUtils.setTextDescriptionAsButton(detail.btnSubscribeContainer,
            detail.tvTitle.text,
            resources.getString(R.string.msg_listen_continuously))
    }

    fun setMyPageMode(myPageMode: Boolean) {
        this.myPageMode = myPageMode
    }

    /**
     * Maps a nullable notification flag to the bell icon, text colour, background and label. Null
     * is styled the same as off.
     */
    private class NotificationBinder : (Boolean?, ChannelItemBinding, Context) -> Unit {
        override fun invoke(
            isNotification: Boolean?,
            binding: ChannelItemBinding,
            context: Context
        ) {
            val notificationOn = isNotification ?: false
            val icon = if (notificationOn) {
                R.drawable.ic_bell_on
            } else {
                R.drawable.ic_bell_off
            }
            val textColor = if (notificationOn) {
                ResourcesCompat.getColor(context.resources,
                    R.color.aBlue,
                    null)
            } else {
                ResourcesCompat.getColor(context.resources,
                    R.color.warm_grey_two,
                    null)
            }
            val buttonBackground = if (notificationOn) {
                ResourcesCompat.getDrawable(context.resources,
                    R.drawable.bg_channel_end_alarm_enabled,
                    null)
            } else {
                ResourcesCompat.getDrawable(context.resources,
                    R.drawable.bg_channel_end_alarm_disabled,
                    null)
            }
            val text =
                if (notificationOn) context.getString(R.string.notification_on) else context.getString(
                    R.string.notification_off)
            binding.apply {
                iconNoti.setImageResource(icon)
                textNoti.setTextColor(textColor)
                btnNotification.background = buttonBackground
                textNoti.text = text
            }
        }

        companion object {
            /**
             * A single instance is enough because invoke keeps no state between calls.
             */
            val INSTANCE = NotificationBinder()
        }

    }

}
