/*
 * Binds the inherited PublishAudioViewModel to the schedule views. The guide text comes from its
 * guide LiveData, and the scheduled flag sets the check button's selected state and whether the
 * icon and guide text are visible. The two LiveData objects are observed as local fields 0 and 1,
 * and their changes set dirty bits 0x1 and 0x2; a new view model sets 0x4 and invalidateAll sets
 * 0x8. executeBindings clears the bits under the lock and refreshes only the views those bits
 * cover. Clicks on the check button and the guide text reach the view model through onItemClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel;

import app.ui.listeners.IndexedClickListener;

public class PublishActionBinding extends BindingBase2 implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.viewDivider, 4);
        viewIdMap.put(R.id.btnBottom, 5);
        viewIdMap.put(R.id.viewAlarm, 6);
    }

    /**
     * Created once in the constructor with source ids 1 and 2, which onItemClick uses to tell the
     * two views apart.
     */
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    private long dirtyFlags = -1;

    public PublishActionBinding(
            @Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root
    ) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap)
        );
    }

    private PublishActionBinding(
            final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        // The 2 is the number of observed local fields, i.e. the guide and scheduled LiveData
        // slots used by updateLiveDataRegistration.
        super(bindingComponent, root, 2,
                (ImageView) bindings[1],
                (ImageView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[6],
                (TextView) bindings[2]
        );
        this.scheduleCheckButton.setTag(null);
        this.scheduleIcon.setTag(null);
        this.rootLayout.setTag(null);
        this.scheduleGuideText.setTag(null);
        setRootTag(root);
        this.firstClickListener = new IndexedClickListener(this, 1);
        this.secondClickListener = new IndexedClickListener(this, 2);
        // Sets only bit 0x8, which every mask in executeBindings includes, so the first pass
        // attaches the listeners and reads both LiveData values.
        invalidateAll();
    }

    /**
     * Handles local field 0, the guide LiveData: only fieldId 0 sets bit 0x1 and returns true, and
     * any other fieldId returns false and requests nothing.
     */
    private boolean onTitleChanged(final MutableLiveData<String> changedData, final int flag) {
        if (flag == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 1, the scheduled LiveData, and sets bit 0x2 under the same rule.
     */
    private boolean onSelectedChanged(final MutableLiveData<Boolean> changedData, final int flag) {
        if (flag == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(final int sourceId, final View src) {
        switch (sourceId) {
            case 1: {
                final PublishAudioViewModel viewModel = this.viewModel;
                // Passes the button's selected state at click time, which executeBindings sets
                // from the scheduled LiveData; if the view model or the view is null, the click
                // does nothing.
                if (viewModel != null && src != null) {
                    viewModel.setScheduled(src.isSelected());
                }
                break;
            }
            case 2: {
                final PublishAudioViewModel viewModel2 = this.viewModel;
                if (viewModel2 != null) {
                    // If there is no view model, this click does nothing.
                    viewModel2.openReservation();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable final PublishAudioViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is in both the 0xd and 0xe masks, so a new view model re-reads both LiveData
            // values but does not reattach the click listeners.
            dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(8454144);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final PublishAudioViewModel viewModel = this.viewModel;
        String titleMessageIdString = null;
        // These defaults apply when the view model or its LiveData is null: no guide text, not
        // scheduled, and views GONE.
        boolean isScheduled = false;
        int scheduledVisibility = View.GONE;

        if ((0xfL & dirtyFlags) != 0L) {
            // The mask 0xd is 0x8, 0x4 and 0x1; e.g. flags of 0x1 after a guide update enter here
            // but skip the 0xe block, since 0x1 & 0xe is 0.
            if ((0xdL & dirtyFlags) != 0L) {
                final LiveData<String> guideLiveData = (viewModel != null ? viewModel.getGuideLiveData() : null);
                // Moves the slot 0 observer to the current guide LiveData, or removes it when that
                // is null, so later changes come back through onFieldChange case 0.
                updateLiveDataRegistration(0, guideLiveData);
                if (guideLiveData != null) {
                    titleMessageIdString = guideLiveData.getValue();
                }
            }

            if ((0xeL & dirtyFlags) != 0L) {
                final LiveData<Boolean> scheduledLiveData = (viewModel != null ? viewModel.getScheduledLiveData() : null);
                updateLiveDataRegistration(1, scheduledLiveData);
                // safeUnbox turns a null value into false, so a scheduled LiveData with no value
                // hides the icon and the guide text.
                isScheduled = safeUnbox(scheduledLiveData != null ? scheduledLiveData.getValue() : null);
                if ((0xeL & dirtyFlags) != 0L) {
                    dirtyFlags |= (isScheduled ? 32L : 16L);
                }
                scheduledVisibility = (isScheduled ? View.VISIBLE : View.GONE);
            }
        }

        // Only a full invalidation sets 0x8, so the listeners are attached in the first pass after
        // construction and not on each data change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.scheduleCheckButton.setOnClickListener(this.firstClickListener);
            scheduleGuideText.setOnClickListener(this.secondClickListener);
        }

        // The guide text view is shown or hidden here, while its text is set below under the other
        // mask.
        if ((dirtyFlags & 0xeL) != 0L) {
            this.scheduleCheckButton.setSelected(isScheduled);
            scheduleIcon.setVisibility(scheduledVisibility);
            scheduleGuideText.setVisibility(scheduledVisibility);
        }

        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(scheduleGuideText, titleMessageIdString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Routes each LiveData change by the slot given to updateLiveDataRegistration; a true
        // result makes the data binding library schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onSelectedChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (8454144 == variableId) {
            // The cast throws ClassCastException if the value is not a PublishAudioViewModel.
            setViewModel((PublishAudioViewModel) variable);
            return true;
        }
        variableSet = false;
        return variableSet;
    }
}
