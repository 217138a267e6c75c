/*
 * Binds an AudiobookEndViewModel to the audiobook end screen layout. Each LiveData that the view
 * model exposes is observed under its own local field id, and a change to it sets one bit in
 * dirtyFlags through onFieldChange. executeBindings takes and clears those bits under the lock. It
 * rereads only the LiveData whose bit is set, or all of them when the item bit 0x400000 or the
 * full-rebind bit 0x800000 is set, and pushes the values to the matching views. setItem and
 * invalidateAll only mark bits and request a rebind, and two included layouts are invalidated,
 * given the lifecycle owner and rebound alongside this one. Clicks on the like, play and author
 * views come back through onItemClick, which dispatches to the current item by index.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.LabelSource;

import app.audiobook.end.AudiobookEndButtonType;
import app.audiobook.end.AudiobookEndState;
import app.audiobook.end.AudiobookEndViewModel;
import app.audiobook.end.AuthorNarratorBindings;
import app.audiobook.end.PlayBookButtonBindings;
import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import app.util2.CountFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds the current item in the inherited item field and a long bitmask of pending work. Bits 0 to
 * 21 track local field ids 0 to 21, bit 22 (0x400000) marks a new item and bit 23 (0x800000) marks
 * a full rebind. Every per-view update in executeBindings is gated on its own bit OR-ed with
 * 0xc00000, so a new item or a full rebind refreshes every view group.
 */
public class AudioBookEndsBinding extends AudiobookDetailBinding implements IndexedClickListener.ItemClickHandler {

    /**
     * Describes the two layouts included under the root view at binding slot 0: the rental-free
     * bubble goes into slot 18 and the script tooltip into slot 19. The table is sized 24 to match
     * the 24 slots that mapBindings fills.
     */
    private static final @Nullable ViewDataBinding.IncludedLayouts includedLayouts;
    private static final @Nullable SparseIntArray viewIdMap;

    static {
        includedLayouts = new IncludedLayouts(24);
        includedLayouts.setIncludes(
                0, new String[] {"layout_audiobook_rental_free_bubble", "layout_script_tooltip"},
                new int[] {18, 19}, new int[] { R.layout.layout_audiobook_rental_free_bubble, R.layout.layout_script_tooltip});
        // Maps four view ids that have no binding expression to slots 20 to 23 so mapBindings can
        // still find them by id. These views are handed to the superclass, but executeBindings
        // never writes to them.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tag_barrier, 20);
        viewIdMap.put(R.id.barrier_contents, 21);
        viewIdMap.put(R.id.layout_coupon_list, 22);
        viewIdMap.put(R.id.underLine, 23);
    }
    /**
     * The three listeners are created once in the constructor and attached only on a full rebind
     * (bit 0x800000). Each one carries the index that onItemClick switches on: 1 for play, 2 for
     * like and 3 for the author view.
     */
    private @Nullable final android.view.View.OnClickListener clickListenerSecond;
    private @Nullable final android.view.View.OnClickListener clickListenerThird;
    private @Nullable final android.view.View.OnClickListener clickListenerFirst;

    /**
     * Pending-change bitmask, read and written only inside synchronized(this). The initial -1 does
     * not survive construction, because invalidateAll at the end of the constructor overwrites it
     * with 0x800000, so the first pass is a plain full rebind.
     */
    private long dirtyFlags = -1L;

