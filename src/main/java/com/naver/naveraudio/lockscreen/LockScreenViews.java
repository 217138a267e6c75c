/*
 * Presents the lock-screen player UI over a PlaybackController model: layout views are bound to
 * fields, and public setters let a caller push clock, titles, artwork, play state and list
 * contents into them. bindActivity must run first, or init, which casts its context and delegates
 * to it. It creates the pager and play-list adapters, sets margins from the model's mute and
 * availability state, and starts the lock animation, and the update methods dereference those
 * adapters. Clicks on bound controls are dispatched to model calls in onClick, and touches on the
 * pager are forwarded to a gesture detector supplied separately. The dimmed overlay, the status
 * text and the lock/unlock icon animation move together between a locked and an unlocking state.
 */
package com.naver.naveraudio.lockscreen;

import static app.ext.ViewAnimationKt.setGone;
import static app.ext.ViewAnimationKt.setInvisible;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.facebook.drawee.interfaces.DraweeController;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.RiceCakeView;
import com.naver.naveraudio.lockscreen.playlist.LockScreenPlayListAdapter;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.accessibility.AccessibilityUtils;

import app.ui.base.ModelPresenter;

import app.util2.DisplayUtils;
import app.util2.EventTracker;
import app.util2.ResourceUtils;
import app.util2.ViewAnimations;

import app.playback.support.PlaybackController;

import app.theme.ThemePresets;
import app.theme.ThemeStyle;

import app.audio.ui.EdgeToEdgeActivity;

import app.audio.model.PlayItem;

import lockscreen.LockScreenPagerAdapter;

import playlist.PlayListItemListener;

import app.playback3.PlaybackSettings;

import java.util.List;

/**
 * Extends ModelPresenter so that getModel() supplies the PlaybackController that margin setup and
 * click handling read from and write to.
 */
public class LockScreenViews extends ModelPresenter<PlaybackController> {

    @BindView(R.id.lock_screen_background)
    AudiSimpleDraweeView backgroundDraweeView;

    /**
     * Each clock array pairs the view in the has-permission container with its twin in the
     * no-permission container, so updateClock writes both and whichever container is shown is
     * already current.
     */
    @BindViews({
            R.id.month,
            R.id.month_no_permission
    })
    TextView[] dateTextViews;

    @BindViews({
            R.id.hour,
            R.id.hour_no_permission
    })
    TextView[] hourTextViews;

    @BindViews({
            R.id.min,
            R.id.min_no_permission
    })
    TextView[] minTextViews;

    @BindView(R.id.channel_name)
    TextView channelNameTextView;

    @BindView(R.id.episode_title)
    TextView episodeTitleTextView;

    @BindView(R.id.screen_lock_like_toggle)
    ToggleButton likeToggle;

    @BindView(R.id.screen_lock_play_list_toggle)
    ToggleButton playListToggle;

    @BindView(R.id.screen_lock_play_list)
    RecyclerView playListRecyclerView;

    @BindView(R.id.screen_lock_play_list_toggle_container)
    FrameLayout playListToggleContainer;

    @BindView(R.id.lock_screen_like_toggle_container)
    FrameLayout likeToggleContainer;

    @BindView(R.id.screen_lock_left_jump_button)
    ImageView jumpBackButton;

    @BindView(R.id.screen_lock_right_jump_button)
    ImageView jumpForwardButton;

    @BindView(R.id.screen_lock_live_status)
    ImageView liveStatusImage;

    @BindView(R.id.drag_layout)
    LockScreenDragLayout dragLayout;

    /**
     * Exactly one of this container and the next is visible at a time, chosen by
     * setClockDateVisibility.
     */
    @BindView(R.id.no_permission_date_container)
    View clockDateContainerNoPermission;

    @BindView(R.id.has_permission_date_container)
    View clockDateContainerHasPermission;

    /**
     * Hosts the frame animation for both the lock and the unlock icon; its background drawable is
     * replaced on each state change.
     */
    @BindView(R.id.screen_lock_unlocking)
    View lockUnlockingImageView;

    /**
     * Overlay held at alpha 0.5 while unlocking and made gone once the locked state's fade-out
     * finishes.
     */
    @BindView(R.id.dimmed_view)
    View dimmedView;

