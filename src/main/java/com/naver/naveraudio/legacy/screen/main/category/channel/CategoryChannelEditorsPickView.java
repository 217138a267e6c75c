package com.naver.naveraudio.legacy.screen.main.category.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.ChannelVO;

import app.category.channel.CategoryChannelEvents;
import app.databinding2.ChannelEditorPickBinding;
import app.util2.MathUtils;

/**
 * The editor's pick channel card above a category's channel list: the channel's cover, name,
 * provider and subscribers, and a subscribe button. A tap on the card opens the channel.
 */
public class CategoryChannelEditorsPickView extends FrameLayout {
    private final ChannelEditorPickBinding binding;
    @Nullable
    private ChannelVO channel;
    @Nullable
    private CategoryChannelEvents eventDelegate;

    public CategoryChannelEditorsPickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = ChannelEditorPickBinding.inflate(LayoutInflater.from(context), this, true);
        setOnClickListener(v -> {
            if (eventDelegate != null && channel != null) {
                eventDelegate.onSuggestChannelClick(channel);
            }
        });
        binding.subscribeButton.setOnClickListener(v -> {
            if (eventDelegate != null && channel != null) {
                eventDelegate.onSuggestFollowChanged(channel.getChannelNo(), channel.getChannelName(), !channel.isSubscribed());
            }
        });
    }

    public void setChannel(ChannelVO channel) {
        this.channel = channel;
        binding.setChannel(channel);
        binding.coverImage.setImageURI(channel.getImageUrl());
        binding.descriptionText.setText(channel.getChannelName());
        binding.nameText.setText(channel.getCpName());
        updateSubscriberCount(channel.isSubscribed(), channel.getSubscribedCount());
    }

    public void setEventDelegate(CategoryChannelEvents eventDelegate) {
        this.eventDelegate = eventDelegate;
    }

    /** The divider under the card shows while the channel is subscribed. */
    public void setDivider(Boolean isSubscribe) {
        binding.topDivider.setVisibility(Boolean.TRUE.equals(isSubscribe) ? View.VISIBLE : View.GONE);
    }

    public void updateSubscriberCount(boolean isSubscribe, int subscriberCount) {
        if (channel != null) {
            channel.setSubscribed(isSubscribe);
            channel.setSubscribedCount(subscriberCount);
        }
        binding.subscribeButton.setSubscribed(isSubscribe);
        binding.subtitleText.setText(getResources().getString(R.string.subscriber) + " " + MathUtils.formatInt(subscriberCount));
    }
}
