/*
 * Drives part of a rent/buy information panel from an AudiobookEndViewModel. Of the 39 views
 * collected, this class updates only two labels and one button: a free-period flag controls the
 * button's visibility, the free-period end text fills the buy label, and the badge type shows or
 * hides both labels. Each of the three LiveData sources, the view model variable and
 * invalidate-all owns one bit in mDirtyFlags. A change ORs in its bit and requests a rebind, and
 * executeBindings re-reads and applies only what the bits select.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.audiobook.end.AudiobookEndViewModel;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.LabelSource;

/**
 * Only the viewModel variable, id 24, feeds this layout; the other views passed to the base class
 * are not changed by this class after construction.
 */
public class PurchaseInfoBinding extends AudiobookRentBuyBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots 4 to 38 of the bindings array for views found by id; slots 0 to 3 are
     * not in this map.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.group_rent_state, 4);
        viewIdMap.put(R.id.tv_rent_state, 5);
        viewIdMap.put(R.id.tv_buy_done, 6);
        viewIdMap.put(R.id.group_buy_state, 7);
        viewIdMap.put(R.id.tv_rent_limit, 8);
        viewIdMap.put(R.id.tv_unlimited_usage, 9);
        viewIdMap.put(R.id.group_buy_info, 10);
        viewIdMap.put(R.id.group_rent_info, 11);
        viewIdMap.put(R.id.group_rent_free_info, 12);
        viewIdMap.put(R.id.purchase_info, 13);
        viewIdMap.put(R.id.barrier_divider, 14);
        viewIdMap.put(R.id.divider_rent_top, 15);
        viewIdMap.put(R.id.divider_buy_top, 16);
        viewIdMap.put(R.id.divider_buy_bottom, 17);
        viewIdMap.put(R.id.group_npay, 18);
        viewIdMap.put(R.id.tv_rent_duration, 19);
        viewIdMap.put(R.id.iv_rent_price_start, 20);
        viewIdMap.put(R.id.tv_rent_price, 21);
        viewIdMap.put(R.id.tv_rent_discount, 22);
        viewIdMap.put(R.id.group_rent_event, 23);
        viewIdMap.put(R.id.group_rent_coupon, 24);
        viewIdMap.put(R.id.tv_rent, 25);
        viewIdMap.put(R.id.tv_buy, 26);
        viewIdMap.put(R.id.tv_buy_duration, 27);
        viewIdMap.put(R.id.iv_buy_price_start, 28);
        viewIdMap.put(R.id.tv_buy_price, 29);
        viewIdMap.put(R.id.tv_free_duration, 30);
        viewIdMap.put(R.id.iv_tooltip, 31);
        viewIdMap.put(R.id.guide_begin, 32);
        viewIdMap.put(R.id.guide_end, 33);
        viewIdMap.put(R.id.tv_buy_discount, 34);
        viewIdMap.put(R.id.container_coupon_info, 35);
        viewIdMap.put(R.id.tv_coupon_info, 36);
        viewIdMap.put(R.id.iv_coupon_info, 37);
        viewIdMap.put(R.id.iv_right_cramp, 38);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    public PurchaseInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 39-slot array. The constructor below casts slot 0 to the root layout
        // and passes the other slots to the base class in its field order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, includedLayouts, viewIdMap));
    }

    private PurchaseInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 given to the base class is the count of observed sources, matching local field ids
        // 0 to 2.
        super(bindingComponent, root, 3, (android.widget.TextView) bindings[3], //btnChangeRight (0)
                (androidx.constraintlayout.widget.Barrier) bindings[14], //barrierDivider (1)
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[35], //containerCouponInfo (2)
                (android.view.View) bindings[17], //dividerBuyBottom (3)
                (android.view.View) bindings[16], //dividerBuyTop (4)
                (android.view.View) bindings[15], //dividerRentTop (5)
                (android.widget.TextView) bindings[2], //labelBuy (6)
                (android.widget.TextView) bindings[1], //labelRent (7)
                (androidx.constraintlayout.widget.Group) bindings[10], //groupBuyInfo (8)
                (androidx.constraintlayout.widget.Group) bindings[7], //groupBuyState (9)
                (androidx.constraintlayout.widget.Group) bindings[18], //groupNpay (10)
                (androidx.constraintlayout.widget.Group) bindings[24], //groupRentCoupon (11)
                (androidx.constraintlayout.widget.Group) bindings[23], //groupRentEvent (12)
                (androidx.constraintlayout.widget.Group) bindings[12], //groupRentFreeInfo (13)
                (androidx.constraintlayout.widget.Group) bindings[11], //groupRentInfo (14)
                (androidx.constraintlayout.widget.Group) bindings[4], //groupRentState (15)
                (androidx.constraintlayout.widget.Guideline) bindings[32], //guideBegin (16)
                (androidx.constraintlayout.widget.Guideline) bindings[33], //guideEnd (17)
                (android.widget.ImageView) bindings[28], //ivBuyPriceStart (18)
                (android.widget.ImageView) bindings[37], //ivCouponInfo (19)
                (android.widget.ImageView) bindings[20], //ivRentPriceStart (20)
                (android.widget.ImageView) bindings[38], //ivRightCramp (21)
                (android.widget.ImageView) bindings[31], //ivTooltip (22)
                (android.widget.TextView) bindings[13], //purchaseInfo (23)
                (android.widget.TextView) bindings[26], //tvBuy (24)
                (android.widget.TextView) bindings[34], //tvBuyDiscount (25)
                (android.widget.TextView) bindings[6], //tvBuyDone (26)
                (android.widget.TextView) bindings[27], //tvBuyDuration (27)
                (android.widget.TextView) bindings[29], //tvBuyPrice (28)
                (android.widget.TextView) bindings[36], //tvCouponInfo (29)
                (android.widget.TextView) bindings[30], //tvFreeDuration (30)
                (android.widget.TextView) bindings[25], //tvRent (31)
                (android.widget.TextView) bindings[22], //tvRentDiscount (32)
                (android.widget.TextView) bindings[19], //tvRentDuration (33)
                (android.widget.TextView) bindings[8], //tvRentLimit (34)
                (android.widget.TextView) bindings[21], //tvRentPrice (35)
                (android.widget.TextView) bindings[5], //tvRentState (36)
                (android.widget.TextView) bindings[9] //tvUnlimitedUsage (37)
        );
        // Tags are cleared only on the views this class binds or holds: the button, both labels
        // and, below, the root.
        this.btnChangeRight.setTag(null);
        this.labelBuy.setTag(null);
        this.labelRent.setTag(null);
        // The root ConstraintLayout is kept in a private field of this class and is not passed to
        // the base class.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x10, which every mask in executeBindings includes, so the next pass
            // re-reads all three sources.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setViewModel((AudiobookEndViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AudiobookEndViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBooleanObserver((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeTextObserver((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeStateObserver((androidx.lifecycle.MutableLiveData<com.naver.naveraudio.ui.view.LabelSource>) object,
                        fieldId);
        }
        return false;
    }

    private boolean onChangeBooleanObserver(androidx.lifecycle.MutableLiveData<Boolean> BooleanObserver, int fieldId) {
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

    private boolean onChangeTextObserver(MutableLiveData<String> textObserver, int fieldId) {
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

    private boolean onChangeStateObserver(androidx.lifecycle.MutableLiveData<com.naver.naveraudio.ui.view.LabelSource> stateObserver, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing under the lock means a change arriving mid-pass sets a new
            // bit for the next pass rather than being cleared unread.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean booleanObserverGetValue = false;
        LiveData<LabelSource> stateObserver = null;
        int stateObserverGetValueIsTextLabelViewVISIBLEViewGONE = 0;
        String textObserverGetValue = null;
        LiveData<String> textObserver = null;
        LiveData<Boolean> booleanObserver = null;
        AudiobookEndViewModel viewModel = mViewModel;
        int viewModelGetFreePeriodVisibleViewVISIBLEViewGONE = 0;
        LabelSource stateObserverGetValue = null;
        boolean stateObserverGetValueIsTextLabel = false;

        // 0x1f covers bits 0 to 4, every input, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel != null ? viewModel.getLiveFreePeriodEnabled() : null
                booleanObserver = (viewModel != null) ? viewModel.getLiveFreePeriodEnabled() : null;
                // Registers on the free-period LiveData as local field 0, or drops the
                // registration when the view model is null.
                updateLiveDataRegistration(0, booleanObserver);
                // A missing Boolean unboxes to false, which hides the button below.
                booleanObserverGetValue = ViewDataBinding.safeUnbox((booleanObserver != null) ? booleanObserver.getValue() : null);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (booleanObserverGetValue) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // read booleanObserverGetValue ? View.VISIBLE : View.GONE
                viewModelGetFreePeriodVisibleViewVISIBLEViewGONE = booleanObserverGetValue ? View.VISIBLE : View.GONE;
            }
            // The end text goes to labelBuy unchanged and may be null.
            if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel != null ? viewModel.getLiveFreePeriodEndedAt() : null
                textObserver = (viewModel != null) ? viewModel.getLiveFreePeriodEndedAt() : null;
                updateLiveDataRegistration(1, textObserver);
                textObserverGetValue = (textObserver != null) ? textObserver.getValue() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel != null ? viewModel.getBadge() : null
                stateObserver = (viewModel != null) ? viewModel.getBadge() : null;
                updateLiveDataRegistration(2, stateObserver);
                stateObserverGetValue = (stateObserver != null) ? stateObserver.getValue() : null;
                // instanceof is false for null, so a missing badge, or any badge that is not a
                // TextLabel, hides both labels.
                stateObserverGetValueIsTextLabel = stateObserverGetValue instanceof LabelSource.TextLabel;
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (stateObserverGetValueIsTextLabel) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // read stateObserverGetValueIsTextLabel ? View.VISIBLE : View.GONE
                stateObserverGetValueIsTextLabelViewVISIBLEViewGONE = stateObserverGetValueIsTextLabel ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // btnChangeRight is VISIBLE only when the free-period flag is true, and GONE
            // otherwise.
            this.btnChangeRight.setVisibility(viewModelGetFreePeriodVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // labelBuy takes its text from the end-date source and its visibility from the badge,
            // so the two follow separate bits.
            TextViewBindingAdapter.setText(this.labelBuy, textObserverGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Both labels share one visibility; a TextLabel badge, for example, makes both
            // VISIBLE.
            this.labelBuy.setVisibility(stateObserverGetValueIsTextLabelViewVISIBLEViewGONE);
            this.labelRent.setVisibility(stateObserverGetValueIsTextLabelViewVISIBLEViewGONE);
        }
    }

    /**
     * Pending-change bits, always read and written under the binding's lock. The all-ones start
     * value is replaced with 0x10 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getLiveFreePeriodEnabled()
        flag 1 (0x2L): viewModel.getLiveFreePeriodEndedAt()
        flag 2 (0x4L): viewModel.getBadge()
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): free period visible == false
        flag 6 (0x40L): free period visible == true
        flag 7 (0x80L): badge is not a text label
        flag 8 (0x100L): badge is a text label
    flag mapping end*/
}
