/*
 * Binds layout_drive_mode_playlist_list, whose single mapped view is the RecyclerView exposed as
 * recyclerView. The binding has no variables and no observed fields, and its executeBindings does
 * nothing.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

/**
 * Binding of layout_drive_mode_playlist_list, the drive mode playlist's list; the activity fills
 * the list itself, so no expression runs here.
 */
public class LayoutDriveModePlaylistListBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is where mapBindings places the root, so recycler_view is expected to be the
        // layout's root view; the cast in the constructor fails if it is not.
        sViewsWithIds.put(R.id.recycler_view, 0);
    }

    @NonNull
    public final RecyclerView recyclerView;

    public LayoutDriveModePlaylistListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough, because the root and the list are the same view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private LayoutDriveModePlaylistListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[0];
        // Clears the binding tag on the root, which is the same view as recyclerView, before
        // setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because nothing is ever bound.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
