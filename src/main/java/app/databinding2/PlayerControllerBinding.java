/*
 * Drives a player control bar from two models: a PlaybackViewModel set through setTrack and a
 * DalvaRixViewModel set through setPlaybackState. executeBindings registers observers on five
 * values in numbered slots, reading speed, repeat state and the two jump times from the track and
 * the playback state from the other model. It pushes them into the buttons, texts, progress wheel
 * and cover image. Setters and observer callbacks only set dirty bits under the object's lock and
 * request a rebind. Clicks on five views are routed by index through onItemClick to whichever
 * model is current at click time.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ImageBindings2;
import app.binding3.TextViewBindings;
import app.ui.listeners.IndexedClickListener;
import livedata.ObservableValue;
import app.ui.speed.SpeedOption;
import com.naver.naveraudio.R;
import com.naver.playback.PlaybackState;
import dalvarix.DalvaRixViewModel;
import app.playback4.PlaybackStateKt;
import player.viewmodel.PlaybackViewModel;
import app.timing.SkipInterval;

/**
 * Binds the player controls to the "track" variable (PlaybackViewModel) and the "playbackState"
 * variable (DalvaRixViewModel). Dirty bits: 0x1 speed, 0x2 repeat state, 0x4 left jump, 0x8
 * right jump, 0x10 playback state, 0x20 track set, 0x40 playbackState set, 0x80 full invalidate.
 * 0x100 and above are branch bits local to executeBindings.
 */
