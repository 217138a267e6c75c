/*
 * Binds a DriveModeViewModel to a row of three icons and a progress wheel. The first and second
 * icons show the left and right jump options as drawable levels, the third shows play or pause,
 * and the wheel appears while loading. Three LiveData values are observed as local fields 0 to 2,
 * each setting its own dirty bit; a new model sets 0x8 and invalidateAll sets 0x10.
 * executeBindings copies and clears these bits and refreshes only the views whose masks they hit.
 * Icon clicks come back through onItemClick, which calls the model current at click time.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.binding3.ImageBindings2;
import app.drivemode.DriveModeViewModel;
import app.ui.listeners.IndexedClickListener;
import app.playback4.PlaybackStateKt;

import com.naver.naveraudio.R;

public class PlayerDriveModeBinding extends IconRowBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, every slot mapBindings fills belongs to a view with a binding
     * expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.naver.naveraudio.legacy.customview.ProgressWheel mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // dirty flag
    private long mDirtyFlags = -1L;

    public PlayerDriveModeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 is a ConstraintLayout, slots 1 to 3 are ImageViews, and slot 4 is the
        // ProgressWheel kept here as mboundView4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PlayerDriveModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: the playback state and the two jump option LiveData values.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                );
        this.firstIcon.setTag(null);
        this.container.setTag(null);
        this.mboundView4 = (com.naver.naveraudio.legacy.customview.ProgressWheel) bindings[4];
        this.mboundView4.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new IndexedClickListener(this, 3);
        // Each listener carries the index that onItemClick switches on. Index 3 (mCallback4,
        // secondIcon) goes to selectRightJump, 1 (mCallback6, thirdIcon) to onPlayClicked, and 2
        // (mCallback5, firstIcon) to selectLeftJump.
        mCallback6 = new IndexedClickListener(this, 1);
        mCallback5 = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is present in all three masks 0x19, 0x1a and 0x1c, and it is the only bit
                // that passes the listener check, so it refreshes every view and reattaches the
                // click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable id is accepted; any other id returns false.
        if (53 == variableId) {
            setData((DriveModeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable DriveModeViewModel Data) {
        // The model is stored before the dirty bit is set, so the scheduled rebind reads it.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateLiveDataRegistration calls in executeBindings: 0 is the
        // playback state, 1 is leftJumpOption and 2 is rightJumpOption. Their handlers set 0x1,
        // 0x2 and 0x4.
        switch (localFieldId) {
            case 0 :
                return onPlaybackStateChanged((androidx.lifecycle.MutableLiveData<com.naver.playback.PlaybackState>) object, fieldId);
            case 1 :
                return onPositionChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onDurationChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onPlaybackStateChanged(androidx.lifecycle.MutableLiveData<com.naver.playback.PlaybackState> Data, int fieldId) {
        switch (fieldId) {
            // A LiveData change arrives as fieldId 0; returning true tells the base class that the
            // binding is dirty.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPositionChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> Data, int fieldId) {
        switch (fieldId) {
            // Bit 0x2 passes only mask 0x1a, so only firstIcon's level is refreshed.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDurationChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> Data, int fieldId) {
        switch (fieldId) {
            // Bit 0x4 passes only mask 0x1c, so only secondIcon's level is refreshed.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() { long dirtyFlags = 0;
        // Copies and clears under the lock, so a change arriving mid-bind leaves bits for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // cache and initialize values
        int dataLeftJumpOptionSafeUnbox = 0;
        int dataRightJumpOptionSafeUnbox = 0;
        int playbackStateLoadingVisibility = 0;
        android.graphics.drawable.Drawable playPauseDrawable = null;
        java.lang.Integer dataRightJumpOptionGetValue = null;
        boolean playing = false;
        boolean dataPlaybackStateIsLoading = false;
        androidx.lifecycle.LiveData<com.naver.playback.PlaybackState> dataPlaybackState = null;
        com.naver.playback.PlaybackState dataPlaybackStateGetValue = null;
        java.lang.Integer dataLeftJumpOptionGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> dataLeftJumpOption = null;
        DriveModeViewModel data = mData;
        androidx.lifecycle.LiveData<java.lang.Integer> dataRightJumpOption = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // read data.playbackState
            dataPlaybackState = null;
            // Example: a new model sets 0x8. Since 0x8 & 0x19, 0x8 & 0x1a and 0x8 & 0x1c are all
            // nonzero, all three LiveData are reread and re-registered. Since 0x8 & 0x10 is 0, the
            // listeners are not reattached.
            if ((dirtyFlags & 0x19L) != 0) {
                if(data != null) {
                    // read data.getPlaybackState()
                    dataPlaybackState = data.getPlaybackState();
                }

                // Registers as local field 0, tying later state changes to onPlaybackStateChanged;
                // with a null model, null is registered and the old observation is dropped.
                updateLiveDataRegistration(0, dataPlaybackState);


                if (dataPlaybackState != null) {
                    // read data.playbackState.value
                    dataPlaybackStateGetValue = dataPlaybackState.getValue();
                }


                // read data.playbackState.isLoading()
                dataPlaybackStateIsLoading = PlaybackStateKt.isLoading(dataPlaybackStateGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(dataPlaybackStateIsLoading) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read data.playbackState == com.naver.playback.PlaybackState.PLAYING
                playing = (dataPlaybackStateGetValue) == (com.naver.playback.PlaybackState.PLAYING);
                // read data.playbackState.isLoading() ? View.VISIBLE : View.GONE
                playbackStateLoadingVisibility = ((dataPlaybackStateIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if((dirtyFlags & 0x19L) != 0) {
                    if(playing) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // playing is true only for PlaybackState.PLAYING; every other value, null
                // included, loads the play drawable. Both drawables are resolved with thirdIcon's
                // context.
                if((dirtyFlags & 0x19L) != 0) {
                    // read playing ? R.drawable.selector_player_pause_drivemode : R.drawable.selector_player_play_drivemode
                    playPauseDrawable = ((playing) ? (AppCompatResources.getDrawable(thirdIcon.getContext(), R.drawable.selector_player_pause_drivemode)) : (AppCompatResources.getDrawable(thirdIcon.getContext(), R.drawable.selector_player_play_drivemode)));
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {



                // read data != null ? data.leftJumpOption : null
                dataLeftJumpOption = null;
                // A null model leaves the LiveData null, so the level below unboxes to 0.
                if((data) != (null)) {
                    // read data.getLeftJumpOption()
                    dataLeftJumpOption = data.getLeftJumpOption();
                }

            // Local field 1: later changes to this LiveData reach onPositionChanged and set bit
            // 0x2.
            updateLiveDataRegistration(1, dataLeftJumpOption);


                // A missing LiveData and a null value both give level 0 through safeUnbox.
                if (dataLeftJumpOption != null) {
                    // read data.leftJumpOption.value
                    dataLeftJumpOptionGetValue = dataLeftJumpOption.getValue();
                }


                // read safeUnbox(data.leftJumpOption.value)
                dataLeftJumpOptionSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(dataLeftJumpOptionGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {



                // read data != null ? data.rightJumpOption : null
                dataRightJumpOption = null;
                // Same path as the left option, but registered as local field 2 and feeding
                // secondIcon.
                if((data) != (null)) {
                    // read data.getRightJumpOption()
                    dataRightJumpOption = data.getRightJumpOption();
                }

            updateLiveDataRegistration(2, dataRightJumpOption);


                if (dataRightJumpOption != null) {
                    // read data.rightJumpOption.value
                    dataRightJumpOptionGetValue = dataRightJumpOption.getValue();
                }


                // read safeUnbox(data.rightJumpOption.value)
                dataRightJumpOptionSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(dataRightJumpOptionGetValue);
        }
        // Listeners are attached on the first bind and after invalidateAll, not on each model
        // change. They read mData at click time, so setData needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {

            this.firstIcon.setOnClickListener(mCallback5);
            this.secondIcon.setOnClickListener(mCallback4);
            this.thirdIcon.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Sets the drawable level of the icon; for example, a left option of 2 sets level 2,
            // which on a level-list drawable picks the item whose range holds 2.
            this.firstIcon.setImageLevel(dataLeftJumpOptionSafeUnbox);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.secondIcon.setImageLevel(dataRightJumpOptionSafeUnbox);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The helper receives both the raw state and the drawable already chosen for it.
            ImageBindings2.setPlaybackImage(this.thirdIcon, dataPlaybackStateGetValue, playPauseDrawable, null);
            // The wheel is VISIBLE while isLoading is true and GONE otherwise.
            this.mboundView4.setVisibility(playbackStateLoadingVisibility);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) { switch(position) {
        // mData is read at click time, so a click before any setData, or after setData(null), does
        // nothing.
        case 2: // data.selectLeftJump()
        {
            // data
            DriveModeViewModel data = mData;

            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                data.selectLeftJump();
            }
            break;
        }
        // Position 3 comes from mCallback4, the listener on secondIcon.
        case 3: // data.selectRightJump()
        {
            // data
            DriveModeViewModel data = mData;

            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                data.selectRightJump();
            }
            break;
        }
        // Position 1 comes from mCallback6, the listener on thirdIcon, which shows play or pause.
        case 1: // data.onPlayClicked()
        {
            // data
            DriveModeViewModel data = mData;

            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                data.onPlayClicked();
            }
            break;
        }
    }
}
}
