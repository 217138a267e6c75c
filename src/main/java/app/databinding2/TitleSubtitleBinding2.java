/*
 * Binds the current play item of a DriveModeViewModel into a title TextView and a marquee text
 * view. Bit 1 marks a change in the current-item LiveData (registration slot 0), bit 2 a new view
 * model from setItem, and bit 4 a full invalidation. executeBindings takes and clears these bits
 * and, if any is set, re-reads the current item and writes both views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.ui.view.MultiMarqueeTextView;

import app.audio.model.PlayItem;
import app.drivemode.DriveModeViewModel;
import widget.MarqueeBindingAdapter;

public class TitleSubtitleBinding2 extends MarqueeTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 4. Every access
     * happens inside synchronized (this).
     */
    private long dirtyFlags = -1L;

    public TitleSubtitleBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TitleSubtitleBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 provides the single LiveData slot. The bindings array holds the
        // root layout in slot 0, the marquee view in slot 1 and the title view in slot 2.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (TextView) bindings[2], (MultiMarqueeTextView) bindings[1]);
        this.root.setTag(null);
        this.title.setTag(null);
        this.marqueeText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 0. Only fieldId 0 raises bit 1; any other id returns
     * false, so no rebind follows.
     */
    private boolean onChangeTitleData(MutableLiveData<PlayItem> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Taking a snapshot and zeroing under the lock lets a change flagged mid-pass raise fresh
        // bits for another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DriveModeViewModel driveModeViewModel = this.mItem;
        String title = null;
        String subtitle = null;
        // Mask 7 covers all three bits, so any pending bit re-reads the item. With no view model,
        // no LiveData or no value, title and subtitle stay null and are written as null.
        if ((dirtyFlags & 7L) != 0L) {
            LiveData<PlayItem> playItem = null;
            if (driveModeViewModel != null) {
                playItem = driveModeViewModel.getCurrentItem();
            }

            // Registering before the read keeps slot 0 on the current view model's LiveData, so
            // later item changes arrive through onChangeTitleData.
            this.updateLiveDataRegistration(0, playItem);
            PlayItem playItemValue = null;
            if (playItem != null) {
                playItemValue = playItem.getValue();
            }

            if (playItemValue != null) {
                title = playItemValue.getTitle();
                subtitle = playItemValue.getSubTitle();
            }
        }

        if ((dirtyFlags & 7L) != 0L) {
            // The TextView held in the field named title receives the item's subtitle, and the
            // marquee view receives the item's title.
            TextViewBindingAdapter.setText(this.title, subtitle);
            MarqueeBindingAdapter.setTextValue(this.marqueeText, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 alone satisfies mask 7, so a full invalidation rewrites both views.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0:
                return this.onChangeTitleData((MutableLiveData<PlayItem>) object, fieldId);
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Only variable id 53 is accepted; other ids return false, and a value of another type
        // throws ClassCastException on the cast.
        if (53 != variableId) {
            return false;
        }

        this.setItem((DriveModeViewModel) object);
        return true;
    }

    @Override
    public void setItem(@Nullable DriveModeViewModel driveModeViewModel) {
        // Stores the model, raises bit 2, notifies property 53 and requests a rebind. The next
        // pass then moves the slot 0 registration to the new model's current-item LiveData.
        this.mItem = driveModeViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        notifyPropertyChanged(53);
        super.requestRebind();
    }
}
