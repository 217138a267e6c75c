/*
 * Binds an EpisodeMoreDialogViewModel to a bottom-sheet layout: a progress thumbnail, subtitle and
 * description text, an action row, several visibility groups and an included stats header binding.
 * A LiveData change or a setModel call only sets bits in one shared dirty mask. executeBindings
 * later snapshots that mask, rereads only the LiveData whose bits are set, and pushes the results
 * into the views and the header. Indexed click listeners call back into onItemClick and create,
 * which read the current model at click time. The nested listener classes instead hold the model
 * captured at the last rebind that replaced the model. The mask is read and written under this
 * binding's monitor, so changes that arrive during a rebind are kept for the next one.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.TextViewBindings;
import app.binding3.TimeLinkListener;
import app.binding3.ViewBindingAdaptersKt;
import app.binding4.BindingAdapters;
import app.episode3.EpisodeMoreDialogViewModel;
import app.ui.listeners.IndexedClickListener;
import app.ui.listeners.IndexedSupplier;

import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.ui.view.MaxHeightNestedScrollView;
import com.naver.naveraudio.ui.view.MoreDialogActionView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Implements both indexed callback interfaces so that the four listeners built in the constructor
 * can all call back into this one instance, each tagged with its own id.
 */
public class NowPlayingBindingImpl extends MoreBottomSheetClipBinding implements  IndexedSupplier.IndexedFactory,IndexedClickListener.ItemClickHandler {

    /**
     * Describes the single included layout: slot 0, the root, contains layout_more_dialog_stats,
     * whose binding lands in slot 11 of the mapped array and is cast to MoreDialogStatsBinding in
     * the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression; each resource id maps to a fixed slot from
     * 12 to 19 so the constructor can still pass those views to the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 20 binding slots, 0 to 19, that mapBindings fills and the constructor
        // reads.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0
            , new String[] {"layout_more_dialog_stats"}
            , new int[] {11}
            , new int[] {com.naver.naveraudio.R.layout.layout_more_dialog_stats});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.naver.naveraudio.R.id.barrier_metadata, 12);
        sViewsWithIds.put(com.naver.naveraudio.R.id.guide_start, 13);
        sViewsWithIds.put(com.naver.naveraudio.R.id.guide_end, 14);
        sViewsWithIds.put(com.naver.naveraudio.R.id.space_under_description, 15);
        sViewsWithIds.put(com.naver.naveraudio.R.id.divider_description, 16);
        sViewsWithIds.put(com.naver.naveraudio.R.id.tv_view_channel, 17);
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_right_cramp, 18);
        sViewsWithIds.put(com.naver.naveraudio.R.id.container_snackbar, 19);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // variables
    private CommentClickListener commentClickListener;
    /**
     * These listener holders start null and are created on the first rebind that runs with a
     * non-null model; later rebinds reuse the same instance and only replace the model it holds.
     */
    private CommentCallback commentCallback;
    private LikeCallback likeCallback;
    private PlayerClickListener playerClickListener;
    private DownloadCallback downloadCallback;

