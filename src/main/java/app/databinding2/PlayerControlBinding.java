/*
 * Binds a player control bar, inflated as several root views, to two view models. A
 * PlaybackViewModel supplies playback speed, skip intervals and playback state as LiveData, and a
 * SyncScriptViewModel handles speed and scroll-to-row clicks. Setting a variable, or a change in
 * an observed LiveData, ORs a bit into dirtyFlags and requests a rebind. executeBindings snapshots
 * and clears the flags, re-registers the LiveData it reads, and updates only the views whose
 * inputs changed. Four buttons share IndexedClickListener instances that call back into
 * onItemClick by index; the previous button gets an ActionClickListener bound to the script view
 * model.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ProgressWheel;
import com.naver.playback.PlaybackState;

import app.binding3.ImageBindings2;
import app.binding3.TextViewBindings;
import app.ui.listeners.IndexedClickListener;
import livedata.ObservableValue;
import app.playback4.PlaybackStateKt;
import player.viewmodel.PlaybackViewModel;
import app.synebex.SyncScriptViewModel;
import app.ui.speed.SpeedOption;
import app.timing.SkipInterval;

public class PlayerControlBinding extends PlayerControlsBinding implements IndexedClickListener.ItemClickHandler {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIntArray = null;
    /**
     * Created lazily on the first pass with a non-null playerViewModel, then rebound to the
     * current model on every such pass.
     */
    private ActionClickListener actionClickListener;
    /**
     * The four indexed listeners are built once in the constructor and attached only on a
     * full-invalidation pass. Their indexes pick the branch in onItemClick.
     */
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener2;
    /**
     * Bits are 1 speed LiveData, 2 left jump LiveData, 4 right jump LiveData, 8 playback state
     * LiveData, 16 playerViewModel set, 32 playbackState set and 64 full invalidation. Higher bits
     * are only ORed into the local copy inside executeBindings.
     */
    private long dirtyFlags;

    public PlayerControlBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] viewRoots) {
        // mapBindings collects ten views across all the roots into one array; the indexes used
        // below refer to that array.
        this(bindingComponent, viewRoots, ViewDataBinding.mapBindings(bindingComponent, viewRoots, 10, includedLayouts, sparseIntArray));
    }

    private PlayerControlBinding(DataBindingComponent bindingComponent, View[] viewRoots, Object[] bindings) {
        // Array slot to view: 0 guideline, 1 previous, 2 next, 3 title text, 4 favorite, 5
        // progress wheel, 6 lottie, 7 play/pause, 8 subtitle text, 9 action button. The 4 tells
        // the base class there are four observed local fields.
        super(bindingComponent, viewRoots[0], 4, (ImageButton) bindings[1], (ImageButton) bindings[2], (ImageButton) bindings[7], (ImageButton) bindings[4], (Button) bindings[9], (Guideline) bindings[0], (LottieAnimationView) bindings[6], (ProgressWheel) bindings[5], (TextView) bindings[3], (TextView) bindings[8]);
        this.dirtyFlags = -1;
        this.buttonPrevious.setTag(null);
        this.buttonNext.setTag(null);
        this.buttonPlayPause.setTag(null);
        this.buttonFavorite.setTag(null);
        this.buttonAction.setTag(null);
        this.guideline.setTag(null);
        this.lottiePlay.setTag(null);
        this.progressWheel.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(viewRoots);
        this.clickListener3 = new IndexedClickListener(this, 3);
        this.clickListener4 = new IndexedClickListener(this, 4);
        this.clickListener1 = new IndexedClickListener(this, 1);
        this.clickListener2 = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask tested in executeBindings includes 64, so this reruns each binding and
            // reattaches the indexed click listeners.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 24 and 35 match the ids passed to notifyPropertyChanged in the two setters. Any
        // other id returns false, telling the caller this binding lacks that variable.
        if (24 == variableId) {
            setPlayerViewModel((SyncScriptViewModel) variable);
        } else if (35 != variableId) {
            return false;
        } else {
            setPlaybackState((PlaybackViewModel) variable);
        }
        return true;
    }

    @Override
    public void setPlayerViewModel(@Nullable SyncScriptViewModel PlayerViewModel) {
        this.playerViewModel = PlayerViewModel;
        synchronized (this) {
            // Bit 16 falls under mask 80, which rebinds the previous button's listener.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setPlaybackState(@Nullable PlaybackViewModel PlaybackState) {
        this.playbackState = PlaybackState;
        synchronized (this) {
            // Bit 32 is in every LiveData mask (97, 98, 100, 104), so a new model re-reads and
            // re-registers all four LiveData.
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // speed, 1 left jump, 2 right jump, 3 playback state.
        if (localFieldId == 0) {
            return onItemChanged((ObservableValue) object, fieldId);
        }
        if (localFieldId == 1) {
            return onCountChanged((MutableLiveData) object, fieldId);
        }
        if (localFieldId == 2) {
            return onOrderChanged((MutableLiveData) object, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onPlaybackStateChanged((LiveData) object, fieldId);
    }

    private boolean onItemChanged(ObservableValue<SpeedOption> observableValue, int fieldId) {
        // Only field id 0, the whole-value change that LiveData observers report, marks the bit.
        // Returning true makes the base class schedule a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onCountChanged(MutableLiveData<Integer> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onOrderChanged(MutableLiveData<Integer> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onPlaybackStateChanged(LiveData<PlaybackState> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and reset together under the lock, so a change arriving mid-pass
            // sets a fresh bit and triggers another pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SyncScriptViewModel playerViewModel2 = this.playerViewModel;
        PlaybackViewModel playbackState2 = this.playbackState;
        ActionClickListener actionClickListener2;
        // Mask 80 is bits 16 and 64. With a null playerViewModel, the previous button gets a null
        // listener.
        if ((dirty & 80) != 0 && playerViewModel2 != null) {
            ActionClickListener actionClickListener3 = this.actionClickListener;
            if (actionClickListener3 == null) {
                actionClickListener3 = new ActionClickListener();
                this.actionClickListener = actionClickListener3;
            }
            actionClickListener2 = actionClickListener3.bind(playerViewModel2);
        } else {
            actionClickListener2 = null;
        }
        boolean isNullOption;
        SpeedOption speedOptionVal;
        String leftJumpText;
        String rightJumpText;
        Drawable drawable;
        int progressVisibility;
        int playButtonVisibility;
        // Mask 111 is the union of every LiveData bit plus bits 32 and 64; when none of them is
        // set, the else branch fills defaults.
        if ((dirty & 111) != 0) {
            if ((dirty & 97) != 0) {
                LiveData selectedSpeedOption;
                if (playbackState2 != null) {
                    selectedSpeedOption = playbackState2.getPlaybackSpeed();
                } else {
                    selectedSpeedOption = null;
                }
                // Registering a null LiveData drops the observer held in slot 0, so a cleared
                // model stops driving this binding.
                updateLiveDataRegistration(0, selectedSpeedOption);
                if (selectedSpeedOption != null) {
                    speedOptionVal = (SpeedOption) selectedSpeedOption.getValue();
                } else {
                    speedOptionVal = null;
                }
                isNullOption = speedOptionVal == null;
                if ((dirty & 97) != 0) {
                    // Bit 16384 or 8192 records locally whether the default label or the current
                    // speed label applies.
                    if (isNullOption) {
                        dirty |= 16384;
                    } else {
                        dirty |= 8192;
                    }
                }
            } else {
                isNullOption = false;
                speedOptionVal = null;
            }
            if ((dirty & 98) != 0) {
                LiveData leftJump;
                if (playbackState2 != null) {
                    leftJump = playbackState2.getLeftJumpTime();
                } else {
                    leftJump = null;
                }
                updateLiveDataRegistration(1, leftJump);
                // safeUnbox turns a missing value into 0. When fromId yields null the text shows
                // "0"; otherwise it shows the interval's seconds, so 15 gives "15".
                SkipInterval leftInterval = SkipInterval.fromId(ViewDataBinding.safeUnbox(leftJump != null ? (Integer) leftJump.getValue() : null));
                leftJumpText = String.valueOf(leftInterval != null ? leftInterval.getSeconds() : 0);
            } else {
                leftJumpText = null;
            }
            if ((dirty & 100) != 0) {
                LiveData rightJump;
                if (playbackState2 != null) {
                    rightJump = playbackState2.getRightJumpTime();
                } else {
                    rightJump = null;
                }
                updateLiveDataRegistration(2, rightJump);
                SkipInterval rightInterval = SkipInterval.fromId(ViewDataBinding.safeUnbox(rightJump != null ? (Integer) rightJump.getValue() : null));
                rightJumpText = String.valueOf(rightInterval != null ? rightInterval.getSeconds() : 0);
            } else {
                rightJumpText = null;
            }
            if ((dirty & 104) != 0) {
                LiveData<PlaybackState> playbackStateData;
                if (playbackState2 != null) {
                    playbackStateData = playbackState2.getPlaybackState();
                } else {
                    playbackStateData = null;
                }
                updateLiveDataRegistration(3, playbackStateData);
                PlaybackState playbackState6 = playbackStateData != null ? playbackStateData.getValue() : null;
                // Both states come from one LiveData value; a null value counts as not playing.
                boolean isPlaying = playbackState6 == PlaybackState.PLAYING;
                boolean isLoading = PlaybackStateKt.isLoading(playbackState6);
                if ((dirty & 104) != 0) {
                    if (isPlaying) {
                        dirty |= 4096;
                    } else {
                        dirty |= 2048;
                    }
                }
                if ((dirty & 104) != 0) {
                    if (isLoading) {
                        dirty |= 1280;
                    } else {
                        dirty |= 640;
                    }
                }
                // Playing shows the pause icon on the favorite button; otherwise it shows the play
                // icon.
                int drawableRes = isPlaying ? R.drawable.ic_sc_player_pause : R.drawable.ic_sc_player_play;
                drawable = AppCompatResources.getDrawable(this.buttonFavorite.getContext(), drawableRes);
                // Loading shows the wheel (VISIBLE) and hides the button while keeping its space
                // (INVISIBLE). Otherwise the wheel is GONE and the button VISIBLE.
                progressVisibility = isLoading ? 0 : 8;
                playButtonVisibility = isLoading ? 4 : 0;
            } else {
                playButtonVisibility = 0;
                progressVisibility = 0;
                drawable = null;
            }
        } else {
            playButtonVisibility = 0;
            drawable = null;
            rightJumpText = null;
            leftJumpText = null;
            speedOptionVal = null;
            progressVisibility = 0;
            isNullOption = false;
        }
        int speedLabel;
        // Trace: a non-null option leaves bit 8192 set, so speedLabel is its label resource. A
        // null option sets 16384 instead, and the check below swaps in the label of X_1_0.
        if ((dirty & 8192) == 0 || speedOptionVal == null) {
            speedLabel = 0;
        } else {
            speedLabel = speedOptionVal.getLabelResId();
        }
        int defaultSpeedLabel;
        if ((dirty & 16384) != 0) {
            defaultSpeedLabel = SpeedOption.X_1_0.getLabelResId();
        } else {
            defaultSpeedLabel = 0;
        }
        if ((dirty & 97) != 0) {
            if (isNullOption) {
                speedLabel = defaultSpeedLabel;
            }
        } else {
            speedLabel = 0;
        }
        if ((dirty & 80) != 0) {
            this.buttonPrevious.setOnClickListener(actionClickListener2);
        }
        if ((dirty & 64) != 0) {
            this.buttonNext.setOnClickListener(this.clickListener1);
            this.buttonPlayPause.setOnClickListener(this.clickListener2);
            this.buttonFavorite.setOnClickListener(this.clickListener3);
            this.buttonAction.setOnClickListener(this.clickListener4);
        }
        // The favorite button and the wheel are written together so their visibilities stay in
        // step.
        if ((dirty & 104) != 0) {
            this.buttonFavorite.setVisibility(playButtonVisibility);
            ImageBindings2.setSrcCompat(this.buttonFavorite, drawable);
            this.progressWheel.setVisibility(progressVisibility);
        }
        if ((dirty & 97) != 0) {
            TextViewBindings.setTextRes(this.buttonAction, speedLabel);
        }
        // The title text shows the left jump seconds, and the subtitle text shows the right ones.
        if ((dirty & 98) != 0) {
            TextViewBindingAdapter.setText(this.titleText, leftJumpText);
        }
        if ((dirty & 100) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, rightJumpText);
        }
    }

    @Override // app.ui.listeners.IndexedClickListener.ItemClickHandler
    public final void onItemClick(int index, View view) {
        if (index != 1) {
            if (index != 2) {
                if (index != 3) {
                    if (index == 4) {
                        SyncScriptViewModel syncScriptViewModel = this.playerViewModel;
                        if (syncScriptViewModel != null) {
                            syncScriptViewModel.onSpeedClick();
                        }
                    }
                } else {
                    PlaybackViewModel playbackViewModel = this.playbackState;
                    if (playbackViewModel != null) {
                        playbackViewModel.onPlayClick();
                    }
                }
            } else {
                PlaybackViewModel playbackViewModel2 = this.playbackState;
                if (playbackViewModel2 != null) {
                    playbackViewModel2.addBookmark();
                }
            }
        } else {
            PlaybackViewModel playbackViewModel3 = this.playbackState;
            if (playbackViewModel3 != null) {
                playbackViewModel3.jumpForward();
            }
        }
    }

    public static class ActionClickListener implements View.OnClickListener {
        private SyncScriptViewModel value;

        /**
         * Returns null for a null model so callers install no listener; otherwise it returns the
         * same instance, now pointing at the new model.
         */
        public ActionClickListener bind(SyncScriptViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the clicked view to the script model.
            this.value.onScrollToCurrentRowClick(view);
        }
    }
}
