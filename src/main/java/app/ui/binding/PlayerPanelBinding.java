/*
 * Binds a recorder panel layout to two view models. A RecorderViewModel drives the included header
 * and decides whether the play and publish rows are shown. A ResultViewModel's LiveData fill the
 * position and duration texts, the progress bar and the play-state thumbnail, and its handlers
 * receive clicks and seeks. Setters and LiveData observers only OR bits into mDirtyFlags and
 * request a rebind; executeBindings later takes and clears those bits under the lock and touches
 * only the views whose masks intersect them. The header is a contained binding, so invalidation,
 * pending checks, lifecycle owner and execution are all forwarded to it.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.recorder.view.RoundedProgressBar;

import app.binding.image.ImageViewBindingKt;
import app.recorder.RecorderViewModel;
import app.recorder.ResultViewModel;
import app.ui.click.PositionClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PlayerPanelBinding extends RecorderPanelBinding implements PositionClickListener.ItemClickCallback  {

    /**
     * Describes the single included layout: under slot 0 (the root) sits the header layout, whose
     * binding lands at index 9 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"layout_recorder_header"},
            new int[] {9},
            new int[] {-2147221493});
        // Views found by id rather than by tag; this one id is placed at index 10, which the
        // constructor passes to the base class as the container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(-2147287036, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mbindingTime1;
    @NonNull
    private final TextView mbindingText1;
    @NonNull
    private final LinearLayout mbindingPlay;
    @NonNull
    private final LinearLayout mbindingPublish;
    @NonNull
    private final LinearLayout mbindingStop;
    /**
     * Click listener for the publish row, a PositionClickListener with id 1 that routes back to
     * onItemClick; it is installed only on passes where the 0x100 bit is set.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    // listeners
    private StopClickListener clickHandler;
    private PlayClickListener clickHandler1;
    private RecordClickListener clickHandler2;




    /**
     * Reached through mCallback1 when the publish row is clicked; position and view are ignored
     * and the click goes to onSaveClick on the current ResultViewModel.
     */
    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        // playerViewModel
        ResultViewModel playerViewModel = mPlayerViewModel;
        // playerViewModel != null
        boolean playerViewModelJavaLangObjectNull = false;



        playerViewModelJavaLangObjectNull = (playerViewModel) != (null);
        // With no ResultViewModel bound the click is dropped silently.
        if (playerViewModelJavaLangObjectNull) {





            playerViewModel.onSaveClick();
        }
    }
    /**
     * mapBindings walks the root and returns the 11 tagged, id-mapped or included views in an
     * array indexed as sIncludes and sViewsWithIds describe.
     */
    public PlayerPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PlayerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed local fields, matching cases 0 to 5 of onFieldChange;
        // indexes 10, 9, 2, 3 and 1 become the base class's container, header, thumbnail,
        // progressBar and elapsedText.
        super(bindingComponent, root, 6
            , (LinearLayout) bindings[10]
            , (LayoutRecorderHeaderBinding) bindings[9]
            , (ImageView) bindings[2]
            , (RoundedProgressBar) bindings[3]
            , (TextView) bindings[1]
            );
        // Registers the header as a child binding so its changes and rebinds are tied to this one.
        setContainedBinding(this.header);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The layout tags only served mapBindings to locate each view; they are cleared once the
        // view is held in a field.
        this.mboundView0.setTag(null);
        this.mbindingTime1 = (TextView) bindings[4];
        this.mbindingTime1.setTag(null);
        this.mbindingText1 = (TextView) bindings[5];
        this.mbindingText1.setTag(null);
        this.mbindingPlay = (LinearLayout) bindings[6];
        this.mbindingPlay.setTag(null);
        this.mbindingPublish = (LinearLayout) bindings[7];
        this.mbindingPublish.setTag(null);
        this.mbindingStop = (LinearLayout) bindings[8];
        this.mbindingStop.setTag(null);
        this.thumbnail.setTag(null);
        this.progressBar.setTag(null);
        this.elapsedText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        // Must come after every field above is assigned: it sets 0x100 and schedules the first
        // executeBindings, which reads all of these views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 stands for everything: each mask tested in executeBindings contains it, so
                // the next pass refreshes every view and installs mCallback1, which no other bit
                // does. Assigning rather than ORing drops pending bits because they are covered
                // anyway.
                mDirtyFlags = 0x100L;
        }
        // The header keeps its own dirty state, so it is invalidated separately.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, since executeBindings ends by running it.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller knows this layout has no such variable; a value
        // of the wrong type fails at the cast with ClassCastException.
        if (8388609 == variableId) {
            setViewModel((RecorderViewModel) variable);
        }
        else if (8388610 == variableId) {
            setPlayerViewModel((ResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerViewModel(@Nullable ResultViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            // 0x80 is contained in masks 0x182, 0x184, 0x188, 0x190, 0x1a0 and 0x180, so a new
            // ResultViewModel re-reads all its LiveData and rebinds the click and seek handlers,
            // but leaves the header and row visibility alone.
            mDirtyFlags |= 0x80L;
        }
        // Tells property observers of this binding that the variable changed; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(8388610);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RecorderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is tested only through mask 0x140, so a new RecorderViewModel refreshes the
            // header's view model and the play and publish visibility and nothing else.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8388609);
        super.requestRebind();
    }

    /**
     * Called when an observed source changes; localFieldId is 0 for the header or the slot (1 to
     * 5) given to updateLiveDataRegistration. Returning true marks the binding dirty and makes the
     * base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBindingHeader((LayoutRecorderHeaderBinding) object, fieldId);
            case 1 :
                return onChangePlayerViewModelPositionTextLiveData((LiveData<String>) object, fieldId);
            case 2 :
                return onChangePlayerViewModelDurationTextLiveData((LiveData<String>) object, fieldId);
            case 3 :
                return onChangePlayerViewModelPositionLiveData((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangePlayerViewModelDurationLiveData((MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onChangePlayerViewModelPlayingLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to fieldId 0, the id LiveData and the header report a change
     * with, and ORs in its own bit: 0x1 header, 0x2 position text, 0x4 duration text, 0x8
     * position, 0x10 duration, 0x20 playing.
     */
    private boolean onChangeBindingHeader(LayoutRecorderHeaderBinding BindingHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // No mask in executeBindings tests 0x1; the bit only makes hasPendingBindings
                    // true so the pass reaches executeBindingsOn(header).
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelPositionTextLiveData(LiveData<String> PlayerViewModelPositionTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelDurationTextLiveData(LiveData<String> PlayerViewModelDurationTextLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelPositionLiveData(MutableLiveData<Integer> PlayerViewModelPositionLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelDurationLiveData(MutableLiveData<Integer> PlayerViewModelDurationLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelPlayingLiveData(MutableLiveData<Boolean> PlayerViewModelPlayingLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarding keeps the header's LiveData observers tied to the same lifecycle as this
        // binding's.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset under the lock, so a change arriving during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsShortFormatViewGONEViewVISIBLE = 0;
        Function1<Integer, Unit> playerViewModelOnSeekComplete = null;
        String playerViewModelPositionTextLiveDataGetValue = null;
        String playerViewModelDurationTextLiveDataGetValue = null;
        int playerViewModelDuration = 0;
        LiveData<Integer> playerViewModelDurationLiveData = null;
        LiveData<String> playerViewModelPositionTextLiveData = null;
        LiveData<Integer> playerViewModelPositionLiveData = null;
        Boolean playerViewModelPlayingLiveDataGetValue = null;
        Drawable playerViewModelPlayingDrawable = null;
        LiveData<String> playerViewModelDurationTextLiveData = null;
        PlayClickListener playerViewModelOnEditClickListener = null;
        RecorderViewModel viewModel = mViewModel;
        StopClickListener playerViewModelOnPlayClickListener = null;
        Function1<Integer, Unit> playerViewModelOnSeek = null;
        RecordClickListener playerViewModelOnPublishClickListener = null;
        boolean viewModelIsShortFormat = false;
        ResultViewModel playerViewModel = mPlayerViewModel;
        LiveData<Boolean> playerViewModelPlayingLiveData = null;
        int playerViewModelPosition = 0;
        boolean playerViewModelPlayingLiveDataGetValueSafeUnbox = false;

        // Example: after setViewModel alone the flags are 0x40; 0x40 & 0x140 is nonzero so this
        // block runs, while 0x40 & 0x1be is zero so no player view is touched.
        if ((dirtyFlags & 0x140L) != 0) {

                // read viewModel.isShortFormat()
                viewModelIsShortFormat = viewModel != null && viewModel.isShortFormat();
            if((dirtyFlags & 0x140L) != 0) {
                if(viewModelIsShortFormat) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read viewModel.isShortFormat() ? View.GONE : View.VISIBLE
                viewModelIsShortFormatViewGONEViewVISIBLE = viewModelIsShortFormat ? View.GONE : View.VISIBLE;
        }
        // 0x1be is the union of every player mask below; if none of those bits is set, all
        // LiveData reads are skipped.
        if ((dirtyFlags & 0x1beL) != 0) {
            if ((dirtyFlags & 0x182L) != 0) {

                if (playerViewModel != null) {
                    // read playerViewModel.positionTextLiveData
                    playerViewModelPositionTextLiveData = playerViewModel.getPositionTextLiveData();
                }
                // Re-registering slot 1 on each such pass moves the observer to the new LiveData
                // when the ResultViewModel is replaced; with no view model the slot gets null and
                // the text becomes null.
                updateLiveDataRegistration(1, playerViewModelPositionTextLiveData);


                if (playerViewModelPositionTextLiveData != null) {
                    // read playerViewModel.positionTextLiveData.getValue()
                    playerViewModelPositionTextLiveDataGetValue = playerViewModelPositionTextLiveData.getValue();
                }
            }
            // Mask 0x180 has no LiveData bit: handlers are rebuilt only when the ResultViewModel
            // is replaced or on a full pass.
            if ((dirtyFlags & 0x180L) != 0) {
                if (playerViewModel != null) {
                        // read playerViewModel.onSeekComplete
                        playerViewModelOnSeekComplete = playerViewModel.getOnSeekComplete();
                        // read playerViewModel.onSeek
                        playerViewModelOnSeek = playerViewModel.getOnSeek();
                        // read playerViewModel::onPlayClick
                        playerViewModelOnPlayClickListener = (((clickHandler == null) ? (clickHandler = new StopClickListener()) : clickHandler).bind(playerViewModel));
                        // read playerViewModel::onEditClick
                        playerViewModelOnEditClickListener = (((clickHandler1 == null) ? (clickHandler1 = new PlayClickListener()) : clickHandler1).bind(playerViewModel));
                        // read playerViewModel::onPublishClick
                        playerViewModelOnPublishClickListener = (((clickHandler2 == null) ? (clickHandler2 = new RecordClickListener()) : clickHandler2).bind(playerViewModel));
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                if (playerViewModel != null) {
                    // read playerViewModel.durationTextLiveData
                    playerViewModelDurationTextLiveData = playerViewModel.getDurationTextLiveData();
                }
                updateLiveDataRegistration(2, playerViewModelDurationTextLiveData);


                if (playerViewModelDurationTextLiveData != null) {
                    // read playerViewModel.durationTextLiveData.getValue()
                    playerViewModelDurationTextLiveDataGetValue = playerViewModelDurationTextLiveData.getValue();
                }
            }
            // safeUnbox turns a missing or null value into 0, so the bar's progress is 0 until a
            // position arrives.
            if ((dirtyFlags & 0x188L) != 0) {

                if (playerViewModel != null) {
                    // read playerViewModel.positionLiveData
                    playerViewModelPositionLiveData = playerViewModel.getPositionLiveData();
                }
                updateLiveDataRegistration(3, playerViewModelPositionLiveData);


                // read safeUnbox(playerViewModel.positionLiveData.getValue())
                playerViewModelPosition = ViewDataBinding.safeUnbox(playerViewModelPositionLiveData != null ? playerViewModelPositionLiveData.getValue() : null);
            }
            // Same rule for the duration: a null value gives the bar a max of 0.
            if ((dirtyFlags & 0x190L) != 0) {

                if (playerViewModel != null) {
                    // read playerViewModel.durationLiveData
                    playerViewModelDurationLiveData = playerViewModel.getDurationLiveData();
                }
                updateLiveDataRegistration(4, playerViewModelDurationLiveData);


                // read safeUnbox(playerViewModel.durationLiveData.getValue())
                playerViewModelDuration = ViewDataBinding.safeUnbox(playerViewModelDurationLiveData != null ? playerViewModelDurationLiveData.getValue() : null);
            }
            // A null or missing playing value unboxes to false, so the thumbnail gets the
            // not-playing drawable.
            if ((dirtyFlags & 0x1a0L) != 0) {

                if (playerViewModel != null) {
                    // read playerViewModel.playingLiveData
                    playerViewModelPlayingLiveData = playerViewModel.getPlayingLiveData();
                }
                updateLiveDataRegistration(5, playerViewModelPlayingLiveData);


                if (playerViewModelPlayingLiveData != null) {
                    // read playerViewModel.playingLiveData.getValue()
                    playerViewModelPlayingLiveDataGetValue = playerViewModelPlayingLiveData.getValue();
                }


                // read safeUnbox(playerViewModel.playingLiveData.getValue())
                playerViewModelPlayingLiveDataGetValueSafeUnbox = ViewDataBinding.safeUnbox(playerViewModelPlayingLiveDataGetValue);
            if((dirtyFlags & 0x1a0L) != 0) {
                if(playerViewModelPlayingLiveDataGetValueSafeUnbox) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                    // Picks one of two drawable resources by the playing flag, loaded with the
                    // thumbnail's context.
                    playerViewModelPlayingDrawable = AppCompatResources.getDrawable(thumbnail.getContext(), playerViewModelPlayingLiveDataGetValueSafeUnbox ? -2147352557 : -2147352558);
            }
        }
        // Example: isShortFormat true hides both the play and publish rows with GONE; false or no
        // RecorderViewModel shows them.
        if ((dirtyFlags & 0x140L) != 0) {

            this.header.setViewModel(viewModel);
            this.mbindingPlay.setVisibility(viewModelIsShortFormatViewGONEViewVISIBLE);
            this.mbindingPublish.setVisibility(viewModelIsShortFormatViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.mbindingTime1, playerViewModelPositionTextLiveDataGetValue);
        }
        // The duration text is written to two views, mbindingText1 and elapsedText.
        if ((dirtyFlags & 0x184L) != 0) {

            TextViewBindingAdapter.setText(this.mbindingText1, playerViewModelDurationTextLiveDataGetValue);
            TextViewBindingAdapter.setText(this.elapsedText, playerViewModelDurationTextLiveDataGetValue);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // Click wiring: the play row goes to onEditClick, the stop row to onPublishClick and
            // the thumbnail to onPlayClick. Without a ResultViewModel all three listeners and both
            // seek callbacks are null, so these views stop reacting.
            this.mbindingPlay.setOnClickListener(playerViewModelOnEditClickListener);
            this.mbindingStop.setOnClickListener(playerViewModelOnPublishClickListener);
            this.thumbnail.setOnClickListener(playerViewModelOnPlayClickListener);
            this.progressBar.setOnSeekDone(playerViewModelOnSeekComplete);
            this.progressBar.setOnSeekProgress(playerViewModelOnSeek);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Only a full invalidation sets 0x100, so this is installed once per invalidateAll;
            // mCallback1 reads mPlayerViewModel at click time and needs no rebinding.
            this.mbindingPublish.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            ImageViewBindingKt.setSrcCompat(this.thumbnail, playerViewModelPlayingDrawable);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.progressBar.setMax(playerViewModelDuration);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.progressBar.setProgress(playerViewModelPosition);
        }
        // Runs the header's pending bindings last, after its view model may have been replaced
        // above.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Holder for the play row: forwards clicks to onEditClick. bind returns null for a null model,
     * so setOnClickListener clears the listener instead of installing one that would dereference
     * null.
     */
    public static class PlayClickListener implements View.OnClickListener{
        private ResultViewModel value;
        public PlayClickListener bind(ResultViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
                this.value.onEditClick(arg0);
        }
    }
    /**
     * Holder for the stop row: forwards clicks to onPublishClick; null model gives a null
     * listener.
     */
    public static class RecordClickListener implements View.OnClickListener{
        private ResultViewModel value;
        public RecordClickListener bind(ResultViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
                this.value.onPublishClick(arg0);
        }
    }
    /**
     * Holder for the thumbnail: forwards clicks to onPlayClick; null model gives a null listener.
     */
    public static class StopClickListener implements View.OnClickListener{
        private ResultViewModel value;
        public StopClickListener bind(ResultViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
                this.value.onPlayClick(arg0);
        }
    }
}
