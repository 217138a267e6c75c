/*
 * Wraps an already inflated channel row whose root is a ConstraintLayout and exposes its twelve
 * required child views as final fields. The class offers only bind, so callers inflate the layout
 * themselves and pass its root in. bind looks up each child by id in a fixed order and hands the
 * results to the private constructor, which only stores them. If any child cannot be found,
 * binding stops with an exception that names the first id that failed.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.EndBadgeView;
import com.naver.naveraudio.ui.view.SubscribeButton;

public final class ChannelItemBinding7 implements ViewBinding {
    /**
     * Returned by getRoot. It is the same view that was passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SubscribeButton subscribeButton;

    @NonNull
    public final ConstraintLayout subscribeContainer;

    @NonNull
    public final EndBadgeView homeChannelComplete;

    @NonNull
    public final ImageView newChannelIcon;

    /**
     * A Space draws nothing, but bind still requires it like every other child.
     */
    @NonNull
    public final Space marginNegative;

    @NonNull
    public final AudiSimpleDraweeView thumbnail;

    /**
     * Typed as ImageView although its id starts with tv_. The field type sets the cast applied to
     * the findChildViewById result, so the view in the layout must be an ImageView or bind throws
     * ClassCastException. The same holds for dotClipInfo.
     */
    @NonNull
    public final ImageView channelUpdate;

    @NonNull
    public final ImageView dotClipInfo;

    @NonNull
    public final ElleleTextView provider;

    @NonNull
    public final TextView subscriber;

    @NonNull
    public final TextView time;

    @NonNull
    public final ElleleTextView title;

    /**
     * Only bind calls this, and only after every argument has been checked for null, so no field
     * ever holds null.
     */
    private ChannelItemBinding7(@NonNull ConstraintLayout rootView,
            @NonNull SubscribeButton subscribeButton,
            @NonNull ConstraintLayout subscribeContainer, @NonNull EndBadgeView homeChannelComplete,
            @NonNull ImageView newChannelIcon, @NonNull Space marginNegative,
            @NonNull AudiSimpleDraweeView thumbnail, @NonNull ImageView channelUpdate,
            @NonNull ImageView dotClipInfo, @NonNull ElleleTextView provider,
            @NonNull TextView subscriber, @NonNull TextView time, @NonNull ElleleTextView title) {
        this.rootView = rootView;
        this.subscribeButton = subscribeButton;
        this.subscribeContainer = subscribeContainer;
        this.homeChannelComplete = homeChannelComplete;
        this.newChannelIcon = newChannelIcon;
        this.marginNegative = marginNegative;
        this.thumbnail = thumbnail;
        this.channelUpdate = channelUpdate;
        this.dotClipInfo = dotClipInfo;
        this.provider = provider;
        this.subscriber = subscriber;
        this.time = time;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks the children in the order written, so the id reported on failure is the earliest
     * missing one in that order. For example, if both tv_time and tv_title are absent, the
     * exception names tv_time.
     */
    @NonNull
    public static ChannelItemBinding7 bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.btn_subscribe;
            // findChildViewById searches beneath rootView, not rootView itself, and returns null
            // when no view carries the id.
            SubscribeButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
            if (subscribeButton == null) {
                break missingId;
            }

            id = R.id.btn_subscribe_container;
            ConstraintLayout subscribeContainer = ViewBindings.findChildViewById(rootView, id);
            if (subscribeContainer == null) {
                break missingId;
            }

            id = R.id.home_channel_complete;
            EndBadgeView homeChannelComplete = ViewBindings.findChildViewById(rootView, id);
            if (homeChannelComplete == null) {
                break missingId;
            }

            id = R.id.iv_new_channel;
            ImageView newChannelIcon = ViewBindings.findChildViewById(rootView, id);
            if (newChannelIcon == null) {
                break missingId;
            }

            id = R.id.margin_negative;
            Space marginNegative = ViewBindings.findChildViewById(rootView, id);
            if (marginNegative == null) {
                break missingId;
            }

            id = R.id.sdv_thumbnail;
            AudiSimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.tv_channel_update;
            ImageView channelUpdate = ViewBindings.findChildViewById(rootView, id);
            if (channelUpdate == null) {
                break missingId;
            }

            id = R.id.tv_dot_clip_info;
            ImageView dotClipInfo = ViewBindings.findChildViewById(rootView, id);
            if (dotClipInfo == null) {
                break missingId;
            }

            id = R.id.tv_provider;
            ElleleTextView provider = ViewBindings.findChildViewById(rootView, id);
            if (provider == null) {
                break missingId;
            }

            id = R.id.tv_subscriber;
            TextView subscriber = ViewBindings.findChildViewById(rootView, id);
            if (subscriber == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.tv_title;
            ElleleTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Assumes the layout root is a ConstraintLayout. Any other root type throws
            // ClassCastException here, even after every child was found.
            return new ChannelItemBinding7((ConstraintLayout) rootView, subscribeButton,
                    subscribeContainer, homeChannelComplete, newChannelIcon, marginNegative,
                    thumbnail, channelUpdate, dotClipInfo, provider, subscriber, time, title);
        }
        // Reached only through a break, so id still holds the value that failed. getResourceName
        // expands it to its full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers never receive a partly bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
