/*
 * Holds a RecyclerView and an empty-state view stub inside a constraint layout root, and accepts a
 * SearchEpisodeViewModel without binding any value to a view. setEpisodeModel only stores the
 * model and schedules nothing. executeBindings clears the flags and runs the pending bindings of
 * the stub's inflated layout.
 */
package app.databinding2;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public class TopStackBindingImpl extends FragmentSearchEpisodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Both views are found by id: the list lands in slot 1 and the stub in slot 2, while slot
        // 0 is the root layout.
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.topStackViewStub, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TopStackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    private TopStackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , new androidx.databinding.ViewStubProxy((ViewStub) bindings[2])
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the stub proxy to this binding so the binding created on inflation belongs to it.
        this.emptyStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings reports true from now until executeBindings zeroes the flags.
            mDirtyFlags = 0x2L;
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
        // Id 24 is the only variable accepted; it must hold a SearchEpisodeViewModel or the cast
        // fails.
        if (24 == variableId) {
            setEpisodeModel((app.search.episode.SearchEpisodeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEpisodeModel(@Nullable app.search.episode.SearchEpisodeViewModel EpisodeModel) {
        this.episodeModel = EpisodeModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are reset without being read, since no view here depends on them.
            mDirtyFlags = 0;
        }

        // getBinding is non-null only once the stub has inflated, so nothing runs before then.
        if (emptyStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
