/*
 * Drives a speed label and three click targets from a view model whose speed LiveData holds the
 * current option. Setting the view model, or a LiveData change, sets bits in dirtyFlags and
 * requests a rebind. executeBindings takes and clears the flags, re-observes the LiveData and
 * picks a label resource; on a full invalidation only, it also attaches the click listeners. Each
 * IndexedClickListener routes taps to onItemClick with its own source id.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding3.TextViewBindings;
import app.ui.listeners.IndexedClickListener;
import app.drivemode.DriveModeViewModel;
import livedata.ObservableValue;
import player.viewmodel.PlaybackViewModel;
import app.ui.speed.PlaybackSpeed;
import app.ui.speed.SpeedOption;

public class SubscribeButtonBinding extends ItemPlayerBinding implements IndexedClickListener.ItemClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 means the speed LiveData changed, 0x4 a new view model and 0x8 a full invalidation.
     * 0x10 and 0x20 are set only on the local copy inside executeBindings, to choose between the
     * option's label and the 1.0x fallback.
     */
    private long dirtyFlags = -1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;

    public SubscribeButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SubscribeButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.label.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clickListener2 = new IndexedClickListener(this, 2);
        clickListener1 = new IndexedClickListener(this, 1);
        clickListener3 = new IndexedClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 is enough for a full refresh because the 0xd mask includes it, and it
            // is the only bit that attaches the click listeners.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 35 and 53 are the two variables this binding accepts; any other id returns false
        // with nothing stored.
        if (35 == variableId) {
            setItem((PlaybackViewModel) variable);
        }
        else if (53 == variableId) {
            setViewData((DriveModeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable PlaybackViewModel Item) {
        this.itemState = Item;
    }

    @Override
    public void setViewData(@Nullable DriveModeViewModel viewData) {
        this.viewData = viewData;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSubscription((ObservableValue<SpeedOption>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSubscription(ObservableValue<SpeedOption> d, int fieldId) {
        // Only field id 0 marks the label dirty; the new value is read again in executeBindings
        // rather than taken from d.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean dataSpeedEventsNull;
        int labelResId = 0;
        DriveModeViewModel viewData = this.viewData;
        SpeedOption dataSpeedEventsValue = null;

        if ((dirtyFlags & 0xdL) != 0) {
            LiveData dataSpeedEvents = null;
            if (viewData != null) {
                dataSpeedEvents = viewData.getSpeedEvents();
            }
            // Registering slot 0 with the current LiveData, or with null, moves the observer off
            // any previous view model's speed events.
            updateLiveDataRegistration(0, dataSpeedEvents);

            if (dataSpeedEvents != null) {
                dataSpeedEventsValue = (SpeedOption) dataSpeedEvents.getValue();
            }

            // without a current speed option the 1.0x label is shown
            dataSpeedEventsNull = dataSpeedEventsValue == null;
            // Records the chosen branch in the local flags. With flags 0x4 and a null value they
            // become 0x24, so the 1.0x message resource is used; a non-null value gives 0x14 and
            // the option's own label resource.
            if ((dirtyFlags & 0xdL) != 0) {
                if (dataSpeedEventsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        } else {
            dataSpeedEventsNull = false;
        }

        int dataSpeedEventsLabelResId = (dirtyFlags & 0x10L) != 0 && dataSpeedEventsValue != null ? dataSpeedEventsValue.getLabelResId() : 0;
        int dataSpeedEventsX10LabelResId = (dirtyFlags & 0x20L) != 0 ? PlaybackSpeed.X_1_0.getMsgResId() : 0;

        if ((dirtyFlags & 0xdL) != 0) {
                labelResId = (dataSpeedEventsNull) ? (dataSpeedEventsX10LabelResId) : (dataSpeedEventsLabelResId);
        }

        // Listeners are attached only on a full invalidation, which the constructor triggers, so
        // later view model changes reuse them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.firstImage.setOnClickListener(clickListener1);
            this.secondImage.setOnClickListener(clickListener3);
            this.label.setOnClickListener(clickListener2);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // When none of 0x1, 0x4 or 0x8 is set, this call is skipped and the label keeps its
            // current text.
            TextViewBindings.setTextRes(this.label, labelResId);
        }
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // Reads the view model at click time, so taps act on whichever model is bound then; with
        // none bound, every case does nothing.
        DriveModeViewModel viewData = this.viewData;

        switch(sourceId) {
            case 1: {
                if (viewData != null) {
                    viewData.closePanel();
                }
                break;
            }
            // Case 2 passes the current option's speed id to changeSpeed; if the LiveData or its
            // value is null, nothing happens.
            case 2: {
                if (viewData != null) {
                    LiveData viewDataSpeedEvents = viewData.getSpeedEvents();
                    if (viewDataSpeedEvents != null) {
                        SpeedOption viewDataSpeedEventsValue = (SpeedOption) viewDataSpeedEvents.getValue();
                        if (viewDataSpeedEventsValue != null) {
                            viewData.changeSpeed(viewDataSpeedEventsValue.getSpeedId());
                        }
                    }
                }
                break;
            }
            case 3: {
                if (viewData != null) {
                    viewData.openPanel();
                }
                break;
            }
        }
    }
}
