/*
 * Binds a two-tab selector to a MyDownloadViewModel. Tapping the left tab asks the model to select
 * CLIP, and tapping the right tab asks it to select AUDIOBOOK. The view then restyles both tabs
 * from the model's selected-type LiveData. Setting the model, or a change in that LiveData, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes those bits, re-registers
 * the LiveData observer and recomputes each tab's background and text color. Click listeners are
 * attached only on a full rebind, which the constructor triggers through invalidateAll, so a new
 * binding gets its listeners on its first pass.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.naver.naveraudio.R;
import app.download.MyDownloadViewModel;
import app.ui.listeners.IndexedClickListener;
import livedata.ObservableValue;
import app.tab.MyPageTabType;

public class AudioTypeTabBinding extends DetailBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tap_layout goes to slot 3 and content_container to slot 4 of the bindings array, which
        // the private constructor hands to the superclass.
        sViewsWithIds.put(R.id.tap_layout, 3);
        sViewsWithIds.put(R.id.content_container, 4);
    }

    @NonNull
    private final ConstraintLayout mRoot;
    @NonNull
    private final TextView mLeftTab;
    @NonNull
    private final TextView mRightTab;
    @Nullable
    private final View.OnClickListener mAudiobookClickListener;
    @Nullable
    private final View.OnClickListener mClipClickListener;
    // bit 0: selected type changed, bit 1: detailItem changed, bit 2: full rebind
    private long mDirtyFlags = -1L;

    public AudioTypeTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array. Slot 0 is the root, slots 1 and 2 are the left and
        // right tabs, and slots 3 and 4 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AudioTypeTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared: the selected-type LiveData that executeBindings observes as
        // field 0.
        super(bindingComponent, root, 1, (FrameLayout) bindings[4], (LinearLayout) bindings[3]);
        this.mRoot = (ConstraintLayout) bindings[0];
        // The tags used to locate these views are cleared once the views are captured.
        this.mRoot.setTag(null);
        this.mLeftTab = (TextView) bindings[1];
        this.mLeftTab.setTag(null);
        this.mRightTab = (TextView) bindings[2];
        this.mRightTab.setTag(null);
        this.setRootTag(root);
        // The ids 2 and 1 match the cases in onItemClick. The right tab's listener selects
        // AUDIOBOOK and the left tab's listener selects CLIP.
        this.mAudiobookClickListener = new IndexedClickListener(this, 2);
        this.mClipClickListener = new IndexedClickListener(this, 1);
        // Starts with the full-rebind bit, so the first executeBindings styles both tabs and
        // attaches the listeners.
        this.invalidateAll();
    }

    /**
     * Reached through onFieldChange for local field 0. Only fieldId 0 counts as a value change: it
     * sets bit 0 and returns true so a rebind is scheduled. Any other fieldId returns false and
     * leaves the flags alone.
     */
    private boolean onTypeLiveDataChanged(ObservableValue<MyPageTabType> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0b1L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onItemClick(int clickId, View view) {
        // With no model set, a click is ignored. The tabs restyle only when the model's
        // selected-type LiveData changes, never directly from the click.
        switch (clickId) {
            case 1:
                MyDownloadViewModel detailItem = this.detailItem;
                if (detailItem != null) {
                    detailItem.selectType(MyPageTabType.CLIP);
                }
                break;
            case 2:
                detailItem = this.detailItem;
                if (detailItem != null) {
                    detailItem.selectType(MyPageTabType.AUDIOBOOK);
                }
                break;
        }
    }

    @Override
    public void setDetailItem(@Nullable MyDownloadViewModel item) {
        this.detailItem = item;
        synchronized (this) {
            mDirtyFlags |= 0b10L;
        }
        // 53 is the same variable id that setVariable accepts for this model. requestRebind
        // follows so the next pass picks up the new model's LiveData.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Drawable rightBackground = null;
        Drawable leftBackground = null;
        boolean isAudiobook = false;
        MyPageTabType type = null;
        boolean isClip;
        LiveData liveData;
        // Flags are copied and cleared under the lock. A change that arrives while binding runs
        // then sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int rightTextColor = 0;
        int leftTextColor = 0;
        MyDownloadViewModel detailItem = this.detailItem;
        // Any of the three low bits (type changed, model changed, full rebind) forces the tab
        // styles to be recomputed from scratch.
        long changedFlags = dirtyFlags & 0x7L;
        if (changedFlags != 0b0L) {
            if (detailItem != null) {
                liveData = detailItem.getSelectedType();
            } else {
                liveData = null;
            }
            // Points local field 0 at the current model's LiveData, or at nothing when the model
            // is null, so later value changes reach onTypeLiveDataChanged.
            updateLiveDataRegistration(0, liveData);

            if (liveData != null) {
                type = (MyPageTabType) liveData.getValue();
            }

            // A null model or a null value leaves type null, which makes both flags false and both
            // tabs unselected. For example, with CLIP selected the left tab gets the selected left
            // shape and color aL4, while the right tab gets the plain right shape and color aL3.
            isAudiobook = (type == MyPageTabType.AUDIOBOOK);
            isClip = (type == MyPageTabType.CLIP);

            if (ViewDataBinding.safeUnbox(isAudiobook)) {
                dirtyFlags |= 0b1010000L;
            } else {
                dirtyFlags |= 0b101000L;
            }
            if (ViewDataBinding.safeUnbox(isClip)) {
                dirtyFlags |= 0b10100000000L;
            } else {
                dirtyFlags |= 0b1010000000L;
            }

            // Selected tabs use color aL4 and unselected tabs use aL3. The same rule is applied to
            // the left tab with isClip below.
            rightTextColor = (ViewDataBinding.safeUnbox(isAudiobook)) ? ViewDataBinding.getColorFromResource(
                    this.mRightTab, R.color.aL4) : ViewDataBinding.getColorFromResource(this.mRightTab,
                    R.color.aL3);
            rightBackground = AppCompatResources.getDrawable(
                    this.mRightTab.getContext(),
                    ((ViewDataBinding.safeUnbox(isAudiobook))
                            ? R.drawable.shape_audio_type_right_tab_item_selected
                            : R.drawable.shape_audio_type_right_tab_item));
            leftBackground = AppCompatResources.getDrawable(
                    this.mLeftTab.getContext(),
                    ((ViewDataBinding.safeUnbox(isClip))
                            ? R.drawable.shape_audio_type_left_tab_item_selected
                            : R.drawable.shape_audio_type_left_tab_item));
            leftTextColor = (ViewDataBinding.safeUnbox(isClip)) ? ViewDataBinding.getColorFromResource(
                    this.mLeftTab, R.color.aL4) : ViewDataBinding.getColorFromResource(this.mLeftTab,
                    R.color.aL3);
        }

        // This uses the same mask as the block above, so the values computed there are the ones
        // applied here.
        if ((dirtyFlags & 0x7L) != 0b0L) {


            ViewBindingAdapter.setBackground(this.mLeftTab, leftBackground);
            this.mLeftTab.setTextColor(leftTextColor);
            ViewBindingAdapter.setBackground(this.mRightTab, rightBackground);
            this.mRightTab.setTextColor(rightTextColor);
        }
        // The listeners never change, so they are set only on a full rebind from invalidateAll.
        if ((dirtyFlags & 0x4L) != 0b0L) {

            this.mLeftTab.setOnClickListener(this.mClipClickListener);
            this.mRightTab.setOnClickListener(this.mAudiobookClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a binding pass is still due.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags. Bit 2 alone is enough because both the style
            // check and the listener check include it.
            this.mDirtyFlags = 0b100L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the selected-type LiveData registered in executeBindings; no
                // other local fields exist.
                return onTypeLiveDataChanged((ObservableValue<MyPageTabType>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 53 is accepted. A value of another type fails the cast with
            // ClassCastException, and any other id returns false with no side effects.
            case 53:
                setDetailItem((MyDownloadViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

}
