/*
 * Data binding for a layout holding a RecyclerView list and a ViewStub for an empty state, fed by
 * a list adapter (id 1) and a notification view model (id 53). Each setter stores its value, sets
 * a dirty bit (0x1 for the adapter, 0x2 for the view model), notifies listeners and requests a
 * rebind; invalidateAll sets 0x4 to force a full pass. executeBindings takes and clears the bits
 * under the lock, pushes the adapter into the list and the view model's retry listener into the
 * inflated stub's binding, then runs the stub binding's own pending work.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContentBinding extends MyNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The stub is the only view located by id and fills slot 2; the constructor reads the root
        // from slot 0 and the list from slot 1.
        sViewsWithIds.put(com.naver.naveraudio.R.id.topStackViewStub, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // dirty bits for pending rebinds
    private long dirtyFlags = -1L;

    public ContentBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // mapBindings walks the view tree into a three-slot array indexed the way the private
        // constructor reads it.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }

    private ContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.list.setTag(null);
        // Lets the stub proxy attach the binding it creates on inflation to this one.
        this.emptyStub.setContainingBinding(this);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 matches both masks 0x5 and 0x6, so the first pass sets the adapter and, if the
            // stub is inflated, the retry listener, even while both variables are still null.
            dirtyFlags = 0x4L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((notification.NotificationListAdapter) variable);
        } else if (53 == variableId) {
            setViewModel((notification.MyNotificationViewModel) variable);
        } else {
            // An unknown id returns false so the caller can tell this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable notification.NotificationListAdapter Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable notification.MyNotificationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final notification.NotificationListAdapter item = this.item;
        final notification.MyNotificationViewModel viewModel = this.viewModel;
        // Mask 0x6 is the view model bit or the full pass. With a null view model the listener is
        // null, and that null is then set on the stub.
        final android.view.View.OnClickListener viewModelRetryClickListener = (((dirtyFlags & 0x6L) != 0) && (viewModel != null)) ? viewModel.getRetryClickListenerLiveData() : null;
        if ((dirtyFlags & 0x5L) != 0) {
            this.list.setAdapter(item);
        }
        // Only an inflated stub has a binding to receive variable 12.
        if ((dirtyFlags & 0x6L) != 0 && this.emptyStub.isInflated()) {
            this.emptyStub.getBinding().setVariable(12, viewModelRetryClickListener);
        }
        // The stub binding's pending work runs in the same pass, so its views update together with
        // this layout.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }
}
