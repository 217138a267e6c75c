/*
 * Drives a two-tab header (a left and a right text view) from the tab a LikedViewModel currently
 * exposes, and sends tab taps back to that model. A long of dirty bits records pending work: 0x1
 * when the observed tab LiveData changes, 0x2 when a new view model is set, 0x4 on invalidateAll.
 * Setters and change callbacks only set bits and request a rebind. executeBindings later snapshots
 * and clears the bits, re-reads the tab, restyles both tabs, attaches click listeners on a full
 * invalidate, and then flushes any binding inflated from the view stub.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.ui.listeners.IndexedClickListener;
import app.like.LikedViewModel;
import livedata.ObservableValue;

import com.naver.naveraudio.R;

public class AudioTypeTabsBinding2 extends ContentsStubBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag; each value is the slot they take in the array
     * mapBindings returns, which is sized 6 below, so slots 0 to 2 are the tagged views and 3 to 5
     * come from here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tap_layout, 3);
        sViewsWithIds.put(R.id.content_container, 4);
        sViewsWithIds.put(R.id.topStackViewStub, 5);
    }

    /**
     * The constructor's invalidateAll overwrites this with 0x4 before any binding pass runs.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView leftTabText;
    @NonNull
    private final TextView rightTabText;
    @Nullable
    private final View.OnClickListener leftClickListener;
    @Nullable
    private final View.OnClickListener rightClickListener;

    public AudioTypeTabsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AudioTypeTabsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 3 and 5 go to the base class as content container, tab layout and a proxy
        // around the stub; the 1 matches the single observed slot, 0, that onFieldChange handles.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , new ViewStubProxy((ViewStub) bindings[5])
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tags that mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.leftTabText = (TextView) bindings[1];
        this.leftTabText.setTag(null);
        this.rightTabText = (TextView) bindings[2];
        this.rightTabText.setTag(null);
        // Linking the proxy to this binding lets a binding inflated from the stub be driven from
        // here; executeBindings flushes it at the end of each pass.
        stubProxy.setContainingBinding(this);
        setRootTag(root);
        // Both listeners call onItemClick with a fixed source id, 1 for the left tab and 2 for the
        // right; they are made once and only attached when bit 0x4 is set.
        leftClickListener = new IndexedClickListener(this, 1);
        rightClickListener = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Reached through onFieldChange when slot 0 reports a change; only fieldId 0, a change of the
     * whole value, marks bit 0x1, and returning true tells the base class to schedule a rebind.
     */
    private boolean onChangeTabType(ObservableValue<LikedViewModel.LikeTab> tabType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // Example: a left tap gives sourceId 1 and selects LIKE_CLIP, a right tap gives 2 and
        // selects LIKE_AUDIOBOOK. With no view model set the tap is dropped, and any other id does
        // nothing.
        switch (sourceId) {
            case 1: {
                LikedViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectTab(LikedViewModel.LikeTab.LIKE_CLIP);
                }
                break;
            }
            case 2: {
                LikedViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectTab(LikedViewModel.LikeTab.LIKE_AUDIOBOOK);
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable LikedViewModel viewModel) {
        // Bit 0x2 makes the next pass fetch the tab LiveData from the new model and move the
        // slot-0 observer onto it; 53 is the id setVariable routes to this setter.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock, so a change that arrives during this pass sets fresh bits
        // and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LikedViewModel viewModel = this.viewModel;
        // Any of the three bits (tab changed, new model, full invalidate) makes the tab styling
        // recompute.
        long tabDirty = dirtyFlags & 0x7L;
        Drawable leftBackground = null;
        int leftTextColor = 0;
        int rightTextColor;
        Drawable rightBackground;
        if (tabDirty != 0L) {
            LiveData<LikedViewModel.LikeTab> tabLiveData = null;
            if (viewModel != null) {
                tabLiveData = viewModel.getTabLiveData();
            }
            // Registering slot 0, or clearing it with null, makes later tab changes come back
            // through onFieldChange and onChangeTabType.
            updateLiveDataRegistration(0, tabLiveData);
            LikedViewModel.LikeTab tab = null;
            if (tabLiveData != null) {
                tab = tabLiveData.getValue();
            }
            // A null model, null LiveData or null value leaves tab null, so both flags are false
            // and both tabs draw unselected. Example: tab LIKE_CLIP gives clipSelected true and
            // audiobookSelected false.
            boolean clipSelected = ViewDataBinding.safeUnbox(Boolean.valueOf(tab == LikedViewModel.LikeTab.LIKE_CLIP));
            boolean audiobookSelected = ViewDataBinding.safeUnbox(Boolean.valueOf(tab == LikedViewModel.LikeTab.LIKE_AUDIOBOOK));
            if (tabDirty != 0L) {
                dirtyFlags |= clipSelected ? 272L : 136L;
            }
            if ((dirtyFlags & 0x7L) != 0L) {
                dirtyFlags |= audiobookSelected ? 1088L : 544L;
            }
            // Example with clip selected: the left text gets aL4 and the selected left shape, the
            // right text gets aL3 and the plain right shape. Each tab is decided on its own.
            leftTextColor = ViewDataBinding.getColorFromResource(leftTabText, clipSelected ? R.color.aL4 : R.color.aL3);
            leftBackground = AppCompatResources.getDrawable(leftTabText.getContext(),
                    clipSelected ? R.drawable.shape_audio_type_left_tab_item_selected
                    : R.drawable.shape_audio_type_left_tab_item);
            rightTextColor = ViewDataBinding.getColorFromResource(rightTabText, audiobookSelected ? R.color.aL4 : R.color.aL3);
            rightBackground = AppCompatResources.getDrawable(rightTabText.getContext(),
                    audiobookSelected ? R.drawable.shape_audio_type_right_tab_item_selected
                    : R.drawable.shape_audio_type_right_tab_item);
        } else {
            rightBackground = null;
            rightTextColor = 0;
        }
        // Same mask as the computation, so views are only written with values computed in this
        // pass.
        if ((dirtyFlags & 0x7L) != 0L) {
            ViewBindingAdapter.setBackground(this.leftTabText, leftBackground);
            this.leftTabText.setTextColor(leftTextColor);
            ViewBindingAdapter.setBackground(this.rightTabText, rightBackground);
            this.rightTabText.setTextColor(rightTextColor);
        }
        // Only a full invalidate attaches the listeners; a new view model needs no reattachment
        // because onItemClick reads the viewModel field at click time.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.leftTabText.setOnClickListener(leftClickListener);
            this.rightTabText.setOnClickListener(this.rightClickListener);
        }
        if (this.stubProxy.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(stubProxy.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: other bits are dropped, but 0x4 lies inside the 0x7 mask, so the
            // next pass still restyles both tabs and also attaches the listeners.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTabType((ObservableValue<LikedViewModel.LikeTab>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller knows this layout has no such variable.
        if (53 == variableId) {
            setViewModel((LikedViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
