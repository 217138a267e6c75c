/*
 * Gives typed access to the my-channels screen's barrier, sort view, root layout, list and
 * collapsing header, each found once through mapBindings. The two typed setters only store their
 * argument: no dirty flag is set and no pass is scheduled. executeBindings is empty, so nothing in
 * the layout reacts to them here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.common.ChannelListAdapter;
import app.ui.common.MyChannelsViewModel;
import com.naver.naveraudio.legacy.screen.main.common.CollapsingHeaderMyChannelView;
import com.naver.naveraudio.ui.category.sort.CategorySortView;

/**
 * Binding of fragment_my_channels, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to CategorySortBinding; the screen fills them itself, so no expression runs here.
 */
public class FragmentMyChannelsBinding extends CategorySortBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the six-slot array that mapBindings fills, matching the
        // casts in the constructor below.
        sViewsWithIds.put(R.id.bottom_barrier, 1);
        sViewsWithIds.put(R.id.sort_view, 2);
        sViewsWithIds.put(R.id.root_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.collapsing_header, 5);
    }

    public FragmentMyChannelsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentMyChannelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, since no observable is ever registered; onFieldChange therefore
        // has nothing to handle and returns false.
        super(bindingComponent, root, 0
            , (Barrier) bindings[1]
            , (CategorySortView) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (RecyclerView) bindings[4]
            , (CollapsingHeaderMyChannelView) bindings[5]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCategoryOption(@Nullable ChannelListAdapter categoryOption) {
        this.mCategoryOption = categoryOption;
    }

    @Override
    public void setCategoryState(@Nullable MyChannelsViewModel categoryState) {
        this.mCategoryState = categoryState;
    }

    @Override
    public void invalidateAll() {
        // Still schedules a pass, which does nothing because executeBindings is empty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since there is no dirty state to track.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The generic setter accepts no variable id; values go in only through the typed setters.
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