    /**
     * Resolves the 24 view slots from the inflated root using the include table and the id map.
     * The resulting array then goes to the private constructor, which casts each slot to its view
     * field.
     */
    public AudioBookEndsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includedLayouts, viewIdMap));
    }
    private AudioBookEndsBinding(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // The 22 passed to the superclass is the number of local field ids this binding observes,
        // 0 to 21, which onFieldChange dispatches. The slot index in each cast decides which view
        // becomes which field, so these numbers must agree with includedLayouts, viewIdMap and the
        // layout's tags. For example, slot 18 must be the bubble include declared in the static
        // block.
        super(bindingComponent, root, 22
                , (android.widget.LinearLayout) bindings[14]
                , (android.view.View) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.ImageView) bindings[15]
                , (androidx.constraintlayout.widget.Barrier) bindings[21]
                , (com.naver.naveraudio.ui.ends.audiobook.LikeButton) bindings[7]
                , (com.naver.naveraudio.ui.ends.audiobook.PlayBookButton) bindings[6]
                , (app.databinding2.PopupBindingBase) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[12]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[1]
                , (android.widget.LinearLayout) bindings[22]
                , (app.databinding2.EpisodeStatusBinding) bindings[19]
                , (com.naver.naveraudio.ui.ends.audiobook.RentBuyView) bindings[8]
                , (com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.Barrier) bindings[20]
                , (com.naver.naveraudio.ui.view.AudioBookFreeTagView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (com.naver.naveraudio.ui.ends.audiobook.AuthorNarratorView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (com.naver.naveraudio.legacy.customview.ElleleTextView) bindings[5]
                , (android.view.View) bindings[23]
                );
        // Clears the per-view tags the layout used for slot lookup, now that every view is held in
        // a field.
        this.llTop.setTag(null);
        this.divider.setTag(null);
        this.tvTitle.setTag(null);
        this.ivCover.setTag(null);
        this.likeButton.setTag(null);
        this.playButton.setTag(null);
        // Registers the included bubble binding as a child of this binding; the tooltip include is
        // registered the same way below.
        setContainedBinding(this.rentalFreePopup);
        this.clRoot.setTag(null);
        this.ivBadge.setTag(null);
        this.ivThumbnail.setTag(null);
        setContainedBinding(this.syncScriptTooltip);
        this.rentBuyView.setTag(null);
        this.tabStrip.setTag(null);
        this.tvPrice.setTag(null);
        this.freeTag.setTag(null);
        this.tvDuration.setTag(null);
        this.authorView.setTag(null);
        this.tvAuthor.setTag(null);
        this.tvNarrator.setTag(null);
        this.tvDescription.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        clickListenerSecond = new IndexedClickListener(this, 2);
        clickListenerThird = new IndexedClickListener(this, 3);
        clickListenerFirst = new IndexedClickListener(this, 1);
        // Runs last, after every field and listener exists, because it requests the first pass,
        // and that pass reads the listeners and views set up above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so bits already pending collapse into the single full-rebind
        // bit. Every view-group mask contains 0xc00000, so bit 0x800000 alone reaches every block
        // in executeBindings.
        synchronized(this) {
                dirtyFlags = 0x800000L;
        }
        // The included bindings keep their own flags, so they are invalidated separately before
        // this binding asks for a rebind.
        rentalFreePopup.invalidateAll();
        syncScriptTooltip.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Holds the lock only while reading this binding's own flags. The included bindings are
        // then asked without the lock, and any pending work in either one counts as pending here.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (rentalFreePopup.hasPendingBindings()) {
            return true;
        }
        if (syncScriptTooltip.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 24, the item, is accepted. Any other id leaves all state untouched and
        // returns false, so the caller knows the variable was not consumed. A value of the wrong
        // type for id 24 fails the cast with ClassCastException.
        boolean variableSet = true;
        if (24 == variableId) {
            setItem((app.audiobook.end.AudiobookEndViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable app.audiobook.end.AudiobookEndViewModel ViewModel) {
        // The item is stored before the bit is set, so a pass started by the rebind request reads
        // the new view model. Bit 0x400000 makes executeBindings reread every LiveData from that
        // view model and re-register each observer, which replaces the registrations made on the
        // previous item.
        this.item = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x400000L;
        }
        // Reports a change of this binding's own property 24, the same id setVariable uses for the
        // item.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Included bindings receive the same owner, so their LiveData observation follows the same
        // lifecycle as this binding's.
        rentalFreePopup.setLifecycleOwner(lifecycleOwner);
        syncScriptTooltip.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an object observed under localFieldId changes. Each case casts to the type
        // registered under that id and forwards to a handler that sets exactly the bit 1L <<
        // localFieldId. For example, id 7 sets 0x80 and id 21 sets 0x200000. Ids 18 and 19 are the
        // included bindings, and the rest are view model LiveData registered in executeBindings.
        // Returning true tells the base class a rebind is needed, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onHeaderVisibilityChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onNarratorNamesChanged((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 2 :
                return onAuthorNamesChanged((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 3 :
                return onChapterTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onLikedStateChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onEndVisibilityChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onFreeTagChanged((androidx.lifecycle.MutableLiveData<com.naver.naveraudio.ui.view.LabelSource>) object, fieldId);
            case 7 :
                return onDurationChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onNarratorTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onTabsExpandFlagChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onProgressChanged((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 11 :
                return onPlayButtonStateChanged((androidx.lifecycle.MutableLiveData<app.audiobook.end.AudiobookEndButtonType>) object, fieldId);
            case 12 :
                return onDetailVisibilityChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onLikeCountChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 14 :
                return onBookmarkFlagChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onSubtitleTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 16 :
                return onCoverImageChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 17 :
                return onSecondaryTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 18 :
                return onRentalBubbleChanged((app.databinding2.EpisodeStatusBinding) object, fieldId);
            case 19 :
                return onTooltipBindingChanged((app.databinding2.PopupBindingBase) object, fieldId);
            case 20 :
                return onSubtitleFlagChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 21 :
                return onRentBuyInfoChanged((androidx.lifecycle.MutableLiveData<app.audiobook.end.AudiobookEndState>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole observed value, sets bit 0x1 for local id 0, the
     * header-visible LiveData. Any other field id reports no change; the other handlers below
     * follow the same rule.
     */
    private boolean onHeaderVisibilityChanged(MutableLiveData<Boolean> ViewModelHeaderVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 for local id 1, which executeBindings registers to the view model's narrator
     * names.
     */
    private boolean onNarratorNamesChanged(MutableLiveData<List<String>> ViewModelNarrators, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4 for local id 2, the author names. Authors share mask 0xc00006 with the
     * narrators, so a change to either list rebinds the author view with both lists.
     */
    private boolean onAuthorNamesChanged(MutableLiveData<List<String>> ViewModelAuthors, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8 for local id 3, the chapter title shown on the play button.
     */
    private boolean onChapterTitleChanged(MutableLiveData<String> ViewModelChapterTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10 for local id 4, the like state passed to the like button.
     */
    private boolean onLikedStateChanged(MutableLiveData<Boolean> ViewModelLikeState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20 for local id 5, the loaded flag, which decides whether the like and play
     * buttons are shown.
     */
    private boolean onEndVisibilityChanged(MutableLiveData<Boolean> ViewModelLoaded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40 for local id 6, the badge value given to the free tag view.
     */
    private boolean onFreeTagChanged(MutableLiveData<LabelSource> ViewModelBadge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 7 is registered to the view model's total play count. Bit 0x80 refreshes the
     * formatted count in tvNarrator and the visibility of tvNarrator and ivBadge.
     */
    private boolean onDurationChanged(MutableLiveData<Integer> ViewModelTotalPlayCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 8 is registered to the audiobook title. Bit 0x100 rewrites tvDescription.
     */
    private boolean onNarratorTextChanged(MutableLiveData<String> ViewModelAudiobookTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 9 is registered to the like-available flag. Bit 0x200 recomputes the tab strip
     * width, expansion and padding.
     */
    private boolean onTabsExpandFlagChanged(MutableLiveData<Boolean> ViewModelLikeAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x400 for local id 10, the play progress passed to the play button.
     */
    private boolean onProgressChanged(MutableLiveData<Float> ViewModelPlayProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 11 is registered to the playback state. Bit 0x800 updates the play button's state.
     */
    private boolean onPlayButtonStateChanged(MutableLiveData<AudiobookEndButtonType> ViewModelPlaybackState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 12 is registered to the has-play-right flag. Bit 0x1000 decides whether tvPrice is
     * shown.
     */
    private boolean onDetailVisibilityChanged(MutableLiveData<Boolean> ViewModelHasPlayRight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2000 for local id 13, the like count shown on the like button.
     */
    private boolean onLikeCountChanged(MutableLiveData<Integer> ViewModelLikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 14 is registered to the playing flag. Bit 0x4000 is applied through
     * PlayBookButtonBindings.setPlaying.
     */
    private boolean onBookmarkFlagChanged(MutableLiveData<Boolean> ViewModelPlayingFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 15 is registered to the total play time. Bit 0x8000 drives llTop's visibility and
     * tvTitle's text.
     */
    private boolean onSubtitleTextChanged(MutableLiveData<String> ViewModelTotalPlayTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 16 is registered to the cover image. Bit 0x10000 reloads ivThumbnail.
     */
    private boolean onCoverImageChanged(MutableLiveData<String> ViewModelTitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 17 is registered to the publisher. Bit 0x20000 rewrites tvAuthor.
     */
    private boolean onSecondaryTextChanged(MutableLiveData<String> ViewModelPublisher, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 lies outside the 0xf3ffff guard and outside every per-view mask. Setting it only
     * makes a pass run that reaches executeBindingsOn for the included bindings.
     */
    private boolean onRentalBubbleChanged(EpisodeStatusBinding rentalFreePopup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80000 works like bit 18: it reads no view model value and updates no view of this
     * binding directly.
     */
    private boolean onTooltipBindingChanged(PopupBindingBase syncScriptTooltip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 20 is registered to the playing state. Its mask is 0xd00000, bit 0x100000 plus the
     * item and full-rebind bits.
     */
    private boolean onSubtitleFlagChanged(MutableLiveData<Boolean> ViewModelPlayingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 21 is registered to the view state. Its mask is 0xe00000, bit 0x200000 plus the
     * item and full-rebind bits.
     */
    private boolean onRentBuyInfoChanged(MutableLiveData<AudiobookEndState> ViewModelViewState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, then works only from the local copy. A
        // change that arrives during the pass sets a fresh bit and schedules another pass instead
        // of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The item is read once for the whole pass. When it is null, every LiveData below resolves
        // to null, its observer registration is removed, and the views receive the defaults
        // declared here: 0, false or null.
        AudiobookEndViewModel viewModel = this.item;
        float viewModelPlayProgressValue = 0.0f;
        boolean viewModelLikeStateValue = false;
        int loadedVisibility = 0;
        AudiobookEndState viewModelViewStateValue = null;
        String viewModelCoverImageValue = null;
        List<String> viewModelNarratorNamesValue = null;
        String viewModelAudiobookTitleValue = null;
        Function0<Unit> viewModelTooltipClickAction = null;
        List<String> viewModelAuthorNamesValue = null;
        LabelSource viewModelBadgeValue = null;
        boolean viewModelLikeAvailableValue = false;
        Function0<Unit> viewModelCouponAction = null;
        Function0<Unit> viewModelRentClickAction = null;
        boolean viewModelPlayingStateValue = false;
        String viewModelTotalPlayTimeValue = null;
        int totalPlayTimeVisibility = 0;
        String totalPlayCountText = null;
        float tabPaddingLeftRight = 0.0f;
        int headerVisibility = 0;
        int hasPlayRightVisibility = 0;
        boolean viewModelPlayingFlagValue = false;
        int viewModelLikeCountValue = 0;
        String viewModelPublisherValue = null;
        String viewModelChapterTitleValue = null;
        boolean tabsShouldExpand = false;
        AudiobookEndButtonType viewModelPlaybackStateValue = null;
        Function0<Unit> viewModelBuyClickAction = null;
        int totalPlayCountVisibility = 0;

        // 0xf3ffff covers every bit except 18 and 19, so a change inside an included binding alone
        // skips all reads from the view model.
        if ((dirtyFlags & 0xf3ffffL) != 0) {
            // A true value is needed to show the header views. A null value unboxes to false, so
            // headerHidden becomes true and the divider, the cover and the duration are set GONE.
            long headerVisibleFlags = dirtyFlags & 0xc00001L;
            if (headerVisibleFlags != 0) {
                LiveData<Boolean> viewModelHeaderVisible = null;
                if (viewModel != null) {
                    viewModelHeaderVisible = viewModel.getHeaderVisible();
                }
                // Registers before reading, so local id 0 always observes whatever LiveData the
                // current item returns. Passing null removes the previous observer.
                updateLiveDataRegistration(0, viewModelHeaderVisible);
                boolean headerHidden = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(
                        viewModelHeaderVisible != null ? viewModelHeaderVisible.getValue() : null)));
                if (headerVisibleFlags != 0) {
                    dirtyFlags |= headerHidden ? 0x800000000L : 0x400000000L;
                }
                headerVisibility = headerHidden ? View.GONE : View.VISIBLE;
            }
            // The four click actions are plain getters rather than LiveData, so they are refreshed
            // only when the item changes or everything is invalidated. With a null item they stay
            // null.
            if ((dirtyFlags & 0xc00000L) != 0 && viewModel != null) {
                viewModelTooltipClickAction = viewModel.getTooltipClickAction();
                viewModelCouponAction = viewModel.getCouponAction();
                viewModelRentClickAction = viewModel.getRentClickAction();
                viewModelBuyClickAction = viewModel.getBuyClickAction();
            }
            // Narrator and author lists share one block, so a change to either one reads and
            // re-registers both. A null list is passed through as null.
            if ((dirtyFlags & 0xc00006L) != 0) {
                LiveData<List<String>> viewModelNarratorNames = null;
                LiveData<List<String>> viewModelAuthorNames = null;
                if (viewModel != null) {
                    viewModelNarratorNames = viewModel.getNarratorNames();
                    viewModelAuthorNames = viewModel.getAuthorNames();
                }
                updateLiveDataRegistration(1, viewModelNarratorNames);
                updateLiveDataRegistration(2, viewModelAuthorNames);
                if (viewModelNarratorNames != null) {
                    viewModelNarratorNamesValue = viewModelNarratorNames.getValue();
                }
                if (viewModelAuthorNames != null) {
                    viewModelAuthorNamesValue = viewModelAuthorNames.getValue();
                }
            }
            if ((dirtyFlags & 0xc00008L) != 0) {
                LiveData<String> viewModelChapterTitle = null;
                if (viewModel != null) {
                    viewModelChapterTitle = viewModel.getChapterTitle();
                }
                // The chapter title is passed to the play button as it is, null included.
                updateLiveDataRegistration(3, viewModelChapterTitle);
                if (viewModelChapterTitle != null) {
                    viewModelChapterTitleValue = viewModelChapterTitle.getValue();
                }
            }
            if ((dirtyFlags & 0xc00010L) != 0) {
                LiveData<Boolean> viewModelLikeState = null;
                if (viewModel != null) {
                    viewModelLikeState = viewModel.getLikeState();
                }
                updateLiveDataRegistration(4, viewModelLikeState);
                // safeUnbox turns a null Boolean into false, so a like state that has no value yet
                // shows as not liked.
                viewModelLikeStateValue = ViewDataBinding.safeUnbox(
                        viewModelLikeState != null ? viewModelLikeState.getValue() : null);
            }
            // A loaded value of null or false hides both the like and the play buttons with GONE,
            // and only true shows them.
            long loadedFlags = dirtyFlags & 0xc00020L;
            if (loadedFlags != 0) {
                LiveData<Boolean> viewModelLoaded = null;
                if (viewModel != null) {
                    viewModelLoaded = viewModel.getLoaded();
                }
                updateLiveDataRegistration(5, viewModelLoaded);
                boolean loaded = ViewDataBinding.safeUnbox(viewModelLoaded != null ? viewModelLoaded.getValue() : null);
                if (loadedFlags != 0) {
                    dirtyFlags |= loaded ? 0x8000000L : 0x4000000L;
                }
                loadedVisibility = !loaded ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xc00040L) != 0) {
                LiveData<LabelSource> viewModelBadge = null;
                if (viewModel != null) {
                    viewModelBadge = viewModel.getBadge();
                }
                updateLiveDataRegistration(6, viewModelBadge);
                if (viewModelBadge != null) {
                    viewModelBadgeValue = viewModelBadge.getValue();
                }
            }
            // A null count unboxes to 0. The text is formatted whenever this block runs, even for
            // a count of 0, where ivBadge and tvNarrator end up GONE; any other count, negative
            // ones included, makes them VISIBLE.
            long totalPlayCountFlags = dirtyFlags & 0xc00080L;
            if (totalPlayCountFlags != 0) {
                LiveData<Integer> viewModelTotalPlayCount = null;
                if (viewModel != null) {
                    viewModelTotalPlayCount = viewModel.getTotalPlayCount();
                }
                updateLiveDataRegistration(7, viewModelTotalPlayCount);
                int totalPlayCount = ViewDataBinding.safeUnbox(
                        viewModelTotalPlayCount != null ? viewModelTotalPlayCount.getValue() : null);
                boolean hasPlayCount = totalPlayCount != 0;
                totalPlayCountText = CountFormatter.format(totalPlayCount);
                if (totalPlayCountFlags != 0) {
                    dirtyFlags |= hasPlayCount ? 0x20000000L : 0x10000000L;
                }
                totalPlayCountVisibility = !hasPlayCount ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xc00100L) != 0) {
                LiveData<String> viewModelAudiobookTitle = null;
                if (viewModel != null) {
                    viewModelAudiobookTitle = viewModel.getAudiobookTitle();
                }
                updateLiveDataRegistration(8, viewModelAudiobookTitle);
                if (viewModelAudiobookTitle != null) {
                    viewModelAudiobookTitleValue = viewModelAudiobookTitle.getValue();
                }
            }
            // When likes are available, the tabs keep a minimum width, do not expand and get
            // horizontal padding from R.dimen.end_pagertab_horizontal_padding. Otherwise the
            // padding is 0 and the tabs expand. The expand flag is always the opposite of the
            // like-available value, and null counts as false.
            long likeAvailableFlags = dirtyFlags & 0xc00200L;
            if (likeAvailableFlags != 0) {
                LiveData<Boolean> viewModelLikeAvailable = null;
                if (viewModel != null) {
                    viewModelLikeAvailable = viewModel.getLikeAvailable();
                }
                updateLiveDataRegistration(9, viewModelLikeAvailable);
                viewModelLikeAvailableValue = ViewDataBinding.safeUnbox(
                        viewModelLikeAvailable != null ? viewModelLikeAvailable.getValue() : null);
                if (likeAvailableFlags != 0) {
                    dirtyFlags |= viewModelLikeAvailableValue ? 0x2000000L : 0x1000000L;
                }
                if (viewModelLikeAvailableValue) {
                    // The dimension is read through the tab strip's own resources, in pixels as
                    // getDimension returns it.
                    tabPaddingLeftRight = this.tabStrip.getResources().getDimension(R.dimen.end_pagertab_horizontal_padding);
                } else {
                    tabPaddingLeftRight = 0.0f;
                }
                tabsShouldExpand = ViewDataBinding.safeUnbox(Boolean.valueOf(!viewModelLikeAvailableValue));
            }
            if ((dirtyFlags & 0xc00400L) != 0) {
                LiveData<Float> viewModelPlayProgress = null;
                if (viewModel != null) {
                    viewModelPlayProgress = viewModel.getPlayProgress();
                }
                updateLiveDataRegistration(10, viewModelPlayProgress);
                // A null progress becomes 0.0f. No range check is made here, so the play button
                // gets whatever float the view model holds.
                viewModelPlayProgressValue = ViewDataBinding.safeUnbox(
                        viewModelPlayProgress != null ? viewModelPlayProgress.getValue() : null);
            }
            if ((dirtyFlags & 0xc00800L) != 0) {
                LiveData<AudiobookEndButtonType> viewModelPlaybackState = null;
                if (viewModel != null) {
                    viewModelPlaybackState = viewModel.getPlaybackState();
                }
                updateLiveDataRegistration(11, viewModelPlaybackState);
                if (viewModelPlaybackState != null) {
                    viewModelPlaybackStateValue = viewModelPlaybackState.getValue();
                }
            }
            // A has-play-right value of null or false hides tvPrice, and only true shows it.
            long hasPlayRightFlags = dirtyFlags & 0xc01000L;
            if (hasPlayRightFlags != 0) {
                LiveData<Boolean> viewModelHasPlayRight = null;
                if (viewModel != null) {
                    viewModelHasPlayRight = viewModel.getHasPlayRight();
                }
                updateLiveDataRegistration(12, viewModelHasPlayRight);
                boolean noPlayRight = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(
                        viewModelHasPlayRight != null ? viewModelHasPlayRight.getValue() : null)));
                if (hasPlayRightFlags != 0) {
                    dirtyFlags |= noPlayRight ? 0x80000000L : 0x40000000L;
                }
                hasPlayRightVisibility = noPlayRight ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xc02000L) != 0) {
                LiveData<Integer> viewModelLikeCount = null;
                if (viewModel != null) {
                    viewModelLikeCount = viewModel.getLikeCount();
                }
                updateLiveDataRegistration(13, viewModelLikeCount);
                // A null like count becomes 0 before it reaches the like button.
                viewModelLikeCountValue = ViewDataBinding.safeUnbox(
                        viewModelLikeCount != null ? viewModelLikeCount.getValue() : null);
            }
            if ((dirtyFlags & 0xc04000L) != 0) {
                LiveData<Boolean> viewModelPlayingFlag = null;
                if (viewModel != null) {
                    viewModelPlayingFlag = viewModel.getPlayingFlag();
                }
                updateLiveDataRegistration(14, viewModelPlayingFlag);
                viewModelPlayingFlagValue = ViewDataBinding.safeUnbox(
                        viewModelPlayingFlag != null ? viewModelPlayingFlag.getValue() : null);
            }
            // Only an exactly empty string hides llTop. "".equals(null) is false, so a null time
            // keeps llTop VISIBLE while tvTitle receives null; a time of "3:20" shows both.
            long totalPlayTimeFlags = dirtyFlags & 0xc08000L;
            if (totalPlayTimeFlags != 0) {
                LiveData<String> viewModelTotalPlayTime = null;
                if (viewModel != null) {
                    viewModelTotalPlayTime = viewModel.getTotalPlayTime();
                }
                updateLiveDataRegistration(15, viewModelTotalPlayTime);
                if (viewModelTotalPlayTime != null) {
                    viewModelTotalPlayTimeValue = viewModelTotalPlayTime.getValue();
                }
                // content comparison against the empty literal
                boolean totalPlayTimeEmpty = ViewDataBinding.safeUnbox(Boolean.valueOf("".equals(viewModelTotalPlayTimeValue)));
                if (totalPlayTimeFlags != 0) {
                    dirtyFlags |= totalPlayTimeEmpty ? 0x200000000L : 0x100000000L;
                }
                totalPlayTimeVisibility = totalPlayTimeEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xc10000L) != 0) {
                LiveData<String> viewModelCoverImage = null;
                if (viewModel != null) {
                    viewModelCoverImage = viewModel.getCoverImage();
                }
                // The cover image value may be null, and it is passed on to the image binding
                // unchanged.
                updateLiveDataRegistration(16, viewModelCoverImage);
                if (viewModelCoverImage != null) {
                    viewModelCoverImageValue = viewModelCoverImage.getValue();
                }
            }
            if ((dirtyFlags & 0xc20000L) != 0) {
                LiveData<String> viewModelPublisher = null;
                if (viewModel != null) {
                    viewModelPublisher = viewModel.getPublisher();
                }
                updateLiveDataRegistration(17, viewModelPublisher);
                if (viewModelPublisher != null) {
                    viewModelPublisherValue = viewModelPublisher.getValue();
                }
            }
            // The playing state uses its own mask, 0xd00000, so it is reread on its own bit or on
            // an item change, and not on changes to the neighbouring bits 18 and 19.
            if ((dirtyFlags & 0xd00000L) != 0) {
                LiveData<Boolean> viewModelPlayingState = null;
                if (viewModel != null) {
                    viewModelPlayingState = viewModel.getPlayingState();
                }
                updateLiveDataRegistration(20, viewModelPlayingState);
                viewModelPlayingStateValue = ViewDataBinding.safeUnbox(
                        viewModelPlayingState != null ? viewModelPlayingState.getValue() : null);
            }
            // The view state uses mask 0xe00000 and is reread on bit 21, on an item change or on a
            // full rebind.
            if ((dirtyFlags & 0xe00000L) != 0) {
                LiveData<AudiobookEndState> viewModelViewState = null;
                if (viewModel != null) {
                    viewModelViewState = viewModel.getViewState();
                }
                updateLiveDataRegistration(21, viewModelViewState);
                if (viewModelViewState != null) {
                    viewModelViewStateValue = viewModelViewState.getValue();
                }
            }
        }
        // From here, each block repeats the mask of its read block above. A view is written only
        // when one of its inputs changed, the item changed, or everything was invalidated, and it
        // then always receives the freshly computed local values.
        if ((dirtyFlags & 0xc08000L) != 0) {
            this.llTop.setVisibility(totalPlayTimeVisibility);
            TextViewBindingAdapter.setText(this.tvTitle, viewModelTotalPlayTimeValue);
        }
        if ((dirtyFlags & 0xc00001L) != 0) {
            this.divider.setVisibility(headerVisibility);
            this.ivCover.setVisibility(headerVisibility);
            this.tvDuration.setVisibility(headerVisibility);
        }
        // Only on a full rebind. The listeners and tab strip fonts do not depend on the item, so
        // they are not reapplied by setItem.
        if ((dirtyFlags & 0x800000L) != 0) {
            this.likeButton.setOnClickListener(this.clickListenerSecond);
            // The play button gets index 1 and the like button index 2; they must match the cases
            // in onItemClick.
            this.playButton.setOnClickListener(this.clickListenerFirst);
            this.tabStrip.setBoldTypeface(R.font.ns_bold);
            this.tabStrip.setTypeface(R.font.ns_regular);
            this.authorView.setOnClickListener(this.clickListenerThird);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {
            // Both buttons always share one visibility, taken from the loaded flag.
            this.likeButton.setVisibility(loadedVisibility);
            this.playButton.setVisibility(loadedVisibility);
        }
        if ((dirtyFlags & 0xc02000L) != 0) {
            this.likeButton.setLikeCount(viewModelLikeCountValue);
        }
        if ((dirtyFlags & 0xc00010L) != 0) {
            this.likeButton.setLiked(viewModelLikeStateValue);
        }
        if ((dirtyFlags & 0xc00008L) != 0) {
            this.playButton.setChapterTitle(viewModelChapterTitleValue);
        }
        if ((dirtyFlags & 0xc00800L) != 0) {
            this.playButton.setPlayBookButtonState(viewModelPlaybackStateValue);
        }
        if ((dirtyFlags & 0xc04000L) != 0) {
            // Goes through the static binding helper rather than a setter on the button; it
            // receives false when the playing flag is null.
            PlayBookButtonBindings.setPlaying(this.playButton, viewModelPlayingFlagValue);
        }
        if ((dirtyFlags & 0xc00400L) != 0) {
            this.playButton.setProgress(viewModelPlayProgressValue);
        }
        if ((dirtyFlags & 0xd00000L) != 0) {
            this.playButton.setShowSubtitle(viewModelPlayingStateValue);
        }
        // Item-level bindings: the included bubble, the tooltip and the rent/buy view receive the
        // whole view model, and the rent/buy view also gets the four click actions read earlier.
        // With a null item, all of them receive null.
        if ((dirtyFlags & 0xc00000L) != 0) {
            this.rentalFreePopup.setRentalEventViewModel(viewModel);
            this.syncScriptTooltip.setStatus(viewModel);
            this.rentBuyView.setModel(viewModel);
            this.rentBuyView.setOnBuyClickListener(viewModelBuyClickAction);
            this.rentBuyView.setOnCouponClickListener(viewModelCouponAction);
            this.rentBuyView.setOnRentClickListener(viewModelRentClickAction);
            this.rentBuyView.setOnTooltipClickListener(viewModelTooltipClickAction);
        }
        if ((dirtyFlags & 0xc00080L) != 0) {
            // ivBadge and tvNarrator always share one visibility, which comes from whether the
            // play count is non-zero.
            this.ivBadge.setVisibility(totalPlayCountVisibility);
            TextViewBindingAdapter.setText(this.tvNarrator, totalPlayCountText);
            this.tvNarrator.setVisibility(totalPlayCountVisibility);
        }
        if ((dirtyFlags & 0xc10000L) != 0) {
            // The cover URL is loaded with a fixed size spec, so every cover here is requested at
            // that one size whatever the view's measured size.
            ImageBindings.setImageSrc(this.ivThumbnail, viewModelCoverImageValue, ImageSizeSpec.O_240_348_FULL_FILL);
        }
        if ((dirtyFlags & 0xe00000L) != 0) {
            // Rent/buy info comes from the view state and is applied apart from setModel above, so
            // a view-state change alone does not reset the model or the listeners.
            this.rentBuyView.setRentBuyInfo(viewModelViewStateValue);
        }
        if ((dirtyFlags & 0xc00200L) != 0) {
            // The three tab strip calls are made together, so width, expansion and padding always
            // follow the same like-available value.
            this.tabStrip.setPstsEnableTabsMinWidth(viewModelLikeAvailableValue);
            this.tabStrip.setPstsShouldExpand(tabsShouldExpand);
            this.tabStrip.setPstsTabPaddingLeftRight(tabPaddingLeftRight);
        }
        if ((dirtyFlags & 0xc01000L) != 0) {
            this.tvPrice.setVisibility(hasPlayRightVisibility);
        }
        if ((dirtyFlags & 0xc00040L) != 0) {
            // A null badge value is passed straight to the free tag view.
            this.freeTag.setFreeTag(viewModelBadgeValue);
        }
        if ((dirtyFlags & 0xc00006L) != 0) {
            // The helper takes narrators first and authors second, matching the order the two
            // lists were read in.
            AuthorNarratorBindings.bindAuthorsAndNarrators(this.authorView, viewModelNarratorNamesValue, viewModelAuthorNamesValue);
        }
        if ((dirtyFlags & 0xc20000L) != 0) {
            TextViewBindingAdapter.setText(this.tvAuthor, viewModelPublisherValue);
        }
        if ((dirtyFlags & 0xc00100L) != 0) {
            TextViewBindingAdapter.setText(this.tvDescription, viewModelAudiobookTitleValue);
        }
        // The included bindings run their own pending work after this binding's views are updated,
        // which is the only effect of a pass when only bit 18 or 19 was set.
        executeBindingsOn(rentalFreePopup);
        executeBindingsOn(syncScriptTooltip);
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        app.audiobook.end.AudiobookEndViewModel item = null;

        switch(sourceId) {
            case 2: {
                item = this.item;
                if (item != null) {
                    item.onLikeClick();
                }
                break;
            }
            case 3: {
                item = this.item;
                if (item != null) {
                    item.showContributors();
                }
                break;
            }
            case 1: {
                item = this.item;
                if (item != null) {
                    // Unlike the rent/buy actions, which are cached on the view during binding,
                    // the play callback is fetched from the view model at click time and is
                    // invoked only if it is non-null.
                    Function0<Unit> itemGetRentalAction = item.getOnPlayClick();
                    if (itemGetRentalAction != null) {
                        itemGetRentalAction.invoke();
                    }
                }
                break;
            }
        }
    }

}