    @BindView(R.id.screen_lock_viewpager)
    LockScreenViewPager viewPager;

    @BindView(R.id.screen_lock_play_back_button)
    RiceCakeView playBackButton;

    @BindView(R.id.voice_command_button)
    View voiceCommandButton;

    @BindView(R.id.lock_unlocking_text)
    TextView lockUnlockingTextView;

    @BindView(R.id.lock_screen_top_container)
    RelativeLayout lockScreenTopContainer;

    /**
     * Created in bindActivity; updatePlayList and notifyPlayListItemsChanged need it to be
     * non-null.
     */
    private LockScreenPlayListAdapter playListAdapter;

    /**
     * Created in bindActivity; updatePagerItems and getPageCount need it to be non-null.
     */
    private LockScreenPagerAdapter pagerAdapter;

    /**
     * Supplied through setGestureDetector and used for every touch in onTouchViewPager, so it must
     * be set before the pager receives touches.
     */
    private GestureDetectorCompat gestureDetector;

    /**
     * Makes the icon view visible before loading the drawable, so the view stays visible even when
     * no drawable can be loaded; the cast requires anim_unlock_icon to inflate to an
     * AnimationDrawable.
     */
    private void startUnlockAnimation() {
        lockUnlockingImageView.setVisibility(View.VISIBLE);
        Drawable drawable = getDrawableOrNull(R.drawable.anim_unlock_icon);
        if (drawable != null) {
            lockUnlockingImageView.setBackground(drawable);
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Resets alpha to 0 before animating, so the fade always starts from fully transparent even if
     * an earlier fade-out stopped partway; it then animates to 0.5 over 300 ms.
     */
    private void fadeInDimmedView() {
        dimmedView.setVisibility(View.VISIBLE);
        dimmedView.setAlpha(0f);
        ViewPropertyAnimator animator = dimmedView.animate();
        animator.alpha(0.5f);
        animator.setDuration(300L);
        // Re-applies 0.5 when the animation ends, so the resting alpha is exactly the target
        // value.
        animator.withEndAction(() -> setDimmedVisibleAlpha());
        // Renders the view into a hardware layer only for the length of the animation.
        animator.withLayer();
        animator.start();
    }

    private void showSlideToUnlockText() {
        lockUnlockingTextView.setText(getString(R.string.slide_the_screen_to_unlock));
        lockUnlockingTextView.setTextColor(getColor(R.color.aWhite));
    }

    private void showUnlockingText() {
        lockUnlockingTextView.setText(getString(R.string.unlocking));
        lockUnlockingTextView.setTextColor(getColor(R.color.aPoint));
    }

    /**
     * Returns null when there is no context or no resources, so the lock and unlock animations
     * skip the drawable instead of failing.
     */
    @Nullable
    private Drawable getDrawableOrNull(@DrawableRes int drawableId) {
        if (getContext() == null || getContext().getResources() == null) return null;
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    public void setViewPagerVisibility(int visibility) {
        this.viewPager.setVisibility(visibility);
    }

    public void setVoiceCommandVisibility(int visibility) {
        this.voiceCommandButton.setVisibility(visibility);
    }

    public void showLoginRequiredToast() {
        showToast(getString(R.string.please_login_and_try_again));
    }

    /**
     * Animated scroll; it does nothing when no layout manager is attached yet.
     */
    public void smoothScrollPlayListTo(int position) {
        RecyclerView.LayoutManager layoutManager = playListRecyclerView.getLayoutManager();
        if (layoutManager == null) return;
        layoutManager.smoothScrollToPosition(playListRecyclerView, null, position);
    }

    /**
     * Text and spoken description are set together; the description joins a fixed label with the
     * possibly null name.
     */
    public void setChannelName(@Nullable String channelName) {
        channelNameTextView.setText(channelName);
        AccessibilityUtils.setJoinedDescription(channelNameTextView, getString(R.string.channel_name), channelName);
    }

    /**
     * Returns early without a context because DisplayUtils.isHighDensity needs one; the two flags
     * computed here drive both margin helpers.
     */
    private void updateLayoutMargins() {
        Context context = getContext();
        if (context == null) return;

        boolean mute = getModel().isMuted();
        // The no-permission flag is simply the negation of the model's availability check for this
        // context.
        boolean isHasNoPermission = !getModel().isAvailable(getContext());
        boolean isHighDensityAndNoPermission = isHasNoPermission && DisplayUtils.isHighDensity(context);
        updateTopContainerMargin(mute, isHighDensityAndNoPermission);
        updateViewPagerMargin(mute, isHighDensityAndNoPermission);
    }

    /**
     * Picks one of four top margins from two flags. For example,
     * isHighDensityAndHasNoMicPermission false with mute true selects has_mic_by_dynamic, and both
     * true selects has_mic_by_static. setLayoutParams is called after the change so the new margin
     * takes effect in the next layout pass.
     */
    private void updateTopContainerMargin(boolean mute, boolean isHighDensityAndHasNoMicPermission) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lockScreenTopContainer.getLayoutParams();
        layoutParams.topMargin =
                isHighDensityAndHasNoMicPermission ? mute ? DisplayUtils.getDimen(R.dimen.lock_screen_top_container_has_mic_by_static)
                        : DisplayUtils.getDimen(R.dimen.lock_screen_top_container_has_no_mic_by_static)
                        : (mute
                        ? DisplayUtils.getDimen(R.dimen.lock_screen_top_container_has_mic_by_dynamic)
                        : DisplayUtils.getDimen(R.dimen.lock_screen_top_container_has_no_mic_by_dynamic));
        lockScreenTopContainer.setLayoutParams(layoutParams);
    }

    /**
     * Changes the pager margin only in the high-density, no-permission case; otherwise the margin
     * from the layout stays as it is.
     */
    private void updateViewPagerMargin(boolean mute, boolean isHighDensityAndHasNoMicPermission) {
        if (!isHighDensityAndHasNoMicPermission) return;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        layoutParams.topMargin =
                mute ? DisplayUtils.getDimen(R.dimen.lock_screen_view_pager_margin_top_has_mic)
                        : DisplayUtils.getDimen(R.dimen.lock_screen_view_pager_margin_top_has_no_mic);
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * Formats hour, minute and date once, then writes them to every view of each pair; hour and
     * minute views also get a spoken description built from the raw numbers rather than the
     * formatted text.
     */
    public void updateClock(ClockTimeMonitor.TimeInfo time) {
        String hour = getFormattedString(R.string.lock_screen_clock_hour, time.getHour());
        String min = getFormattedString(R.string.lock_screen_clock_min, time.getMinute());
        String date = getFormattedString(R.string.month_day, time.getMonth(),
                time.getDayOfMonth(), time.getDayName());

        for (TextView textView : dateTextViews) {
            textView.setText(date);
        }

        for (TextView textView : hourTextViews) {
            textView.setText(hour);
            AccessibilityUtils.setResourceDescription(textView, R.string.cdata_hour, time.getHour());
        }

        for (TextView textView : minTextViews) {
            textView.setText(min);
            AccessibilityUtils.setResourceDescription(textView, R.string.cdata_min, time.getMinute());
        }
    }

    /**
     * Mirrors setChannelName: the visible title and its spoken description are set together.
     */
    public void setEpisodeTitle(@Nullable String episodeTitle) {
        episodeTitleTextView.setText(episodeTitle);
        AccessibilityUtils.setJoinedDescription(episodeTitleTextView, getString(R.string.clip_name), episodeTitle);
    }

    /**
     * Reverses showUnlockingState: restores the white slide-to-unlock prompt, fades the overlay
     * out if it is showing, and replays the lock icon animation.
     */
    public void showLockedState() {
        showSlideToUnlockText();
        fadeOutDimmedView();
        startLockAnimation();
    }

    @Override
    @NonNull
    public ThemeStyle getTracker() {
        // The lock screen always reports the white-icon theme preset.
        return ThemePresets.whiteIconTheme;
    }

    /**
     * Sets the play icon, visibility and spoken label together so the button and its description
     * stay consistent.
     */
    public void showPlayButton() {
        playBackButton.setBackgroundResource(R.drawable.ic_btn_lock_play);
        playBackButton.setVisibility(View.VISIBLE);
        playBackButton.setContentDescription(getString(R.string.play));
    }

    /**
     * Initialises everything the other methods rely on, and must run before any update, paging or
     * play-list call because both adapters are created here. Margins are computed first from
     * getModel(), so the model must already be set.
     */
    @Override
    public void bindActivity(@NonNull EdgeToEdgeActivity activity) {
        updateLayoutMargins();

        // Jump icons and descriptions are read from PlaybackSettings only here, so a later change
        // to the jump options shows up only after bindActivity runs again.
        @DrawableRes int ltId = getJumpBackIconRes();
        jumpBackButton.setImageResource(ltId);
        jumpBackButton.setContentDescription(getJumpBackText());

        @DrawableRes int rtId = getJumpForwardIconRes();
        jumpForwardButton.setImageResource(rtId);
        jumpForwardButton.setContentDescription(getJumpForwardText());

        // The pager adapter uses the activity's support fragment manager, so its pages are
        // fragments owned by that activity.
        pagerAdapter = new LockScreenPagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The transformer receives the pager's start padding; false keeps the normal drawing order
        // of pages.
        viewPager.setPageTransformer(false, new PagerPageTransformer(viewPager.getPaddingStart()));
        // Keeps up to five pages on each side of the current one alive, instead of the default of
        // one.
        viewPager.setOffscreenPageLimit(5);

        // Declares that adapter changes do not change the RecyclerView's own size.
        playListRecyclerView.setHasFixedSize(true);
        playListRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ItemAnimator itemAnimator = playListRecyclerView.getItemAnimator();
        // Turning off change animations makes notifyItemRangeChanged rebind rows in place instead
        // of cross-fading them.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // List and pager share one index space: selecting a row moves the pager to the same
        // position, and the adapter reads the pager's current index through getCurrentPosition.
        playListAdapter = new LockScreenPlayListAdapter(new PlayListItemListener() {
            @Override
            public void onItemSelected(int position) {
                EventTracker.trackEventChecked("Lock screen","playlist","clip select");
                setCurrentPage(position);
            }

            @Override
            public int getCurrentPosition() {
                return getCurrentPageIndex();
            }
        });
        playListRecyclerView.setAdapter(playListAdapter);
        // The screen starts out showing the lock icon animation.
        startLockAnimation();
    }

    /**
     * Live players get the stop icon and others the pause icon; the spoken label is the pause
     * string in both cases.
     */
    public void updatePauseButton(boolean isLivePlayer) {
        int pauseImageId = isLivePlayer ? R.drawable.ic_btn_lock_live_stop : R.drawable.ic_btn_lock_pause;
        playBackButton.setBackgroundResource(pauseImageId);
        playBackButton.setVisibility(View.VISIBLE);
        playBackButton.setContentDescription(getString(R.string.pause));
    }

    /**
     * Replaces all rows and redraws the whole list; bindActivity must have created the adapter
     * first.
     */
    public void updatePlayList(List<PlayItem> items) {
        playListAdapter.setItems(items);
        playListAdapter.notifyDataSetChanged();
    }

    public void showUnlockingState() {
        showUnlockingText();
        fadeInDimmedView();
        startUnlockAnimation();
    }

    /**
     * Replaces all pager items and refreshes the pages; bindActivity must have created the adapter
     * first.
     */
    public void updatePagerItems(List<PlayItem> items) {
        pagerAdapter.setItems(items);
        pagerAdapter.notifyDataSetChanged();
    }

    public DraweeController getBackgroundController() {
        return backgroundDraweeView.getController();
    }

    public int getCurrentPageIndex() {
        return viewPager.getCurrentItem();
    }

    public int getPageCount() {
        return pagerAdapter.getCount();
    }

    public boolean isPlayListVisible() {
        return playListRecyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Rebinds positions 0 to itemCount-1 without replacing the data; for example, itemCount 3
     * rebinds rows 0, 1 and 2, and 0 rebinds nothing.
     */
    public void notifyPlayListItemsChanged(int itemCount) {
        playListAdapter.notifyItemRangeChanged(0, itemCount);
    }

    private void hideDimmedView() {
        setGone(dimmedView);
    }

    /**
     * End action of the fade-in, pinning the overlay at its dimmed alpha.
     */
    private void setDimmedVisibleAlpha() {
        dimmedView.setAlpha(0.5f);
    }

    private void startLockAnimation() {
        lockUnlockingImageView.setVisibility(View.VISIBLE);
        Drawable drawable = getDrawableOrNull(R.drawable.anim_lock_icon);
        if (drawable != null) {
            lockUnlockingImageView.setBackground(drawable);
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Skipped when the overlay is not visible, so an already hidden overlay is never animated; at
     * the end the overlay becomes gone and stops drawing.
     */
    private void fadeOutDimmedView() {
        if (dimmedView.getVisibility() != View.VISIBLE) return;
        ViewPropertyAnimator animator = dimmedView.animate();
        animator.alpha(0f);
        animator.setDuration(250L);
        animator.withEndAction(() -> hideDimmedView());
        animator.withLayer();
        animator.start();
    }

    /**
     * The context must be an EdgeToEdgeActivity; any other context makes the cast throw
     * ClassCastException.
     */
    public void init(@NonNull Context context) {
        bindActivity((EdgeToEdgeActivity) context);
    }

    /**
     * Maps the left jump option to a spoken description. Any option not listed falls to the
     * default of 15 seconds; for example, SEC_45 gives audio_jump_back formatted with 45.
     */
    private String getJumpBackText() {
        switch (PlaybackSettings.getInstance().getLeftJumpOption()) {
            case SEC_5: return ResourceUtils.getFormattedString(R.string.audio_jump_back, 5);
            case SEC_10: return ResourceUtils.getFormattedString(R.string.audio_jump_back, 10);
            case SEC_20: return ResourceUtils.getFormattedString(R.string.audio_jump_back, 20);
            case SEC_30: return ResourceUtils.getFormattedString(R.string.audio_jump_back, 30);
            case SEC_45: return ResourceUtils.getFormattedString(R.string.audio_jump_back, 45);
            case SEC_60: return ResourceUtils.getFormattedString(R.string.audio_jump_back, 60);
            default: return ResourceUtils.getFormattedString(R.string.audio_jump_back, 15);
        }
    }

    /**
     * Covers the same options as getJumpBackText, so icon and description agree; for example,
     * SEC_45 gives btn_player_45_s_back and an unlisted option gives the 15-second icon.
     */
    private int getJumpBackIconRes() {
        switch (PlaybackSettings.getInstance().getLeftJumpOption()) {
            case SEC_5: return R.drawable.btn_player_5_s_back;
            case SEC_10: return R.drawable.btn_player_10_s_back;
            case SEC_20: return R.drawable.btn_player_20_s_back;
            case SEC_30: return R.drawable.btn_player_30_s_back;
            case SEC_45: return R.drawable.btn_player_45_s_back;
            case SEC_60: return R.drawable.btn_player_60_s_back;
            default: return R.drawable.btn_player_15_s_back;
        }
    }

    /**
     * Same mapping as getJumpBackText, but it reads the right jump option and uses the forward
     * string; an unlisted option gives 15.
     */
    private String getJumpForwardText() {
        switch (PlaybackSettings.getInstance().getRightJumpOption()) {
            case SEC_5: return ResourceUtils.getFormattedString(R.string.audio_jump_front, 5);
            case SEC_10: return ResourceUtils.getFormattedString(R.string.audio_jump_front, 10);
            case SEC_20: return ResourceUtils.getFormattedString(R.string.audio_jump_front, 20);
            case SEC_30: return ResourceUtils.getFormattedString(R.string.audio_jump_front, 30);
            case SEC_45: return ResourceUtils.getFormattedString(R.string.audio_jump_front, 45);
            case SEC_60: return ResourceUtils.getFormattedString(R.string.audio_jump_front, 60);
            default: return ResourceUtils.getFormattedString(R.string.audio_jump_front, 15);
        }
    }

    /**
     * Covers the same options as getJumpForwardText, so the forward icon and its description
     * agree.
     */
    private int getJumpForwardIconRes() {
        switch (PlaybackSettings.getInstance().getRightJumpOption()) {
            case SEC_5: return R.drawable.btn_player_5_s_after;
            case SEC_10: return R.drawable.btn_player_10_s_after;
            case SEC_20: return R.drawable.btn_player_20_s_after;
            case SEC_30: return R.drawable.btn_player_30_s_after;
            case SEC_45: return R.drawable.btn_player_45_s_after;
            case SEC_60: return R.drawable.btn_player_60_s_after;
            default: return R.drawable.btn_player_15_s_after;
        }
    }

    /**
     * Jumps to the position without animation; it does nothing when no layout manager is attached.
     */
    public void scrollPlayListTo(int position) {
        RecyclerView.LayoutManager layoutManager = playListRecyclerView.getLayoutManager();
        if (layoutManager == null) return;
        layoutManager.scrollToPosition(position);
    }

    public void setBackgroundColorValue(@ColorInt int color) {
        backgroundDraweeView.setBackgroundColor(color);
    }

    public void setBackgroundController(DraweeController controller) {
        backgroundDraweeView.setController(controller);
    }

    public void setChannelNameVisibility(int visibility) {
        channelNameTextView.setVisibility(visibility);
    }

    public void setLikeChecked(boolean checked) {
        likeToggle.setChecked(checked);
    }

    /**
     * One handler serves the bound clickable views and dispatches on the clicked view's id; an id
     * that matches no branch does nothing.
     */
    @OnClick
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.screen_lock_play_back_button) {
            getModel().pausePlayback();
        } else if (viewId == R.id.screen_lock_left_jump_button) {
            getModel().resumePlayback();
        } else if (viewId == R.id.screen_lock_right_jump_button) {
            getModel().stopPlayback();
        } else if (viewId == R.id.screen_lock_play_list_toggle_container) {
            // The new value is the negation of the toggle's current state and is sent only to the
            // model; this branch leaves the toggle itself unchanged, and setPlayListChecked
            // updates it.
            boolean toggleChecked = !playListToggle.isChecked();
            getModel().setMuted(toggleChecked);
        } else if (viewId == R.id.lock_screen_like_toggle_container) {
            boolean toggleChecked = !likeToggle.isChecked();
            // The pulse plays only when the toggle is turning on.
            if (toggleChecked) {
                ViewAnimations.pulseView(likeToggle);
            }
            getModel().setRepeat(toggleChecked);
        } else if (viewId == R.id.voice_command_button) {
            getModel().release();
        }
    }

    /**
     * Lint is suppressed because the listener handles touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @OnTouch
    public boolean onTouchViewPager(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The event is not consumed, so the view pager still receives it.
        return false;
    }

    public void setPlayListChecked(boolean checked) {
        playListToggle.setChecked(checked);
    }

    /**
     * For example, true shows the has-permission container and hides the other, and false does the
     * reverse, so exactly one is visible.
     */
    public void setClockDateVisibility(boolean hasPermission) {
        clockDateContainerHasPermission.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
        clockDateContainerNoPermission.setVisibility(!hasPermission ? View.VISIBLE : View.GONE);
    }

    /**
     * The index must be zero or more; it uses the same index space as the play list rows.
     */
    public void setCurrentPage(@IntRange(from = 0) int index) {
        viewPager.setCurrentItem(index);
    }

    public void setEpisodeTitleVisibility(int visibility) {
        episodeTitleTextView.setVisibility(visibility);
    }

    public void setGestureDetector(GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Hiding uses invisible rather than gone, so the toggle keeps its space and the surrounding
     * layout does not shift.
     */
    public void setLikeVisible(boolean visible) {
        if (visible) {
            likeToggle.setVisibility(View.VISIBLE);
        } else {
            setInvisible(likeToggle);
        }
    }

    /**
     * Switches to live-style controls: like, play-list and jump controls are removed from the
     * layout, and the live status image is shown.
     */
    public void hideControls() {
        setGone(likeToggleContainer);
        setGone(playListToggleContainer);
        setGone(jumpBackButton);
        setGone(jumpForwardButton);
        liveStatusImage.setVisibility(View.VISIBLE);
        setGone(jumpBackButton);
    }

    /**
     * Adds rather than replaces, so each call registers one more listener alongside any already
     * present.
     */
    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Forwards the drag listener to the drag layout, which reports the unlock drag gestures.
     */
    public void setDragListener(LockScreenDragLayout.ScreenLockDragListener listener) {
        dragLayout.setOnScreenLockDragLayoutListener(listener);
    }

    public void setPlayListVisibility(int visibility) {
        playListRecyclerView.setVisibility(visibility);
    }

    public void setDragLayoutVisibility(int visibility) {
        dragLayout.setVisibility(visibility);
    }
}