    /**
     * mapBindings walks the inflated root once and returns 20 objects indexed by the slot numbers
     * used in sIncludes and sViewsWithIds; the private constructor then casts each slot to its
     * view type.
     */
    public NowPlayingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private NowPlayingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 21 is the number of observable local field ids, matching ids 0 to 20 in
        // onFieldChange. The slot order must follow the superclass constructor's parameter order,
        // since a slot holding a different view type would throw ClassCastException here.
        super(bindingComponent, root, 21
            , (MoreDialogStatsBinding) bindings[11]
            , (View) bindings[9]
            , (Barrier) bindings[12]
            , (MaxHeightNestedScrollView) bindings[6]
            , (FrameLayout) bindings[19]
            , (FoldingTextView) bindings[7]
            , (View) bindings[16]
            , (Group) bindings[4]
            , (Group) bindings[3]
            , (Group) bindings[8]
            , (Guideline) bindings[14]
            , (Guideline) bindings[13]
            , (ImageView) bindings[18]
            , (MoreDialogActionView) bindings[5]
            , (Space) bindings[15]
            , (ProgressThumbnailView) bindings[1]
            , (TextView) bindings[10]
            , (ElleleTextView) bindings[2]
            , (TextView) bindings[17]
            );
        // Marks this binding as the header's container, so a rebind requested by the header is
        // routed through this binding rather than run on its own.
        setContainedBinding(this.headerBinding);
        // Each setTag(null) clears the tag that mapBindings used to find the view, leaving the
        // view's tag free once mapping is done.
        this.icon.setTag(null);
        this.footerText.setTag(null);
        this.description.setTag(null);
        this.topGroup.setTag(null);
        this.barrierMetadata.setTag(null);
        this.bottomGroup.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionView.setTag(null);
        this.progressThumbnail.setTag(null);
        this.infoText.setTag(null);
        this.subtitleText.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback11 = new IndexedSupplier(this, 3);
        // The ids given here (1, 2 and 4 for click listeners, 3 for the supplier) are what
        // onItemClick and create receive back, so they must match the cases there. The listeners
        // are built before invalidateAll so they exist when the first rebind installs them.
        mCallback12 = new IndexedClickListener(this, 4);
        mCallback9 = new IndexedClickListener(this, 1);
        mCallback10 = new IndexedClickListener(this, 2);
        // Schedules the first full rebind; until it runs no view holds model data or listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        // The header keeps its own pending state, so it must be invalidated separately from this
        // mask.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            setModel((EpisodeMoreDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable EpisodeMoreDialogViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        // Notifies observers of this binding itself under the same id 24 before the rebind is
        // requested.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner on to the header binding so its LiveData is observed under the same
        // lifecycle as this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmPlayTime((MutableLiveData<Long>) object, fieldId);
            case 1 :
                return onChangeVmShowPlayIcon((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeVmLiked((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeMoreStats((MoreDialogStatsBinding) object, fieldId);
            case 5 :
                return onChangeVmDuration((MutableLiveData<Long>) object, fieldId);
            case 6 :
                return onChangeVmTitle((MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeVmDescription((MutableLiveData<String>) object, fieldId);
            case 8 :
                return onChangeVmDownloadPercent((MutableLiveData<Integer>) object, fieldId);
            case 9 :
                return onChangeVmFileSizeLabel((MutableLiveData<Long>) object, fieldId);
            case 10 :
                return onChangeVmCommentCount((MutableLiveData<Long>) object, fieldId);
            case 11 :
                return onChangeVmPlayPosition((MutableLiveData<Long>) object, fieldId);
            case 12 :
                return onChangeVmVersionLabel((MutableLiveData<Long>) object, fieldId);
            case 13 :
                return onChangeVmPlaying((MutableLiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeVmThumbnailUrl((MutableLiveData<String>) object, fieldId);
            case 15 :
                return onChangeVmDownloadState((MutableLiveData<Integer>) object, fieldId);
            case 16 :
                return onChangeVmCommentEnabled((MutableLiveData<Long>) object, fieldId);
            case 17 :
                return onChangeVmProgressVisible((MutableLiveData<Boolean>) object, fieldId);
            case 18 :
                return onChangeVmMetaTags((MutableLiveData<List<Integer>>) object, fieldId);
            case 19 :
                return onChangeVmTotalSize((MutableLiveData<Boolean>) object, fieldId);
            case 20 :
                return onChangeVmLikeCount((MutableLiveData<Long>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler ignores the object and reacts only to fieldId 0, the id a LiveData change is
     * reported with. Any other fieldId returns false and leaves the mask as it was.
     */
    private boolean onChangeVmPlayTime(MutableLiveData<Long> VmPlayTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowPlayIcon(MutableLiveData<Boolean> VmShowPlayIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsLoading(MutableLiveData<Boolean> VmIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLiked(MutableLiveData<Boolean> VmLiked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4 is the included stats binding. Its bit 0x10 is excluded from the compute mask 0x7fffef
     * and tested by no apply block, so such a change only leads to
     * executeBindingsOn(headerBinding) at the end of the next rebind.
     */
    private boolean onChangeMoreStats(MoreDialogStatsBinding MoreStats, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDuration(MutableLiveData<Long> VmDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 guards the block that reads vm.getDescription() together with
     * vm.getPlayerListener() and sets the description view's text.
     */
    private boolean onChangeVmTitle(MutableLiveData<String> VmTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 guards the block that reads vm.getTitle() and sets subtitleText's text.
     */
    private boolean onChangeVmDescription(MutableLiveData<String> VmDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDownloadPercent(MutableLiveData<Integer> VmDownloadPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFileSizeLabel(MutableLiveData<Long> VmFileSizeLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCommentCount(MutableLiveData<Long> VmCommentCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPlayPosition(MutableLiveData<Long> VmPlayPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmVersionLabel(MutableLiveData<Long> VmVersionLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 guards the block reading vm.getDownloaded(), which drives the thumbnail's playing
     * state, its progress color and subtitleText's text color.
     */
    private boolean onChangeVmPlaying(MutableLiveData<Boolean> VmPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmThumbnailUrl(MutableLiveData<String> VmThumbnailUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDownloadState(MutableLiveData<Integer> VmDownloadState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCommentEnabled(MutableLiveData<Long> VmCommentEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmProgressVisible(MutableLiveData<Boolean> VmProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMetaTags(MutableLiveData<List<Integer>> VmMetaTags, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTotalSize(MutableLiveData<Boolean> VmTotalSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100000 is the highest per-field bit; it guards the file size read from
     * vm.getFileSize() and passed to actionView.
     */
    private boolean onChangeVmLikeCount(MutableLiveData<Long> VmLikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(int id, View view) {
            switch(id) {
                case 1: {
                    EpisodeMoreDialogViewModel vm = mModel;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {


                        vm.onPlayPauseClicked();
                    }
                    break;
                }
                case 2: {
                    EpisodeMoreDialogViewModel vm = mModel;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {


                        vm.onEpisodeClicked();
                    }
                    break;
                }
                case 4: {
                    EpisodeMoreDialogViewModel vm = mModel;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {


                        vm.onMoreClicked();
                    }
                    break;
                }
            }
    }

    // callback impls
    @Override
    public Unit create(int position) {
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.onShareClicked()
        EpisodeMoreDialogViewModel vm = mModel;



        // The position argument is not used: each call forwards to onShareClicked on the current
        // model, if there is one, and returns null.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onShareClicked();
        }
        return null;
    }
    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock. A LiveData change that arrives while views
        // are being updated sets fresh bits and causes another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every block in this pass works on the same instance even if
        // setModel runs at the same time.
        EpisodeMoreDialogViewModel vm = mModel;
        // Each local keeps its default (0, false or null) when its block is skipped. Apply blocks
        // test the same masks as compute blocks, so a default is pushed to a view only when its
        // block ran, for example with a null model.
        int channelGroupVisibility = 0;
        List<Integer> metaTags = null;
        Boolean liveFlag = null;
        PlayerClickListener playerClickListenerValue = null;
        String title = null;
        long duration = 0;
        TimeLinkListener timeLinkListener = null;
        String description = null;
        long commentCount = 0;
        long playPosition = 0;
        boolean playing = false;
        long likeCount = 0;
        int titleColor = 0;
        String thumbnailUrl = null;
        int downloadState = 0;
        Long totalDuration = null;
        long fileSize = 0;
        boolean showPlayIcon = false;
        LikeCallback likeCallbackValue = null;
        int downloadPercent = 0;
        int likeGroupVisibility = 0;
        int metadataGroupVisibility = 0;
        int progressColor = 0;
        Long playCount = null;
        DownloadCallback downloadCallbackValue = null;
        Boolean metadataVisible = null;
        boolean liked = false;
        CommentClickListener commentClickListenerValue = null;
        Long durationValue = null;
        CommentCallback commentCallbackValue = null;
        Long size = null;
        int shareTextVisibility = 0;

        // 0x7fffef covers bits 0 to 22 except 0x10, so a change in the stats header alone skips
        // every read below.
        if (((dirtyFlags & 0x7fffefL) != 0)) {


            // Each block tests its own field bit plus 0x600000 (model replaced or full
            // invalidate). For example, with flags 0x80 only, 0x600080 matches and the title is
            // reread, while 0x600040 does not match and the description is left alone.
            if (((dirtyFlags & 0x600001L) != 0)) {
                    LiveData<Long> vmPlayCount = null;

                    if (vm != null) {
                        // read vm.playCount
                        vmPlayCount = vm.getPlayCount();
                    }
                    // Registration comes before the value read: the new LiveData, or null to stop
                    // observing, is bound to id 0. That id makes a later change set bit 0x1, which
                    // this block's mask tests.
                    updateLiveDataRegistration(0, vmPlayCount);


                    if (vmPlayCount != null) {
                        // read vm.playCount.getValue()
                        playCount = vmPlayCount.getValue();
                    }
            }
            // Listeners and action functions are not LiveData and have no bit of their own, so
            // they are refreshed only when the model is replaced or everything is invalidated.
            if (((dirtyFlags & 0x600000L) != 0)) {
                    Function1<Integer, Unit> vmChannelClickAction = null;
                    Function0<Unit> vmButtonAction = null;

                    if (vm != null) {
                        // setValue returns the holder itself for a non-null model, and these lines
                        // run only when vm is non-null. With a null model the Value locals stay
                        // null, and the apply block clears the listeners.
                        commentCallbackValue = (((commentCallback == null) ? (commentCallback = new CommentCallback()) : commentCallback).setValue(vm));
                        // read vm.channelClickAction
                        vmChannelClickAction = vm.getChannelClickAction();
                        commentClickListenerValue = (((commentClickListener == null) ? (commentClickListener = new CommentClickListener()) : commentClickListener).setValue(vm));
                        likeCallbackValue = (((likeCallback == null) ? (likeCallback = new LikeCallback()) : likeCallback).setValue(vm));
                        downloadCallbackValue = (((downloadCallback == null) ? (downloadCallback = new DownloadCallback()) : downloadCallback).setValue(vm));
                        playerClickListenerValue = (((playerClickListener == null) ? (playerClickListener = new PlayerClickListener()) : playerClickListener).setValue(vm));
                        // read vm.buttonAction
                        vmButtonAction = vm.getDismissAction();
                    }


                    // The mere presence of each function picks visibility: a non-null function
                    // gives VISIBLE, a null one gives GONE, so a null model hides both bottomGroup
                    // and infoText.
                    boolean hasChannelClickAction = (vmChannelClickAction) != (null);
                    boolean hasButtonAction = (vmButtonAction) != (null);
                if((dirtyFlags & 0x600000L) != 0) {
                    // Records the chosen branch in the local copy only; mDirtyFlags itself is not
                    // changed here.
                    dirtyFlags |= hasChannelClickAction ? 67108864L : 33554432L;
                }
                if((dirtyFlags & 0x600000L) != 0) {
                    dirtyFlags |= hasButtonAction ? 1073741824L : 536870912L;
                }


                    channelGroupVisibility = ((hasChannelClickAction) ? (View.VISIBLE) : (View.GONE));
                    shareTextVisibility = ((hasButtonAction) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x600002L) != 0)) {
                    LiveData<Boolean> vmShowPlayIcon = null;

                    if (vm != null) {
                        // read vm.showPlayIcon
                        vmShowPlayIcon = vm.getLoadingVisible();
                    }
                    updateLiveDataRegistration(1, vmShowPlayIcon);


                    // read safeUnbox(vm.showPlayIcon.getValue())
                    showPlayIcon = ViewDataBinding.safeUnbox(vmShowPlayIcon != null ? vmShowPlayIcon.getValue() : null);
            }
            if (((dirtyFlags & 0x600004L) != 0)) {
                    LiveData<Boolean> vmLiked = null;

                    if (vm != null) {
                        // read vm.liked
                        vmLiked = vm.getLikedState();
                    }
                    updateLiveDataRegistration(2, vmLiked);


                    // read safeUnbox(vm.liked.getValue())
                    liked = ViewDataBinding.safeUnbox(vmLiked != null ? vmLiked.getValue() : null);
            }
            if (((dirtyFlags & 0x600008L) != 0)) {
                    LiveData<Boolean> vmMetadataVisible = null;

                    if (vm != null) {
                        // read vm.metadataVisible
                        vmMetadataVisible = vm.isLive();
                    }
                    updateLiveDataRegistration(3, vmMetadataVisible);


                    if (vmMetadataVisible != null) {
                        // read vm.metadataVisible.getValue()
                        metadataVisible = vmMetadataVisible.getValue();
                    }


                    // A null value unboxes to false, so the barrier is GONE, while the header's
                    // setDotVisible still receives the boxed value, which may be null.
                    boolean metadataVisibleUnboxed = ViewDataBinding.safeUnbox(metadataVisible);
                if((dirtyFlags & 0x600008L) != 0) {
                    dirtyFlags |= metadataVisibleUnboxed ? 4294967296L : 2147483648L;
                }


                    metadataGroupVisibility = ((metadataVisibleUnboxed) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x600020L) != 0)) {
                    LiveData<Long> vmDuration = null;

                    if (vm != null) {
                        // read vm.duration
                        vmDuration = vm.getDuration();
                    }
                    updateLiveDataRegistration(5, vmDuration);


                    if (vmDuration != null) {
                        // read vm.duration.getValue()
                        durationValue = vmDuration.getValue();
                    }


                    // read safeUnbox(vm.duration.getValue())
                    duration = ViewDataBinding.safeUnbox(durationValue);
            }
            if (((dirtyFlags & 0x600040L) != 0)) {
                    LiveData<String> vmDescription = null;

                    if (vm != null) {
                        // read vm.description
                        vmDescription = vm.getDescription();
                        // read vm.timeLinkListener
                        timeLinkListener = vm.getPlayerListener();
                    }
                    updateLiveDataRegistration(6, vmDescription);


                    if (vmDescription != null) {
                        // read vm.description.getValue()
                        description = vmDescription.getValue();
                    }
            }
            if (((dirtyFlags & 0x600080L) != 0)) {
                    LiveData<String> vmTitle = null;

                    if (vm != null) {
                        // read vm.title
                        vmTitle = vm.getTitle();
                    }
                    updateLiveDataRegistration(7, vmTitle);


                    if (vmTitle != null) {
                        // read vm.title.getValue()
                        title = vmTitle.getValue();
                    }
            }
            if (((dirtyFlags & 0x600100L) != 0)) {
                    LiveData<Integer> vmDownloadPercent = null;

                    if (vm != null) {
                        // read vm.downloadPercent
                        vmDownloadPercent = vm.getDownloadProgress();
                    }
                    updateLiveDataRegistration(8, vmDownloadPercent);


                    // read safeUnbox(vm.downloadPercent.getValue())
                    downloadPercent = ViewDataBinding.safeUnbox(vmDownloadPercent != null ? vmDownloadPercent.getValue() : null);
            }
            if (((dirtyFlags & 0x600200L) != 0)) {
                    LiveData<Long> vmSize = null;

                    if (vm != null) {
                        // read vm.size
                        vmSize = vm.getSize();
                    }
                    updateLiveDataRegistration(9, vmSize);


                    if (vmSize != null) {
                        // read vm.size.getValue()
                        size = vmSize.getValue();
                    }
            }
            if (((dirtyFlags & 0x600400L) != 0)) {
                    LiveData<Long> vmCommentCount = null;

                    if (vm != null) {
                        // read vm.commentCount
                        vmCommentCount = vm.getCommentCount();
                    }
                    updateLiveDataRegistration(10, vmCommentCount);


                    // read safeUnbox(vm.commentCount.getValue())
                    commentCount = ViewDataBinding.safeUnbox(vmCommentCount != null ? vmCommentCount.getValue() : null);
            }
            if (((dirtyFlags & 0x600800L) != 0)) {
                    LiveData<Long> vmPlayPosition = null;

                    if (vm != null) {
                        // read vm.playPosition
                        vmPlayPosition = vm.getPlayPosition();
                    }
                    updateLiveDataRegistration(11, vmPlayPosition);


                    // read safeUnbox(vm.playPosition.getValue())
                    playPosition = ViewDataBinding.safeUnbox(vmPlayPosition != null ? vmPlayPosition.getValue() : null);
            }
            if (((dirtyFlags & 0x601000L) != 0)) {
                    LiveData<Long> vmLikeCount = null;

                    if (vm != null) {
                        // read vm.likeCount
                        vmLikeCount = vm.getLikeCount();
                    }
                    updateLiveDataRegistration(12, vmLikeCount);


                    // read safeUnbox(vm.likeCount.getValue())
                    likeCount = ViewDataBinding.safeUnbox(vmLikeCount != null ? vmLikeCount.getValue() : null);
            }
            if (((dirtyFlags & 0x602000L) != 0)) {
                    LiveData<Boolean> vmPlaying = null;

                    if (vm != null) {
                        // read vm.playing
                        vmPlaying = vm.getDownloaded();
                    }
                    updateLiveDataRegistration(13, vmPlaying);


                    // read safeUnbox(vm.playing.getValue())
                    playing = ViewDataBinding.safeUnbox(vmPlaying != null ? vmPlaying.getValue() : null);
                if((dirtyFlags & 0x602000L) != 0) {
                    // Records the branch in the local copy only, like the other visibility flags
                    // above.
                    dirtyFlags |= playing ? 17196646400L : 8598323200L;
                }


                    // read safeUnbox(vm.playing.getValue()) ? @color/aL8 : @color/aL
                    titleColor = ((playing) ? (getColorFromResource(subtitleText, com.naver.naveraudio.R.color.aL8)) : (getColorFromResource(subtitleText, com.naver.naveraudio.R.color.aL)));

                    // read safeUnbox(vm.playing.getValue()) ? @color/aPoint : @color/aL
                    progressColor = ((playing) ? (getColorFromResource(progressThumbnail, com.naver.naveraudio.R.color.aPoint)) : (getColorFromResource(progressThumbnail, com.naver.naveraudio.R.color.aL)));
            }
            if (((dirtyFlags & 0x604000L) != 0)) {
                    LiveData<String> vmThumbnailUrl = null;

                    if (vm != null) {
                        // read vm.thumbnailUrl
                        vmThumbnailUrl = vm.getThumbnailUrl();
                    }
                    updateLiveDataRegistration(14, vmThumbnailUrl);


                    if (vmThumbnailUrl != null) {
                        // read vm.thumbnailUrl.getValue()
                        thumbnailUrl = vmThumbnailUrl.getValue();
                    }
            }
            if (((dirtyFlags & 0x608000L) != 0)) {
                    LiveData<Integer> vmDownloadState = null;

                    if (vm != null) {
                        // read vm.downloadState
                        vmDownloadState = vm.getDownloadState();
                    }
                    updateLiveDataRegistration(15, vmDownloadState);


                    // read safeUnbox(vm.downloadState.getValue())
                    downloadState = ViewDataBinding.safeUnbox(vmDownloadState != null ? vmDownloadState.getValue() : null);
            }
            if (((dirtyFlags & 0x610000L) != 0)) {
                    LiveData<Long> vmTotalDuration = null;

                    if (vm != null) {
                        // read vm.totalDuration
                        vmTotalDuration = vm.getTotalDuration();
                    }
                    updateLiveDataRegistration(16, vmTotalDuration);


                    if (vmTotalDuration != null) {
                        // read vm.totalDuration.getValue()
                        totalDuration = vmTotalDuration.getValue();
                    }
            }
            if (((dirtyFlags & 0x620000L) != 0)) {
                    LiveData<Boolean> vmLikeVisible = null;

                    if (vm != null) {
                        // read vm.likeVisible
                        vmLikeVisible = vm.getLikeVisible();
                    }
                    updateLiveDataRegistration(17, vmLikeVisible);


                    // read safeUnbox(vm.likeVisible.getValue())
                    boolean likeVisible = ViewDataBinding.safeUnbox(vmLikeVisible != null ? vmLikeVisible.getValue() : null);
                if((dirtyFlags & 0x620000L) != 0) {
                    // true gives VISIBLE and false or null gives GONE; the result is applied to
                    // topGroup further down.
                    dirtyFlags |= likeVisible ? 268435456L : 134217728L;
                }


                    // read safeUnbox(vm.likeVisible.getValue()) ? View.VISIBLE : View.GONE
                    likeGroupVisibility = ((likeVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x640000L) != 0)) {
                    LiveData<List<Integer>> vmMetaTags = null;

                    if (vm != null) {
                        // read vm.metaTags
                        vmMetaTags = vm.getBadges();
                    }
                    updateLiveDataRegistration(18, vmMetaTags);


                    if (vmMetaTags != null) {
                        // read vm.metaTags.getValue()
                        metaTags = vmMetaTags.getValue();
                    }
            }
            if (((dirtyFlags & 0x680000L) != 0)) {
                    LiveData<Boolean> vmLiveFlag = null;

                    if (vm != null) {
                        // read vm.liveFlag
                        vmLiveFlag = vm.getLiveFlag();
                    }
                    updateLiveDataRegistration(19, vmLiveFlag);


                    if (vmLiveFlag != null) {
                        // read vm.liveFlag.getValue()
                        liveFlag = vmLiveFlag.getValue();
                    }
            }
            if (((dirtyFlags & 0x700000L) != 0)) {
                    LiveData<Long> vmFileSize = null;

                    if (vm != null) {
                        // read vm.fileSize
                        vmFileSize = vm.getFileSize();
                    }
                    updateLiveDataRegistration(20, vmFileSize);


                    // read safeUnbox(vm.fileSize.getValue())
                    fileSize = ViewDataBinding.safeUnbox(vmFileSize != null ? vmFileSize.getValue() : null);
            }
        }
        // batch finished
        if (((dirtyFlags & 0x600008L) != 0)) {

            this.headerBinding.setDotVisible(metadataVisible);
            this.barrierMetadata.setVisibility(metadataGroupVisibility);
        }
        if (((dirtyFlags & 0x610000L) != 0)) {

            // The header's heart count receives the value read from vm.getTotalDuration() under
            // bit 0x10000.
            this.headerBinding.setHeartCount(totalDuration);
        }
        if (((dirtyFlags & 0x600001L) != 0)) {

            this.headerBinding.setPlayCount(playCount);
        }
        if (((dirtyFlags & 0x600020L) != 0)) {

            this.headerBinding.setDuration(durationValue);
            this.progressThumbnail.setPlayTimeMillis(duration);
        }
        if (((dirtyFlags & 0x600200L) != 0)) {

            this.headerBinding.setFavoriteCount(size);
        }
        if (((dirtyFlags & 0x680000L) != 0)) {

            this.headerBinding.setFavorite(liveFlag);
        }
        // With a null model every Value local is null, so this block removes the click and action
        // callbacks and sets both visibilities to GONE.
        if (((dirtyFlags & 0x600000L) != 0)) {

            this.icon.setOnClickListener(commentClickListenerValue);
            this.bottomGroup.setVisibility(channelGroupVisibility);
            this.actionView.setOnCommentClick(commentCallbackValue);
            this.actionView.setOnDownloadClick(downloadCallbackValue);
            this.actionView.setOnLikeClick(likeCallbackValue);
            this.infoText.setVisibility(shareTextVisibility);
            this.infoText.setOnClickListener(playerClickListenerValue);
        }
        // Runs only on a full invalidate, not on setModel. The indexed listeners read mModel at
        // click time and need no refresh, and the background color comes from a fixed resource.
        if (((dirtyFlags & 0x400000L) != 0)) {

            this.footerText.setOnClickListener(mCallback12);
            this.actionView.setOnShareClick(mCallback11);
            this.progressThumbnail.setOnClickListener(mCallback9);
            // Paints infoText with the aTint17 color and a radius argument of 4, resolved through
            // infoText's own context.
            ViewBindingAdaptersKt.setBackgroundColorWithRadius(this.infoText, getColorFromResource(infoText, com.naver.naveraudio.R.color.aTint17), 4);
            this.subtitleText.setOnClickListener(mCallback10);
        }
        if (((dirtyFlags & 0x600040L) != 0)) {

            // The text and its time-link listener are passed together, so both always reflect the
            // same rebind.
            TextViewBindings.setTimeStampText(this.description, description, timeLinkListener);
        }
        if (((dirtyFlags & 0x620000L) != 0)) {

            this.topGroup.setVisibility(likeGroupVisibility);
        }
        if (((dirtyFlags & 0x600400L) != 0)) {

            this.actionView.setCommentCount(commentCount);
        }
        if (((dirtyFlags & 0x600100L) != 0)) {

            this.actionView.setDownloadPercent(downloadPercent);
        }
        if (((dirtyFlags & 0x608000L) != 0)) {

            this.actionView.setDownloadState(downloadState);
        }
        if (((dirtyFlags & 0x700000L) != 0)) {

            this.actionView.setFileSize(fileSize);
        }
        if (((dirtyFlags & 0x601000L) != 0)) {

            this.actionView.setLikeCount(likeCount);
        }
        if (((dirtyFlags & 0x600004L) != 0)) {

            this.actionView.setLiked(liked);
        }
        if (((dirtyFlags & 0x600800L) != 0)) {

            this.progressThumbnail.setPlayPositionMillis(playPosition);
        }
        if (((dirtyFlags & 0x602000L) != 0)) {

            this.progressThumbnail.setPlaying(playing);
            this.progressThumbnail.setProgressColor(progressColor);
            this.subtitleText.setTextColor(titleColor);
        }
        if (((dirtyFlags & 0x600002L) != 0)) {

            this.progressThumbnail.setShowPlayIcon(showPlayIcon);
        }
        if (((dirtyFlags & 0x604000L) != 0)) {

            this.progressThumbnail.setThumbnailUrl(thumbnailUrl);
        }
        if (((dirtyFlags & 0x600080L) != 0)) {

            // Title text and badges both target subtitleText; the text is applied first when both
            // bits are set in one pass.
            TextViewBindingAdapter.setText(this.subtitleText, title);
        }
        if (((dirtyFlags & 0x640000L) != 0)) {

            BindingAdapters.setBadges(this.subtitleText, metaTags);
        }
        // The header runs its own pending bindings last, so the values passed to it above take
        // effect in this same pass.
        executeBindingsOn(headerBinding);
    }
    // Listener Stub Implementations
    public static class CommentClickListener implements View.OnClickListener {
        private EpisodeMoreDialogViewModel value;
        /**
         * Returning null for a null model means the view gets no listener, rather than one whose
         * onClick would dereference null.
         */
        public CommentClickListener setValue(EpisodeMoreDialogViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view through to onChannelClicked on the held model; this holder
            // is installed on icon.
            this.value.onChannelClicked(arg0);
        }
    }
    // callback Stub Implementations
    public static class CommentCallback implements Function0<Unit> {
        private EpisodeMoreDialogViewModel value;
        /**
         * Same null rule as the other holders; invoke calls onCommentClicked and is handed to
         * actionView's comment click.
         */
        public CommentCallback setValue(EpisodeMoreDialogViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public Unit invoke() {
            this.value.onCommentClicked();
            return null;
        }
    }
    // callback Stub Implementations
    public static class LikeCallback implements Function0<Unit> {
        private EpisodeMoreDialogViewModel value;
        /**
         * Handed to actionView's like click; invoke forwards to onLikeClicked on the held model
         * and returns null.
         */
        public LikeCallback setValue(EpisodeMoreDialogViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public Unit invoke() {
            this.value.onLikeClicked();
            return null;
        }
    }
    // callback Stub Implementations
    public static class DownloadCallback implements Function0<Unit> {
        private EpisodeMoreDialogViewModel value;
        /**
         * Handed to actionView's download click; invoke forwards to onDownloadClicked on the held
         * model and returns null.
         */
        public DownloadCallback setValue(EpisodeMoreDialogViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public Unit invoke() {
            this.value.onDownloadClicked();
            return null;
        }
    }
    // Listener Stub Implementations
    public static class PlayerClickListener implements View.OnClickListener {
        private EpisodeMoreDialogViewModel value;
        public PlayerClickListener setValue(EpisodeMoreDialogViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Installed on infoText, so a tap there calls onCloseClicked with the tapped view.
            this.value.onCloseClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    // callbacks
    private final Function0<Unit> mCallback11;
    /**
     * Built once in the constructor and installed only on a full invalidate: mCallback12 goes on
     * footerText (id 4), mCallback9 on progressThumbnail (id 1) and mCallback10 on subtitleText
     * (id 2).
     */
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback10;
}