@SuppressWarnings("unchecked")
public class PlayerControllerBinding extends PlayerControlBinding2 implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views with layout ids but no binding expressions: the guideline and the animation view go
     * into slots 9 and 10 of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_controller_bottom, 9);
        sViewsWithIds.put(R.id.lottie_controller_play_toggle, 10);
    }
    /**
     * The root layout from slot 0, kept so its tag can be cleared in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlayerControllerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: 0 to 8 come from tagged views, 9 and 10 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PlayerControllerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observed field slots, one per case in onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (com.naver.naveraudio.legacy.customview.ProgressWheel) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the layout tags mapBindings relied on; the guideline and animation view were
        // found by id and are left untouched.
        this.previousButton.setTag(null);
        this.playButton.setTag(null);
        this.nextButton.setTag(null);
        this.actionButton.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressWheel.setTag(null);
        this.currentTimeText.setTag(null);
        this.totalTimeText.setTag(null);
        setRootTag(root);
        // listeners
        mIndexedListener5 = new IndexedClickListener(this, 5);
        mIndexedListener1 = new IndexedClickListener(this, 1);
        mIndexedListener2 = new IndexedClickListener(this, 2);
        mIndexedListener3 = new IndexedClickListener(this, 3);
        mIndexedListener4 = new IndexedClickListener(this, 4);
        // Sets only 0x80, which is part of every mask tested in executeBindings, so the first pass
        // fills every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 35 and 53 go to the two setters; any other id returns false.
        if (35 == variableId) {
            setTrack((PlaybackViewModel) variable);
        }
        else if (53 == variableId) {
            setPlaybackState((DalvaRixViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrack(@Nullable PlaybackViewModel track) {
        this.mTrack = track;
        synchronized(this) {
            // 0x20 is part of the four track masks 0xa1, 0xa2, 0xa4 and 0xa8 but not 0xd0, so a
            // new track re-reads speed, repeat state and both jump times without touching playback
            // state.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setPlaybackState(@Nullable DalvaRixViewModel playbackState) {
        this.mPlaybackState = playbackState;
        synchronized(this) {
            // 0x40 appears only in 0xd0, so a new playback-state model refreshes just the play
            // button and the progress wheel.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot number is the one passed to updateLiveDataRegistration in executeBindings, and
        // its handler sets the matching low dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentItem((ObservableValue<SpeedOption>) object, fieldId);
            case 1 :
                return onChangeTrack((LiveData<PlaybackViewModel.RepeatButtonState>) object, fieldId);
            case 2 :
                return onChangeSeekPosition((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeDuration((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangePlaybackState((MutableLiveData<PlaybackState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentItem(ObservableValue<SpeedOption> PlaybackViewModelcurrentItem, int fieldId) {
        // Only fieldId 0, a change of the whole value, counts; returning true lets the base class
        // request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrack(LiveData<PlaybackViewModel.RepeatButtonState> PlaybackViewModelrepeatButtonState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is registered to the track's left jump time, so this sets 0x4 when that value
     * changes.
     */
    private boolean onChangeSeekPosition(MutableLiveData<Integer> PlaybackViewModelseekPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is registered to the right jump time and sets 0x8.
     */
    private boolean onChangeDuration(MutableLiveData<Integer> PlaybackViewModelduration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlaybackState(MutableLiveData<PlaybackState> PlaybackStatePlaybackState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; bits that observers set while views update remain
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String trackLeftJumpTimeGetValueGetSeconds = null;
        int playbackStateGONEViewVISIBLE = 0;
        String trackRightJumpTimeGetValueGetSeconds = null;
        boolean trackCurrentItemGetValueNull = false;
        Drawable playButtonAndroidDrawablePlayedRepeatPrevIcDrawableScPlayerPauseDrawableScPlayerPlay = null;
        int trackRepeatButtonStateIconRes = 0;
        int playbackStateNullablePLAYINGViewVISIBLE = 0;

        PlaybackViewModel track = mTrack;
        DalvaRixViewModel playbackState = mPlaybackState;
        SpeedOption trackCurrentItemGetValueNullable = null;
        int trackCurrentItemGetValueNullableGetLabelResIdPlaybackSpeedX_1_0Int0X1000L = 0;

        // 0xaf covers a full invalidate, a new track and any of the four track values; the inner
        // checks narrow it to each value.
        if ((dirtyFlags & 0xafL) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                LiveData<SpeedOption> trackCurrentItem = null;
                if (track != null) {
                    trackCurrentItem = track.getPlaybackSpeed();
                }
                // Moves observer slot 0 onto the current track's speed value, or drops it when
                // there is no track.
                updateLiveDataRegistration(0, trackCurrentItem);

                if (trackCurrentItem != null) {
                    trackCurrentItemGetValueNullable = trackCurrentItem.getValue();
                }

                // A missing track, a missing LiveData and a null value all count as no speed.
                trackCurrentItemGetValueNull = (trackCurrentItemGetValueNullable) == null;
            if((dirtyFlags & 0xa1L) != 0) {
                if(trackCurrentItemGetValueNull) {
                        // The local bits 0x2000 and 0x1000 record which label source applies; they
                        // are read after this block.
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                LiveData<PlaybackViewModel.RepeatButtonState> trackRepeatButtonState = null;
                if (track != null) {
                    trackRepeatButtonState = track.getRepeatButtonState();
                }
                updateLiveDataRegistration(1, trackRepeatButtonState);

                PlaybackViewModel.RepeatButtonState trackRepeatButtonStateGetValue = null;
                if (trackRepeatButtonState != null) {
                    trackRepeatButtonStateGetValue = trackRepeatButtonState.getValue();
                }

                // With no repeat state the icon resource stays 0.
                if (trackRepeatButtonStateGetValue != null) {
                    trackRepeatButtonStateIconRes = trackRepeatButtonStateGetValue.getIconRes();
                }
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                LiveData<Integer> trackLeftJumpTime = null;
                if (track != null) {
                    trackLeftJumpTime = track.getLeftJumpTime();
                }
                updateLiveDataRegistration(2, trackLeftJumpTime);

                // safeUnbox turns a null Integer into 0 before the lookup, and a null interval
                // from fromId becomes the text "0"; with no track, fromId receives 0.
                SkipInterval leftJumpInterval = SkipInterval.fromId(ViewDataBinding.safeUnbox(trackLeftJumpTime != null ? trackLeftJumpTime.getValue() : null));
                trackLeftJumpTimeGetValueGetSeconds = String.valueOf(leftJumpInterval != null ? leftJumpInterval.getSeconds() : 0);
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                LiveData<Integer> trackRightJumpTime = null;
                if (track != null) {
                    trackRightJumpTime = track.getRightJumpTime();
                }
                updateLiveDataRegistration(3, trackRightJumpTime);

                // Same steps for the right jump time, which feeds totalTimeText.
                SkipInterval rightJumpInterval = SkipInterval.fromId(ViewDataBinding.safeUnbox(trackRightJumpTime != null ? trackRightJumpTime.getValue() : null));
                trackRightJumpTimeGetValueGetSeconds = String.valueOf(rightJumpInterval != null ? rightJumpInterval.getSeconds() : 0);
            }
        }
        // 0xd0 covers a full invalidate, a new playback-state model or a new state value.
        if ((dirtyFlags & 0xd0L) != 0) {
            LiveData<PlaybackState> PlaybackViewModelplaybackState = null;
            if (playbackState != null) {
                PlaybackViewModelplaybackState = playbackState.getPlaybackState();
            }
            updateLiveDataRegistration(4, PlaybackViewModelplaybackState);

            PlaybackState PlaybackViewModelplaybackStateGetValue = null;
            if (PlaybackViewModelplaybackState != null) {
                PlaybackViewModelplaybackStateGetValue = PlaybackViewModelplaybackState.getValue();
            }

            // An identity test against the enum constant; a null state or a missing model counts
            // as not playing.
            boolean playbackStateNullablePLAYING = (PlaybackViewModelplaybackStateGetValue) == (PlaybackState.PLAYING);
            boolean PlaybackViewModelplaybackStateNullablePLAYING = PlaybackStateKt.isLoading(PlaybackViewModelplaybackStateGetValue);
            if((dirtyFlags & 0xd0L) != 0) {
                if(playbackStateNullablePLAYING) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0xd0L) != 0) {
                if(PlaybackViewModelplaybackStateNullablePLAYING) {
                        dirtyFlags |= 0xa00L;
                }
                else {
                        dirtyFlags |= 0x500L;
                }
            }

            // Pause icon while PLAYING, play icon otherwise, loaded through the button's own
            // context on each pass.
            playButtonAndroidDrawablePlayedRepeatPrevIcDrawableScPlayerPauseDrawableScPlayerPlay = AppCompatResources.getDrawable(playButton.getContext(), playbackStateNullablePLAYING ? R.drawable.ic_sc_player_pause : R.drawable.ic_sc_player_play);
            // while loading, the progress wheel is shown in place of the play button
            playbackStateNullablePLAYINGViewVISIBLE = PlaybackViewModelplaybackStateNullablePLAYING ? View.VISIBLE : View.GONE;
            // INVISIBLE rather than GONE keeps the play button's space in the layout; when
            // isLoading reports true the wheel is VISIBLE and the button INVISIBLE, otherwise the
            // wheel is GONE and the button VISIBLE.
            playbackStateGONEViewVISIBLE = PlaybackViewModelplaybackStateNullablePLAYING ? View.INVISIBLE : View.VISIBLE;
        }
        // Exactly one of 0x1000 and 0x2000 is set whenever 0xa1 matched, so the choice below always
        // picks a computed label.
        int trackCurrentItemGetValueNullableGetLabelResId = (dirtyFlags & 0x1000L) != 0 && trackCurrentItemGetValueNullable != null ? trackCurrentItemGetValueNullable.getLabelResId() : 0;
        // Example: a track whose speed LiveData holds null sets 0x2000, so actionButton shows the
        // label of SpeedOption.X_1_0; having no track at all leads to the same label.
        int playbackSpeedX_1_0GetLabelResId = (dirtyFlags & 0x2000L) != 0 ? SpeedOption.X_1_0.getLabelResId() : 0;
        if ((dirtyFlags & 0xa1L) != 0) {
            trackCurrentItemGetValueNullableGetLabelResIdPlaybackSpeedX_1_0Int0X1000L = trackCurrentItemGetValueNull ? playbackSpeedX_1_0GetLabelResId : trackCurrentItemGetValueNullableGetLabelResId;
        }
        // The listeners are final and never change, so they are attached only on a full
        // invalidate.
        if ((dirtyFlags & 0x80L) != 0) {
            // previousButton gets index 4, playButton 3, nextButton 2, actionButton 5 and
            // coverImage 1, each matched to a branch in onItemClick.
            this.previousButton.setOnClickListener(mIndexedListener4);
            this.playButton.setOnClickListener(mIndexedListener3);
            this.nextButton.setOnClickListener(mIndexedListener2);
            this.actionButton.setOnClickListener(mIndexedListener5);
            this.coverImage.setOnClickListener(mIndexedListener1);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // Visibility, icon and wheel are all taken from one reading of the state, so they
            // cannot disagree within a pass.
            this.playButton.setVisibility(playbackStateGONEViewVISIBLE);
            ImageBindings2.setSrcCompat(this.playButton, playButtonAndroidDrawablePlayedRepeatPrevIcDrawableScPlayerPauseDrawableScPlayerPlay);
            this.progressWheel.setVisibility(playbackStateNullablePLAYINGViewVISIBLE);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindings.setTextRes(this.actionButton, trackCurrentItemGetValueNullableGetLabelResIdPlaybackSpeedX_1_0Int0X1000L);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // coverImage takes the repeat state's icon resource, which is 0 when there is no
            // state.
            ImageBindings2.setSrcCompatResource(this.coverImage, trackRepeatButtonStateIconRes);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            // currentTimeText and totalTimeText show the left and right jump lengths as plain
            // numbers of seconds.
            TextViewBindingAdapter.setText(this.currentTimeText, trackLeftJumpTimeGetValueGetSeconds);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            TextViewBindingAdapter.setText(this.totalTimeText, trackRightJumpTimeGetValueGetSeconds);
        }
    }
    // Listener Stub Implementations
    @Nullable
    private final View.OnClickListener mIndexedListener5;
    @Nullable
    private final View.OnClickListener mIndexedListener1;
    @Nullable
    private final View.OnClickListener mIndexedListener2;
    @Nullable
    private final View.OnClickListener mIndexedListener3;
    @Nullable
    private final View.OnClickListener mIndexedListener4;
    @Override
    public final void onItemClick(int index, android.view.View eventView) {
        // Each branch reads the model field at click time, so a click before a model is set, or
        // after it is set to null, does nothing.
        switch (index) {
            // Index 5, from actionButton, goes to the playback-state model; the other four indices
            // go to the track.
            case 5 : {
                DalvaRixViewModel playbackState = mPlaybackState;
                if (playbackState != null) {
                    playbackState.sendOpenPlayList();
                }
                break;
            }
            case 1 : {
                PlaybackViewModel track = mTrack;
                if (track != null) {
                    // Index 1 comes from coverImage.
                    track.onPlayClick();
                }
                break;
            }
            case 2 : {
                PlaybackViewModel track = mTrack;
                if (track != null) {
                    // Index 2 comes from nextButton.
                    track.jumpForward();
                }
                break;
            }
            case 3 : {
                PlaybackViewModel track = mTrack;
                if (track != null) {
                    // Index 3 comes from playButton.
                    track.onRepeatButtonClick();
                }
                break;
            }
            case 4 : {
                PlaybackViewModel track = mTrack;
                if (track != null) {
                    // Index 4 comes from previousButton.
                    track.jumpBackward();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
