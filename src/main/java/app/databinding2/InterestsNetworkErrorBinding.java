/*
 * Binds an InterestsViewModel to a network-error layout. Four Boolean LiveData values from the
 * model drive the visibility of four views, and click listeners call the model's confirm, back,
 * next and skip actions. setItem, invalidateAll and the LiveData callbacks set bits in
 * mDirtyFlags, then executeBindings handles the pending bits in one pass. Bits 0 to 3 each stand
 * for one LiveData, bit 4 (0x10) for a new item and bit 5 (0x20) for a full rebind. Each view
 * section checks a mask that includes its own bit plus 0x10 and 0x20, so it re-reads its data only
 * when something it depends on changed.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ViewBindingAdaptersKt;
import app.ui.listeners.IndexedClickListener;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.interests.InterestsViewModel;

public class InterestsNetworkErrorBinding extends InterestsItemBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final IncludedLayouts includes = null;
    /**
     * Maps the IDs of views that carry no binding expressions to array slots 7 through 13. Slots 0
     * through 6 hold the tagged views, and together they fill the 14 slots passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();


    static {
        viewsWithIds.put(R.id.container_fragment, 7);
        viewsWithIds.put(R.id.bg_error, 8);
        viewsWithIds.put(R.id.iv_network_failed, 9);
        viewsWithIds.put(R.id.tv_network_error_title, 10);
        viewsWithIds.put(R.id.tv_network_error_subtitle, 11);
        viewsWithIds.put(R.id.container_button, 12);
        viewsWithIds.put(R.id.container_snackbar, 13);
    }


    // variables
    private ClickHandler clickHandler;
    // bits 0-3: live data 0-3 changed, bit 4: item changed, bit 5: full rebind
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener secondClickListener;
    @Nullable
    private final View.OnClickListener firstClickListener;
    @Nullable
    private final View.OnClickListener thirdClickListener;


    public InterestsNetworkErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    /**
     * Field ID 0 means the observed LiveData's value changed. The method sets bit 0x1, which
     * matches the confirm-visibility mask, and returns true so a rebind follows. Any other field
     * ID is ignored.
     */
    private boolean onLiveData0Changed(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for slot 3, the onboarding flag, marked with bit 0x8.
     */
    private boolean onLiveData3Changed(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for slot 2, the confirm-enabled flag, marked with bit 0x4.
     */
    private boolean onLiveData2Changed(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for slot 1, the show-previous flag, marked with bit 0x2.
     */
    private boolean onLiveData1Changed(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The listener IDs match the IndexedClickListeners built in the constructor. ID 1 belongs to
     * statusText and calls confirm, ID 2 to timeText and calls back, and ID 3 to tvConfirm and
     * calls next. The item is read at click time, and a click with no item does nothing.
     */
    @Override
    public final void onItemClick(int listenerId, View view) {
        switch(listenerId) {
            case 1: {
                InterestsViewModel item = this.mItem;
                if (item != null) {

                    item.onConfirmClicked();

                }
                break;
            }
            case 2: {
                InterestsViewModel item = this.mItem;
                if (item != null) {

                    item.onBackClicked();

                }
                break;
            }
            case 3: {
                InterestsViewModel item = this.mItem;
                if (item != null) {

                    item.onNextClicked();

                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InterestsViewModel item = this.mItem;
        boolean confirmVisible;
        boolean confirmEnabled;
        ClickHandler itemClickHandler;
        boolean showPrevious;
        int actionViewVisibility;

        // 0x3f covers all six bits. If none are set, every local value takes its default and none
        // of the view sections below runs.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 is bit 0 plus the item bit plus the full-rebind bit. For example, after setItem
            // the flags are 0x10, 0x10 & 0x31 is non-zero, and the confirm-visible LiveData is
            // fetched again from the new item.
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData item_ConfirmVisible = null;
                if (item != null) {
                    // read item.confirmVisible
                    item_ConfirmVisible = item.getConfirmVisible();
                }
                // Moves the slot-0 observer onto the new LiveData, or drops it when the LiveData
                // is null, so that later value changes arrive through onFieldChange case 0.
                updateLiveDataRegistration(0, item_ConfirmVisible);
                // safeUnbox turns a missing LiveData or a null value into false.
                confirmVisible = ViewDataBinding.safeUnbox(item_ConfirmVisible != null ? (Boolean) item_ConfirmVisible.getValue() : null);
            } else {
                confirmVisible = false;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData item_ShowPrevious = null;
                if (item != null) {
                    // read item.showPrevious
                    item_ShowPrevious = item.getShowPreviousFlag();
                }
                updateLiveDataRegistration(1, item_ShowPrevious);
                showPrevious = ViewDataBinding.safeUnbox(item_ShowPrevious != null ? (Boolean) item_ShowPrevious.getValue() : null);
            } else {
                showPrevious = false;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData item_ConfirmEnabled = null;
                if (item != null) {
                    // read item.confirmEnabled
                    item_ConfirmEnabled = item.getConfirmEnabled();
                }
                updateLiveDataRegistration(2, item_ConfirmEnabled);
                confirmEnabled = ViewDataBinding.safeUnbox(item_ConfirmEnabled != null ? (Boolean) item_ConfirmEnabled.getValue() : null);
            } else {
                confirmEnabled = false;
            }
            // 0x38 is the onboarding bit 0x8 plus the item and full-rebind bits, and the same mask
            // guards the thumbnail visibility update below.
            long onboardingDirtyFlags = dirtyFlags & 0x38L;
            if (onboardingDirtyFlags != 0) {
                LiveData item_OnboardingFlag = null;
                if (item != null) {
                    // read item.onboardingFlag
                    item_OnboardingFlag = item.getOnboardingFlag();
                }
                updateLiveDataRegistration(3, item_OnboardingFlag);
                boolean onboardingFlag = ViewDataBinding.safeUnbox(item_OnboardingFlag != null ? (Boolean) item_OnboardingFlag.getValue() : null);
                if (onboardingDirtyFlags != 0) {
                    dirtyFlags |= onboardingFlag ? 0x80L : 0x40L;
                }
                // When the flag is false the thumbnail becomes INVISIBLE, so it keeps its layout
                // space rather than collapsing.
                actionViewVisibility = onboardingFlag ? View.VISIBLE : View.INVISIBLE;
            } else {
                // This value is never applied, because the 0x38 section that uses it is skipped in
                // this branch.
                actionViewVisibility = 0;
            }

            // One ClickHandler is created lazily and then reused. Each pass points it at the
            // current item.
            if ((dirtyFlags & 0x30L) != 0 && item != null) {
                // read clickHandler
                itemClickHandler = (((clickHandler == null) ? (clickHandler = new ClickHandler()) : clickHandler)).withHandler(item);
            } else {
                itemClickHandler = null;
            }
        } else {
            itemClickHandler = null;
            confirmVisible = false;
            actionViewVisibility = 0;
            confirmEnabled = false;
            showPrevious = false;
        }
        // A null handler here removes the thumbnail's click listener.
        if ((dirtyFlags & 0x30L) != 0) {

            this.thumbnail.setOnClickListener(itemClickHandler);

        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.thumbnail.setVisibility(actionViewVisibility);

        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.badgeGroup.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(confirmVisible));

        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.infoGroup.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(confirmEnabled));

        }
        // The three indexed listeners do not depend on the item because they read mItem when
        // clicked. They are therefore set only on a full rebind, which the constructor triggers
        // through invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {

            this.statusText.setOnClickListener(firstClickListener);
            this.timeText.setOnClickListener(secondClickListener);
            (this.tvConfirm).setOnClickListener(thirdClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.timeText.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(showPrevious));

        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set, and every section mask in executeBindings contains
            // 0x20, so the whole layout is refreshed.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration, from 0 to 3. Any
        // other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onLiveData0Changed((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onLiveData1Changed((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onLiveData2Changed((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onLiveData3Changed((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 24 is the only variable ID handled. Any other ID returns false.
        if (24 == variableId) {
            setItem((InterestsViewModel) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setItem(@Nullable InterestsViewModel item) {
        // Bit 0x10 is part of every item-dependent mask, so one setItem call makes all four
        // LiveData be fetched again and the click handler be bound again.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * The value 4 reserves four observable slots, one for each LiveData. The cast indices follow
     * the slot numbers from mapBindings, with 0 to 6 for tagged views and 7 to 13 from
     * viewsWithIds.
     */
    private InterestsNetworkErrorBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (View) bindings[8]
            , (ImageView) bindings[5]
            , (View) bindings[12]
            , (FrameLayout) bindings[7]
            , (ConstraintLayout) bindings[13]
            , (Group) bindings[6]
            , (Group) bindings[2]
            , (ImageView) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
        );
        // Clears the tags used to find these views while mapping.
        this.thumbnail.setTag(null);
        this.badgeGroup.setTag(null);
        this.infoGroup.setTag(null);
        this.contentLayout.setTag(null);
        this.tvConfirm.setTag(null);
        this.timeText.setTag(null);
        this.statusText.setTag(null);

        setRootTag(root);
        // listeners
        this.secondClickListener = new IndexedClickListener(this, 2);
        // The listeners are assigned before invalidateAll schedules the first pass, so the
        // full-rebind section installs non-null listeners.
        this.firstClickListener = new IndexedClickListener(this, 1);
        this.thirdClickListener = new IndexedClickListener(this, 3);

        invalidateAll();
    }
    // Inner Classes

    public static class ClickHandler implements View.OnClickListener {
        private InterestsViewModel handler;
        /**
         * Stores the model, but returns null for a null model so the caller sets no listener.
         */
        public ClickHandler withHandler(InterestsViewModel value) {
            this.handler = value;
            if (value == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(View v) {
            // Sends every click on the bound view to the stored model's skip action, passing the
            // clicked view along.
            handler.onSkipClicked(v);
        }
    }
}
