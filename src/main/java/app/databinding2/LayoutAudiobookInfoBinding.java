/*
 * Data binding for an audiobook info tab: a NestedScrollView root wraps a ConstraintLayout that
 * holds four included layouts, each with its own child binding. Setting a model or invalidating
 * sets bits in dirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits, passes the model to the four children when a model bit is set, and then runs every child's
 * pending bindings. Lifecycle owner, invalidation and pending-binding checks are forwarded to the
 * same four children, so they stay in step with this parent.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.naver.naveraudio.R;

import audiobook.info.AudiobookInfoTabViewModel;

public class LayoutAudiobookInfoBinding extends AudiobookInfoTabBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray SPARSE_INCLUDE_IDS;

    static {
        // The bindings array has six slots: 0 is the scroll root, 1 is the ConstraintLayout that
        // holds the includes, and 2 to 5 are the included layouts in the order listed here.
        INCLUDES = new IncludedLayouts(6);
        INCLUDES.setIncludes(1, new String[]{"layout_audiobook_info_description", "layout_audiobook_info_list", "layout_audiobook_info_comment", "layout_audiobook_info_recommend"},
                new int[]{2, 3, 4, 5}, new int[]{R.layout.layout_audiobook_info_description, R.layout.layout_audiobook_info_list, R.layout.layout_audiobook_info_comment, R.layout.layout_audiobook_info_recommend});
        SPARSE_INCLUDE_IDS = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll replaces it with
     * 0x20. Bits 0x1 to 0x8 mark a change in one observed child, 0x10 marks a new model and 0x20 a
     * full invalidation.
     */
    private long dirtyFlags = -1;

    public LayoutAudiobookInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, SPARSE_INCLUDE_IDS));
    }

    private LayoutAudiobookInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of locally observed fields, matching localFieldId 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4
                , (DetailBaseBinding) bindings[4]
                , (AudiobookInfoDetailView) bindings[2]
                , (AudiobookInfoListView) bindings[3]
                , (RecyclerListBinding2) bindings[5]
                , (NestedScrollView) bindings[0]
        );
        // Registering each child as contained ties it to this binding, so the child's rebind
        // requests are driven through this parent.
        setContainedBinding(this.headerView);
        setContainedBinding(this.detailView);
        setContainedBinding(this.listView);
        setContainedBinding(this.footerView);
        this.rootLayout = (ConstraintLayout) bindings[1];
        // Tags left on these views while the bindings were mapped are cleared now that the views
        // are resolved; setRootTag then links the root view back to this binding.
        this.rootLayout.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending bits collapse into 0x20. That value
            // still passes the 0x30 test in executeBindings, so the model is sent to the children
            // again.
            dirtyFlags = 0x20;
        }
        detailView.invalidateAll();
        listView.invalidateAll();
        headerView.invalidateAll();
        footerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own bits are read under the lock; each child is asked afterwards
            // about its own state.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (detailView.hasPendingBindings()) {
            return true;
        }
        if (listView.hasPendingBindings()) {
            return true;
        }
        if (headerView.hasPendingBindings()) {
            return true;
        }
        if (footerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 24 is the binding id of the model variable
        if (24 == variableId) {
            setModel((AudiobookInfoTabViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable AudiobookInfoTabViewModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        // Notifies observers of property 24, the same ID that setVariable accepts, then schedules
        // a rebind. The model reaches the children only later, in executeBindings.
        notifyPropertyChanged(24);
        super.requestRebind();
    }


    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        detailView.setLifecycleOwner(lifecycleOwner);
        listView.setLifecycleOwner(lifecycleOwner);
        headerView.setLifecycleOwner(lifecycleOwner);
        footerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeListInfo((AudiobookInfoListView) object, fieldId);
            case 1:
                return onChangeRecommendInfo((RecyclerListBinding2) object, fieldId);
            case 2:
                return onChangeDescriptionInfo((AudiobookInfoDetailView) object, fieldId);
            case 3:
                return onChangeCommentInfo((DetailBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeListInfo(AudiobookInfoListView ListInfo, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; any other field ID is reported as
        // unhandled. The three handlers below follow the same rule for bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRecommendInfo(RecyclerListBinding2 RecommendInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescriptionInfo(AudiobookInfoDetailView DescriptionInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCommentInfo(DetailBaseBinding CommentInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // bindings run sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AudiobookInfoTabViewModel model = this.model;

        // For example, setModel leaves 0x10, and 0x10 & 0x30 is nonzero, so all four children
        // receive the model. A change in the list child alone leaves 0x1, and 0x1 & 0x30 is 0, so
        // the model is not sent again, but the children still execute below.
        if ((dirtyFlags & 0x30) != 0) {
            this.headerView.setViewModel(model);
            this.detailView.setViewData(model);
            this.listView.setViewModel(model);
            this.footerView.setItem(model);
        }
        // Every child's pending bindings run regardless of the parent's flags, since each child
        // tracks its own dirty state.
        ViewDataBinding.executeBindingsOn(detailView);
        ViewDataBinding.executeBindingsOn(listView);
        ViewDataBinding.executeBindingsOn(headerView);
        ViewDataBinding.executeBindingsOn(footerView);
    }
}
