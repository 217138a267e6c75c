/*
 * Binds a SearchHistoryViewModel to the search history layout. The only data-dependent behaviour
 * is the clear button, whose IndexedClickListener calls the view model's emitClearEvent at click
 * time. A view-stub proxy is wrapped so that, once the stub inflates, its binding is run as part
 * of this binding's pass. setViewModel and invalidateAll set bits in mDirtyFlags, and
 * executeBindings takes them and clears them under the object lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.IndexedClickListener;
import com.naver.naveraudio.R;
import search.history.SearchHistoryViewModel;

public class SearchHistoryBinding2 extends SearchHistoryBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();


    static {
        // Untagged views take slots 2 to 4, after the root in slot 0 and the clear button in slot
        // 1, which adds up to the 5 slots given to mapBindings.
        viewsWithIds.put(R.id.label, 2);
        viewsWithIds.put(R.id.rv_search_history, 3);
        viewsWithIds.put(R.id.topStackViewStub, 4);
    }

    // bit 0: view model changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener;


    public SearchHistoryBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    /**
     * Only one listener exists, so listenerId is not checked. The view model is read at click
     * time, and a null model means the click does nothing.
     */
    @Override
    public final void onItemClick(int listenerId, View view) {
        SearchHistoryViewModel viewModel = this.viewModel;
        if (viewModel != null) {

            viewModel.emitClearEvent();

        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is installed only on a full rebind (0x2). A new view model sets just 0x1,
        // and the listener needs no update then because it reads the model when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.clearButton.setOnClickListener(this.clickListener);


        }

        // The stub has a binding only after it has been inflated. Running its pending bindings
        // here keeps it in step with this layout.
        if (stubProxy.getBinding() != null) {
            executeBindingsOn(stubProxy.getBinding());
        }
    }

    @Override
    public void setViewModel(@Nullable SearchHistoryViewModel viewModel) {
        // Bit 0x1 is set here, but executeBindings only acts on 0x2, so a new model updates no
        // view.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setViewModel((SearchHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    private SearchHistoryBinding2(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (RecyclerView) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[4])
            , (TextView) bindings[1]
        );
        // The root is kept in a field of this class because the parent constructor does not take
        // it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers this binding as the stub's container, so the binding created when the stub
        // inflates is linked to this one.
        this.stubProxy.setContainingBinding(this);
        this.clearButton.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new IndexedClickListener(this, 1);

        // Sets the full-rebind bit, so the first pass installs the clear button listener.
        invalidateAll();
    }

}
