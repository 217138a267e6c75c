/*
 * Connects a LockScreenViews instance to its inflated layout. Each view is looked up by resource
 * id in the source tree, cast to the field's type and stored in the target. Seven views get
 * listeners that forward to the target: six click listeners call onClick and one touch listener on
 * the pager calls onTouchViewPager. Each of those seven views is also kept here so that unbind can
 * detach its listener. unbind nulls every field set here and may be called only once.
 */
package com.naver.naveraudio.lockscreen;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.RiceCakeView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
public class LockScreenViews_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private LockScreenViews target;

    /**
     * Views held only so unbind can clear their listeners.
     */
    private View viewPlayBackButton;

    private View viewJumpBackButton;

    private View viewJumpForwardButton;

    private View viewLikeToggleContainer;

    private View viewPlayListToggleContainer;

    private View viewVoiceCommandButton;

    private View viewViewPager;

    /**
     * findRequiredView throws an exception naming the description string when the id is absent,
     * and castView throws when the view has another type, so a layout mismatch fails at binding
     * time rather than on first use.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public LockScreenViews_ViewBinding(final LockScreenViews target, View source) {
        this.target = target;

        // The root drag layout and the top container take no listener, so only the field is set.
        target.dragLayout = Utils.findRequiredViewAsType(source, R.id.lock_screen_root_layout, "field 'dragLayout'", LockScreenDragLayout.class);
        target.lockScreenTopContainer = Utils.findRequiredViewAsType(source, R.id.lock_screen_top_container, "field 'lockScreenTopContainer'", RelativeLayout.class);
        // Reused for every view that also needs a listener, so the same view can be stored in the
        // matching field.
        View view;
        view = Utils.findRequiredView(source, R.id.screen_lock_play_back_button, "field 'playBackButton' and method 'onClick'");
        target.playBackButton = Utils.castView(view, R.id.screen_lock_play_back_button, "field 'playBackButton'", RiceCakeView.class);
        viewPlayBackButton = view;
        // Rapid repeat clicks reach onClick once. All buttons share onClick, which has to tell
        // them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_lock_left_jump_button, "field 'jumpBackButton' and method 'onClick'");
        target.jumpBackButton = Utils.castView(view, R.id.screen_lock_left_jump_button, "field 'jumpBackButton'", ImageView.class);
        viewJumpBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_lock_right_jump_button, "field 'jumpForwardButton' and method 'onClick'");
        target.jumpForwardButton = Utils.castView(view, R.id.screen_lock_right_jump_button, "field 'jumpForwardButton'", ImageView.class);
        viewJumpForwardButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Text and image fields without listeners are bound in a single call.
        target.channelNameTextView = Utils.findRequiredViewAsType(source, R.id.lock_screen_clip_channel_name, "field 'channelNameTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lock_screen_like_toggle_container, "field 'likeToggleContainer' and method 'onClick'");
        target.likeToggleContainer = Utils.castView(view, R.id.lock_screen_like_toggle_container, "field 'likeToggleContainer'", FrameLayout.class);
        viewLikeToggleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_lock_play_list_toggle_container, "field 'playListToggleContainer' and method 'onClick'");
        target.playListToggleContainer = Utils.castView(view, R.id.screen_lock_play_list_toggle_container, "field 'playListToggleContainer'", FrameLayout.class);
        viewPlayListToggleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.episodeTitleTextView = Utils.findRequiredViewAsType(source, R.id.lock_screen_clip_episode_title, "field 'episodeTitleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lock_screen_view_pager, "field 'viewPager' and method 'onTouchViewPager'");
        target.viewPager = Utils.castView(view, R.id.lock_screen_view_pager, "field 'viewPager'", LockScreenViewPager.class);
        viewViewPager = view;
        // The boolean from onTouchViewPager goes back to Android; returning true means the pager's
        // own touch handling is skipped for that event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.onTouchViewPager(view, motionEvent);
            }
        });
        target.dimmedView = Utils.findRequiredView(source, R.id.lock_screen_dimmed_view, "field 'dimmedView'");
        target.playListRecyclerView = Utils.findRequiredViewAsType(source, R.id.lock_screen_play_list_recycler_view, "field 'playListRecyclerView'", RecyclerView.class);
        target.likeToggle = Utils.findRequiredViewAsType(source, R.id.screen_lock_like_toggle, "field 'likeToggle'", ToggleButton.class);
        target.playListToggle = Utils.findRequiredViewAsType(source, R.id.screen_lock_play_list_toggle, "field 'playListToggle'", ToggleButton.class);
        target.lockUnlockingTextView = Utils.findRequiredViewAsType(source, R.id.lock_screen_lock_unlocking_text_view, "field 'lockUnlockingTextView'", TextView.class);
        target.liveStatusImage = Utils.findRequiredViewAsType(source, R.id.iv_live_status, "field 'liveStatusImage'", ImageView.class);
        target.lockUnlockingImageView = Utils.findRequiredView(source, R.id.lock_screen_lock_unlocking_image_view, "field 'lockUnlockingImageView'");
        target.backgroundDraweeView = Utils.findRequiredViewAsType(source, R.id.lock_screen_background, "field 'backgroundDraweeView'", AudiSimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.voice_command_button, "field 'voiceCommandButton' and method 'onClick'");
        // Bound as a plain View, so the target can use only View methods on it.
        target.voiceCommandButton = view;
        viewVoiceCommandButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.clockDateContainerHasPermission = Utils.findRequiredView(source, R.id.lock_screen_clock_date_has_permission_container, "field 'clockDateContainerHasPermission'");
        target.clockDateContainerNoPermission = Utils.findRequiredView(source, R.id.lock_screen_clock_date_no_permission_container, "field 'clockDateContainerNoPermission'");
        // Each array pairs the has-permission and no-permission copies so that one update can
        // write both. arrayFilteringNull drops null entries, but required lookups never return
        // null, so every array holds two views.
        target.hourTextViews = Utils.arrayFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.lock_screen_time_hour, "field 'hourTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.lock_screen_time_hour_no_permission, "field 'hourTextViews'", TextView.class)});
        target.minTextViews = Utils.arrayFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.lock_screen_time_min, "field 'minTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.lock_screen_time_min_no_permission, "field 'minTextViews'", TextView.class)});
        target.dateTextViews = Utils.arrayFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.lock_screen_date, "field 'dateTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.lock_screen_date_no_permission, "field 'dateTextViews'", TextView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        LockScreenViews target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding no longer references the target.
        this.target = null;

        target.dragLayout = null;
        target.lockScreenTopContainer = null;
        target.playBackButton = null;
        target.jumpBackButton = null;
        target.jumpForwardButton = null;
        target.channelNameTextView = null;
        target.likeToggleContainer = null;
        target.playListToggleContainer = null;
        target.episodeTitleTextView = null;
        target.viewPager = null;
        target.dimmedView = null;
        target.playListRecyclerView = null;
        target.likeToggle = null;
        target.playListToggle = null;
        target.lockUnlockingTextView = null;
        target.liveStatusImage = null;
        target.lockUnlockingImageView = null;
        target.backgroundDraweeView = null;
        target.voiceCommandButton = null;
        target.clockDateContainerHasPermission = null;
        target.clockDateContainerNoPermission = null;
        target.hourTextViews = null;
        target.minTextViews = null;
        target.dateTextViews = null;

        // The anonymous listeners capture target, so removing them from the views lets the target
        // be released even if the views live on.
        viewPlayBackButton.setOnClickListener(null);
        viewPlayBackButton = null;
        viewJumpBackButton.setOnClickListener(null);
        viewJumpBackButton = null;
        viewJumpForwardButton.setOnClickListener(null);
        viewJumpForwardButton = null;
        viewLikeToggleContainer.setOnClickListener(null);
        viewLikeToggleContainer = null;
        viewPlayListToggleContainer.setOnClickListener(null);
        viewPlayListToggleContainer = null;
        viewViewPager.setOnTouchListener(null);
        viewViewPager = null;
        viewVoiceCommandButton.setOnClickListener(null);
        viewVoiceCommandButton = null;
    }
}
