/*
 * Binds an AudiobookEndViewModel to a popup with a title, an HTML description and an action
 * button. setRentalEventViewModel stores the model and marks it dirty, and executeBindings then
 * observes two LiveData from it, the view state in slot 0 and the button text in slot 1. It
 * rewrites only the views whose inputs changed. The action button gets a single
 * IndexedClickListener that routes back to onItemClick, which asks the current model to dismiss.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.naver.naveraudio.R;

import app.binding3.TextViewBindings;
import app.audiobook.end.AudiobookEndState;
import app.audiobook.end.AudiobookEndViewModel;
import app.ui.listeners.IndexedClickListener;

/**
 * Dirty bits: 0x1 view-state LiveData, 0x2 button-text LiveData, 0x4 model, 0x8 full refresh; 0xd
 * and 0xe are the view-state and text masks with the model and refresh bits added.
 */
@SuppressWarnings("unchecked")
public class PopupBinding2 extends PopupBindingBase
        implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    static {
        viewIdMap = new android.util.SparseIntArray();
        // Only the background image is found by id, into slot 4, and executeBindings never writes
        // to it.
        viewIdMap.put(R.id.iv_popup_bg, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public PopupBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, viewIdMap));
    }
    private PopupBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observer slots, matching onFieldChange's two cases; slot 0 of the
        // array is the root ConstraintLayout.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.descriptionText.setTag(null);
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new IndexedClickListener(this, 1);
        // The click listener is created before invalidateAll so the full-refresh pass has a
        // listener to install.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, but both masks include it, so a full refresh recomputes both
                // texts and reinstalls the click listener.
                mDirtyFlags = 0x8L;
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
        if (24 == variableId) {
            setRentalEventViewModel((AudiobookEndViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRentalEventViewModel(@Nullable AudiobookEndViewModel RentalEventViewModel) {
        // 0x4 appears in both masks, so a new model re-registers both LiveData and recomputes both
        // texts; the click listener is not reinstalled because it reads viewModel only when
        // clicked.
        this.viewModel = RentalEventViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings; any other
        // slot, or a fieldId other than 0, leaves the flags unchanged and returns false.
        switch (localFieldId) {
            case 0 :
                return onRentalEventChanged((androidx.lifecycle.MutableLiveData<AudiobookEndState>) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onRentalEventChanged(androidx.lifecycle.MutableLiveData<AudiobookEndState> RentalEventViewState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTitleChanged(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a LiveData change during this
            // pass sets new bits for a later pass.
            mDirtyFlags = 0;
        }
        java.lang.String RentalEventUIModelND = null;
        LiveData<AudiobookEndState> liveDataRentalEventViewState = null;
        LiveData<java.lang.String> liveDataTitle = null;
        java.lang.String title = null;
        AudiobookEndState rentalEventViewState = null;
        final AudiobookEndViewModel rentalEventViewModel = viewModel;
        int androidxDatabindingViewDataBindingSafeUnboxRentalEventViewStateRentFreeDays = 0;

        if ((dirtyFlags & 0xfL) != 0) {



                if ((dirtyFlags & 0xdL) != 0) {


                        // read rentalEventViewModel != null ? rentalEventViewModel.viewState : null
                        liveDataRentalEventViewState = (rentalEventViewModel != null) ? rentalEventViewModel.getViewState() : null;

                        updateLiveDataRegistration(0, liveDataRentalEventViewState);
                        // With a state whose getRentFreeDays() is 7, the title becomes the
                        // audiobook_rental_event_free_days string formatted with 7; a null model,
                        // LiveData or state formats it with 0.
                        rentalEventViewState = (liveDataRentalEventViewState != null) ? liveDataRentalEventViewState.getValue() : null;


                        // read rentalEventViewState != null ? rentalEventViewState.getRentFreeDays() : 0
                        androidxDatabindingViewDataBindingSafeUnboxRentalEventViewStateRentFreeDays = (rentalEventViewState != null) ? rentalEventViewState.getRentFreeDays() : 0;
                        // read titleText.getResources().getString(R.string.audiobook_rental_event_free_days, rentFreeDays)
                        RentalEventUIModelND = titleText.getResources().getString(R.string.audiobook_rental_event_free_days, Integer.valueOf(androidxDatabindingViewDataBindingSafeUnboxRentalEventViewStateRentFreeDays));
                }
                if ((dirtyFlags & 0xeL) != 0) {


                        // read rentalEventViewModel != null ? rentalEventViewModel.playButtonText : null
                        liveDataTitle = (rentalEventViewModel != null) ? rentalEventViewModel.getLiveButtonText() : null;

                        // Slot 1 observes getLiveButtonText(), and its value becomes the
                        // description, rendered as HTML; a null LiveData leaves the text null.
                        updateLiveDataRegistration(1, liveDataTitle);
                        if (liveDataTitle != null) {
                            title = liveDataTitle.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindings.setHtmlText(this.descriptionText, title);
        }
        // The listener is bound only on a full refresh, since the listener instance never changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, RentalEventUIModelND);
        }
    }

    @Override
    public final void onItemClick(int itemId, android.view.View callbackArg_0) {
        // viewModel
        final AudiobookEndViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click with no model set does nothing; otherwise the model is asked to dismiss, and
        // itemId is not checked because only one listener exists.
        if (viewModelJavaLangObjectNull) {


            viewModel.requestDismiss();
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
