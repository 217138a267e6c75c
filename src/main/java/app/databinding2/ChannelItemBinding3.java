/*
 * Wraps a channel list item layout whose root is a RelativeLayout and exposes sixteen public view
 * fields: container is the root itself, and the other fifteen are children found by id. The static
 * bind method looks up each child in a fixed order, stops at the first one that is absent and
 * throws with that id's name. When all are found it passes them to the private constructor, which
 * only stores them. getRoot returns the same view that bind received.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.EndBadgeView;

public final class ChannelItemBinding3 implements ViewBinding {
    /**
     * The view passed to bind and returned by getRoot; it is the same object as container.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout btnNotification;

    @NonNull
    public final ConstraintLayout btnSubscribeContainer;

    /**
     * Not looked up by id: bind stores the root view here as well, so container and getRoot()
     * refer to one RelativeLayout.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Field types mirror the casts in bind, so changing a widget type in the layout means changing
     * both, or bind throws ClassCastException.
     */
    @NonNull
    public final EndBadgeView homeChannelComplete;

    @NonNull
    public final ImageView iconNoti;

    @NonNull
    public final ImageView ivChannelUpdate;

    @NonNull
    public final ImageView ivNewChannel;

    @NonNull
    public final ImageView ivPlayIcon;

    @NonNull
    public final AudiSimpleDraweeView sdvThumbnail;

    @NonNull
    public final TextView textNoti;

    @NonNull
    public final FrameLayout thumbnailContainer;

    @NonNull
    public final ImageView tvDotClipInfo;

    @NonNull
    public final ElleleTextView tvProvider;

    @NonNull
    public final TextView tvSubscriber;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final ElleleTextView tvTitle;

    /**
     * Takes the views in field order with the root first and performs no checks, relying on bind
     * to have found every child.
     */
    private ChannelItemBinding3(
            @NonNull RelativeLayout RelativeLayout, @NonNull LinearLayout linearLayout,
            @NonNull ConstraintLayout constraintLayout, @NonNull RelativeLayout relativeLayout,
            @NonNull EndBadgeView endBadgeView, @NonNull ImageView imageView, @NonNull ImageView imageView2,
            @NonNull ImageView imageView3, @NonNull ImageView imageView4,
            @NonNull AudiSimpleDraweeView audiSimpleDraweeView, @NonNull TextView textView,
            @NonNull FrameLayout frameLayout, @NonNull ImageView imageView5, @NonNull ElleleTextView elleleTextView,
            @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ElleleTextView elleleTextView2) {
        this.rootView = RelativeLayout;
        this.btnNotification = linearLayout;
        this.btnSubscribeContainer = constraintLayout;
        this.container = relativeLayout;
        this.homeChannelComplete = endBadgeView;
        this.iconNoti = imageView;
        this.ivChannelUpdate = imageView2;
        this.ivNewChannel = imageView3;
        this.ivPlayIcon = imageView4;
        this.sdvThumbnail = audiSimpleDraweeView;
        this.textNoti = textView;
        this.thumbnailContainer = frameLayout;
        this.tvDotClipInfo = imageView5;
        this.tvProvider = elleleTextView;
        this.tvSubscriber = textView2;
        this.tvTime = textView3;
        this.tvTitle = elleleTextView2;
    }

    @NonNull
    public static ChannelItemBinding3 bind(
            @NonNull View view) {
        // i always holds the id being looked up, so when a lookup fails, the exception after the
        // chain names exactly that id. For example, a layout without icon_noti leaves i at
        // R.id.icon_noti, and the message ends with that resource name.
        int i = R.id.btn_notification;
        // findChildViewById searches the children of view for the id and yields null when none
        // matches. The cast assumes the layout declares that widget type; a different type throws
        // ClassCastException.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_notification);
        if (linearLayout != null) {
            i = R.id.btn_subscribe_container;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings
                    .findChildViewById(view, R.id.btn_subscribe_container);
            if (constraintLayout != null) {
                // The root is cast without a lookup, so bind accepts only a view that is itself a
                // RelativeLayout; any other type throws ClassCastException before the remaining
                // lookups.
                RelativeLayout relativeLayout = (RelativeLayout) view;
                i = R.id.home_channel_complete;
                // Each successful lookup nests one level deeper, and this order decides which id
                // is reported when several are absent.
                EndBadgeView endBadgeView = (EndBadgeView) ViewBindings.findChildViewById(view, R.id.home_channel_complete);
                if (endBadgeView != null) {
                    i = R.id.icon_noti;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.icon_noti);
                    if (imageView != null) {
                        i = R.id.iv_channel_update;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_channel_update);
                        if (imageView2 != null) {
                            i = R.id.iv_new_channel;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_new_channel);
                            if (imageView3 != null) {
                                i = R.id.iv_play_icon;
                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_play_icon);
                                if (imageView4 != null) {
                                    i = R.id.sdv_thumbnail;
                                    AudiSimpleDraweeView audiSimpleDraweeView = (AudiSimpleDraweeView) ViewBindings.findChildViewById(view, R.id.sdv_thumbnail);
                                    if (audiSimpleDraweeView != null) {
                                        i = R.id.text_noti;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.text_noti);
                                        if (textView != null) {
                                            i = R.id.thumbnail_container;
                                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.thumbnail_container);
                                            if (frameLayout != null) {
                                                i = R.id.tv_dot_clip_info;
                                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.tv_dot_clip_info);
                                                if (imageView5 != null) {
                                                    i = R.id.tv_provider;
                                                    ElleleTextView elleleTextView = (ElleleTextView) ViewBindings.findChildViewById(view, R.id.tv_provider);
                                                    if (elleleTextView != null) {
                                                        i = R.id.tv_subscriber;
                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_subscriber);
                                                        if (textView2 != null) {
                                                            i = R.id.tv_time;
                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_time);
                                                            if (textView3 != null) {
                                                                i = R.id.tv_title;
                                                                ElleleTextView elleleTextView2 = (ElleleTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                                                if (elleleTextView2 != null) {
                                                                    // Reached only when all fifteen lookups succeeded;
                                                                    // relativeLayout is passed twice, once as rootView
                                                                    // and once as container.
                                                                    return new ChannelItemBinding3(relativeLayout, linearLayout, constraintLayout, relativeLayout, endBadgeView, imageView, imageView2, imageView3, imageView4, audiSimpleDraweeView, textView, frameLayout, imageView5, elleleTextView, textView2, textView3, elleleTextView2);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here, and getResourceName turns the numeric id held
        // in i into its package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The class offers only bind, so a caller inflates the item layout itself and hands its root
     * to bind; getRoot then returns that root.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

}
