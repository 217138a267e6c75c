/*
 * Concrete data binding for a live-stream detail layout driven by a LiveMoreDialogViewModel. The
 * constructor maps the layout's views into an array, hands them to the DriveModeDescriptionBinding
 * base, clears their tags and creates three indexed click callbacks. Changes flow through a
 * dirty-flag bit mask: setContentViewModel and each observed LiveData raise bits, and
 * requestRebind schedules executeBindings, which reads the model, re-registers LiveData observers
 * and updates only the views tied to set bits. An included metadata layout, footerView, is
 * invalidated, given the lifecycle owner and rebound together with this binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.ui.view.MaxHeightNestedScrollView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;

import java.util.List;

import app.binding4.BindingAdapters;
import app.ui.listeners.IndexedClickListener;
import more.LiveMoreDialogViewModel;

public class LiveDetailBinding2 extends DriveModeDescriptionBinding implements IndexedClickListener.ItemClickHandler {

    /**
     * Records that the root (index 0) includes layout_more_dialog_live_metadata, whose binding is
     * stored in slot 8 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have IDs but no binding expressions to fixed slots 9 to 16 of the same
     * 17-entry array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created lazily in executeBindings and reused, so one listener object serves every rebind and
     * always carries the current model.
     */
    private ViewModelClickListener mClickListener;
    /**
     * Pending-work bit mask; -1 marks everything dirty until the constructor's invalidateAll sets
     * it to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    // callbacks
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Callbacks 1 to 3 route to onItemClick with their index; they are attached to the thumbnail,
     * the ellipsized text and the subtitle.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    static {
        // 17 is the total slot count mapBindings fills: the root and bound views in 0 to 7, the
        // include in 8, and ID-only views in 9 to 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(
            0, new String[] {"layout_more_dialog_live_metadata"}, new int[] {8}, new int[] {R.layout.layout_more_dialog_live_metadata});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_metadata, 9);
        sViewsWithIds.put(R.id.guide_start, 10);
        sViewsWithIds.put(R.id.guide_end, 11);
        sViewsWithIds.put(R.id.group_time_and_count, 12);
        sViewsWithIds.put(R.id.divider_description, 13);
        sViewsWithIds.put(R.id.container_description, 14);
        sViewsWithIds.put(R.id.space_under_description, 15);
        sViewsWithIds.put(R.id.space2, 16);
    }
    
    public LiveDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the slot array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LiveDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observed local fields, matching slots 0 to 7 in onFieldChange; each
        // cast relies on the slot numbers above, and a mismatch fails here with
        // ClassCastException.
        super(bindingComponent, root, 8
            , (Barrier) bindings[9]
            , (MaxHeightNestedScrollView) bindings[14]
            , (FoldingTextView) bindings[5]
            , (View) bindings[13]
            , (Group) bindings[4]
            , (Group) bindings[3]
            , (Group) bindings[12]
            , (Guideline) bindings[11]
            , (Guideline) bindings[10]
            , (PopupBinding) bindings[8]
            , (Space) bindings[16]
            , (Space) bindings[15]
            , (ProgressThumbnailView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ElleleTextView) bindings[2]
            );
        // The data-binding library used these tags to find bound views during mapping; clearing
        // them hands the tag back to app code.
        this.descriptionText.setTag(null);
        this.infoGroup.setTag(null);
        this.detailGroup.setTag(null);
        // Registers the include as a child binding so its rebinds and lifecycle owner follow this
        // one.
        setContainedBinding(this.footerView);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressThumbnail.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.ellipsizedText.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this binding from its root view.
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback3 = new IndexedClickListener(this, 3);
        // Starts with a full rebind scheduled so every view receives its initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-rebind bit; every update mask in executeBindings includes it,
                // so all views refresh. It replaces any other pending bits.
                mDirtyFlags = 0x200L;
        }
        // The include keeps its own dirty mask, so it needs its own full invalidate.
        footerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this mask has any bit or the include still has work; either case makes
            // executePendingBindings run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 is the generated ID of the content view model variable; other IDs return false so
        // callers know the variable was not set here.
        if (24 == variableId) {
            setContentViewModel((LiveMoreDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include's LiveData observers follow the same lifecycle.
        footerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; only fieldId 0, a change
        // of the whole observable, marks a bit.
        switch (localFieldId) {
            case 0 :
                return onChangeMetadataBinding((PopupBinding) object, fieldId);
            // Slot 1 holds the following LiveData, 2 the viewer count, 3 the value shown as
            // thumbnail URL, 4 the description, 5 on-air, 6 the badge icons and 7 the subtitle;
            // each handler ORs bit 1 << slot.
            case 1 :
                return onChangeIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeDuration((MutableLiveData<Long>) object, fieldId);
            case 3 :
                return onChangeThumbnailUrl((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeIsEmpty((MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeTrackIds((MutableLiveData<List<Integer>>) object, fieldId);
            case 7 :
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMetadataBinding(PopupBinding MetadataBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bits are set under the lock because observers and setters can mark work
                    // while executeBindings swaps the mask.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLoading(MutableLiveData<Boolean> isLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDuration(MutableLiveData<Long> duration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThumbnailUrl(MutableLiveData<String> thumbnailUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(MutableLiveData<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsEmpty(MutableLiveData<Boolean> isEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackIds(MutableLiveData<List<Integer>> trackIds, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(MutableLiveData<String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask atomically, so changes that arrive during this pass set fresh
        // bits and cause another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every block below uses the same model, even if it is replaced
        // while this pass runs.
        LiveMoreDialogViewModel contentViewModel = mContentViewModel;
        String contentViewModelSubtitleLiveDataValue = null;
        float contentViewModelOnAirViewModelOnAir5Float1Float0 = 0f;
        ViewModelClickListener contentViewModelOnShareClick = null;
        int contentViewModelIsSkippedViewVISIBLEViewGONE = 0;
        int contentViewModelFollowingLiveDataFollowingLiveDataViewVISIBLEViewGONE = 0;
        Long contentViewModelViewerCountLiveDataValue = null;
        String contentViewModelThumbnailUrlLiveDataValue = null;
        String contentViewModelDescriptionLiveDataValue = null;
        Boolean contentViewModelOnAirViewModelOnAir = null;
        int contentViewModelOnAirViewModelOnAirVISIBLEViewGONE = 0;
        boolean contentViewModelOnAirViewModelOnAir11 = false;
        List<Integer> contentViewModelTrackIdsLiveDataValue = null;

        // 0x3fe covers bits 0x2 to 0x200, every model-derived value; blocks whose bits are clear
        // leave their locals at the defaults above.
        if ((dirtyFlags & 0x3feL) != 0) {
            // 0x300 means the model changed or a full rebind was requested; skipped state and the
            // share listener depend only on the model itself.
            if ((dirtyFlags & 0x300L) != 0) {
                boolean contentViewModelIsSkipped = false;
                if (contentViewModel != null) {
                    // read contentViewModel.isSkipped()
                    contentViewModelIsSkipped = contentViewModel.isSkipped();
                    // Here the model is non-null, so setValue returns the cached listener with the
                    // new model; with a null model the title gets a null listener.
                    contentViewModelOnShareClick = (((mClickListener == null) ? (mClickListener = new ViewModelClickListener()) : mClickListener)).setValue(contentViewModel);
                }
                dirtyFlags |= contentViewModelIsSkipped ? 0x20000L : 0x10000L;
                // Example: isSkipped() true makes the subtitle VISIBLE; false, or a null model,
                // makes it GONE.
                contentViewModelIsSkippedViewVISIBLEViewGONE = ((contentViewModelIsSkipped) ? (View.VISIBLE) : (View.GONE));
            }

            // Also runs when slot 1's LiveData fires, which sets bit 0x2.
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<Boolean> contentViewModelFollowingLiveData = null;
                if (contentViewModel != null) {
                    // read contentViewModel.following
                    contentViewModelFollowingLiveData = contentViewModel.isFollowingLiveData();
                }
                // Moves the slot 1 observer to the new LiveData, or drops it when that is null, so
                // later changes mark bit 0x2.
                updateLiveDataRegistration(1, contentViewModelFollowingLiveData);
                // read safeUnbox(contentViewModel.following.getValue())
                boolean followingLiveDataValue = ViewDataBinding.safeUnbox(contentViewModelFollowingLiveData != null ? contentViewModelFollowingLiveData.getValue() : null);
                dirtyFlags |= followingLiveDataValue ? 0x800L : 0x400L;
                contentViewModelFollowingLiveDataFollowingLiveDataViewVISIBLEViewGONE = ((followingLiveDataValue) ? (View.VISIBLE) : (View.GONE));
            }

            if ((dirtyFlags & 0x304L) != 0) {
                LiveData<Long> contentViewModelViewerCountLiveData = null;
                if (contentViewModel != null) {
                    // read contentViewModel.viewerCount
                    contentViewModelViewerCountLiveData = contentViewModel.getViewerCountLiveData();
                }
                // The viewer count stays null when the LiveData or its value is absent, and it is
                // passed on as-is.
                updateLiveDataRegistration(2, contentViewModelViewerCountLiveData);
                if (contentViewModelViewerCountLiveData != null) {
                    // read contentViewModel.viewerCount.getValue()
                    contentViewModelViewerCountLiveDataValue = contentViewModelViewerCountLiveData.getValue();
                }
            }

            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<String> contentViewModelThumbnailUrlLiveData = null;
                if (contentViewModel != null) {
                    // read contentViewModel.thumbnailUrl
                    contentViewModelThumbnailUrlLiveData = contentViewModel.getTitleLiveData();
                }
                // Same pattern for slot 3: re-register, then read the current value, which may be
                // null.
                updateLiveDataRegistration(3, contentViewModelThumbnailUrlLiveData);
                if (contentViewModelThumbnailUrlLiveData != null) {
                    // read contentViewModel.thumbnailUrl.getValue()
                    contentViewModelThumbnailUrlLiveDataValue = contentViewModelThumbnailUrlLiveData.getValue();
                }
            }

            if ((dirtyFlags & 0x310L) != 0) {
                LiveData<String> contentViewModelDescriptionLiveData = null;
                if (contentViewModel != null) {
                    // read contentViewModel.description
                    contentViewModelDescriptionLiveData = contentViewModel.getDescriptionLiveData();
                }
                updateLiveDataRegistration(4, contentViewModelDescriptionLiveData);
                if (contentViewModelDescriptionLiveData != null) {
                    // read contentViewModel.description.getValue()
                    contentViewModelDescriptionLiveDataValue = contentViewModelDescriptionLiveData.getValue();
                }
            }

            if ((dirtyFlags & 0x320L) != 0) {
                LiveData<Boolean> contentViewModelOnAirLiveData = null;
                if (contentViewModel != null) {
                    // read contentViewModel.onAir
                    contentViewModelOnAirLiveData = contentViewModel.isOnAirLiveData();
                }
                // One on-air value feeds four outputs in the update phase: group visibility,
                // footer expansion, subtitle clickability and subtitle alpha.
                updateLiveDataRegistration(5, contentViewModelOnAirLiveData);
                if (contentViewModelOnAirLiveData != null) {
                    // read contentViewModel.onAir.getValue()
                    contentViewModelOnAirViewModelOnAir = contentViewModelOnAirLiveData.getValue();
                }
                // read safeUnbox(contentViewModel.onAir.getValue())
                boolean contentViewModelOnAirViewModelOnAir7 = ViewDataBinding.safeUnbox(contentViewModelOnAirViewModelOnAir);
                dirtyFlags |= contentViewModelOnAirViewModelOnAir7 ? 0xa000L : 0x5000L;
                contentViewModelOnAirViewModelOnAirVISIBLEViewGONE = ((contentViewModelOnAirViewModelOnAir7) ? (View.VISIBLE) : (View.GONE));
                contentViewModelOnAirViewModelOnAir5Float1Float0 = ((contentViewModelOnAirViewModelOnAir7) ? (0.5f) : (1.0f));
                // read !safeUnbox(contentViewModel.onAir.getValue())
                contentViewModelOnAirViewModelOnAir11 = !contentViewModelOnAirViewModelOnAir7;
            }

            if ((dirtyFlags & 0x340L) != 0) {
                LiveData<List<Integer>> contentViewModelTrackIdsLiveData = null;
                if (contentViewModel != null) {
                    // read contentViewModel.trackIds
                    contentViewModelTrackIdsLiveData = contentViewModel.getBadgeIconsLiveData();
                }
                updateLiveDataRegistration(6, contentViewModelTrackIdsLiveData);
                if (contentViewModelTrackIdsLiveData != null) {
                    // read contentViewModel.trackIds.getValue()
                    contentViewModelTrackIdsLiveDataValue = contentViewModelTrackIdsLiveData.getValue();
                }
            }

            if ((dirtyFlags & 0x380L) != 0) {
                LiveData<String> contentViewModelSubtitleLiveData = null;
                if (contentViewModel != null) {
                    // read contentViewModel.subtitle
                    contentViewModelSubtitleLiveData = contentViewModel.getSubtitleLiveData();
                }
                updateLiveDataRegistration(7, contentViewModelSubtitleLiveData);
                if (contentViewModelSubtitleLiveData != null) {
                    // read contentViewModel.subtitle.getValue()
                    contentViewModelSubtitleLiveDataValue = contentViewModelSubtitleLiveData.getValue();
                }
            }
        }

        // The update phase runs after all reads, and each block uses the same mask as its read, so
        // views whose inputs did not change are not touched.
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, contentViewModelDescriptionLiveDataValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.infoGroup.setVisibility(contentViewModelOnAirViewModelOnAirVISIBLEViewGONE);
            // Receives the boxed on-air value, so it is null when the LiveData or its value is
            // missing.
            this.footerView.setExpanded(contentViewModelOnAirViewModelOnAir);
            ViewBindingAdapter.setOnClick(this.subtitleText, mCallback3, contentViewModelOnAirViewModelOnAir11);
            // View.setAlpha exists from API level 11, hence the guard.
            if(getBuildSdkInt() >= 11) {

                    this.subtitleText.setAlpha(contentViewModelOnAirViewModelOnAir5Float1Float0);
            }
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.detailGroup.setVisibility(contentViewModelFollowingLiveDataFollowingLiveDataViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.footerView.setId(contentViewModelViewerCountLiveDataValue);
        }
        // Constant setup runs only on a full rebind, because these values never depend on the
        // model.
        if ((dirtyFlags & 0x200L) != 0) {
            this.progressThumbnail.setOnClickListener(mCallback1);
            this.progressThumbnail.setPlaying(false);
            this.progressThumbnail.setShowPlayIcon(true);
            this.progressThumbnail.setProgressBarVisibility(View.GONE);
            this.ellipsizedText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.progressThumbnail.setThumbnailUrl(contentViewModelThumbnailUrlLiveDataValue);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // A null listener here clears any earlier click handling on the title.
            this.titleText.setOnClickListener(contentViewModelOnShareClick);
            this.subtitleText.setVisibility(contentViewModelIsSkippedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.ellipsizedText, contentViewModelSubtitleLiveDataValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // When the subtitle and badges change in the same pass, setText runs first and the
            // badges are applied to the view afterwards.
            BindingAdapters.setBadges(this.ellipsizedText, contentViewModelTrackIdsLiveDataValue);
        }
        // Rebinds the include in this pass, so values set on it above take effect now rather than
        // on a later frame.
        executeBindingsOn(footerView);
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceIndex, View callbackArg_0) {
        // The index comes from the IndexedClickListener that fired: 1 and 2 both publish live
        // info, 3 deletes using the root view's context; every case does nothing while no model is
        // set.
        switch(sourceIndex) {
            case 1: {
                LiveMoreDialogViewModel contentViewModel = mContentViewModel;
                if (contentViewModel != null) {
                    contentViewModel.publishLiveInfo();
                }
                break;
            }
            case 2: {
                LiveMoreDialogViewModel contentViewModel = mContentViewModel;
                if (contentViewModel != null) {
                    contentViewModel.publishLiveInfo();
                }
                break;
            }
            case 3: {
                LiveMoreDialogViewModel contentViewModel = mContentViewModel;
                if (contentViewModel != null) {
                    contentViewModel.onClickDeleteLive(getRoot().getContext());
                }
                break;
            }
        }
    }

    /**
     * Reusable click adapter for the share action; setValue returns itself only for a non-null
     * model.
     */
    public static class ViewModelClickListener implements View.OnClickListener{
        private LiveMoreDialogViewModel value;
        public ViewModelClickListener setValue(LiveMoreDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {

            // value is non-null whenever this listener is attached, because executeBindings calls
            // setValue only with a non-null model.
            value.onShareClick(arg0);
        }
    }

    @Override
    public void setContentViewModel(@Nullable LiveMoreDialogViewModel ContentViewModel) {
        this.mContentViewModel = ContentViewModel;
        synchronized(this) {
            // Bit 0x100 falls in every 0x3xx mask, so each model-derived block reruns on the next
            // pass.
            mDirtyFlags |= 0x100L;
        }
        // Notifies property listeners of variable 24, then schedules executeBindings.
        notifyPropertyChanged(24);
        super.requestRebind();
    }
}
