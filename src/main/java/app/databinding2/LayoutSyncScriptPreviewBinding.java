package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import android.widget.TextView;
import androidx.databinding.Bindable;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.ui.view.UntouchableRecyclerView;
import app.player.ChapterPlayerViewModel;
import app.synebex.SyncScriptViewModel;

/**
 * Binding of layout_sync_script_preview, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to PlayListScreenBinding; the screen fills them itself, so no expression runs here.
 */
public class LayoutSyncScriptPreviewBinding extends PlayListScreenBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.fading_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public LayoutSyncScriptPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutSyncScriptPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (FadingEdgeLayout) bindings[2]
            , (UntouchableRecyclerView) bindings[3]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ChapterPlayerViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void setListState(@Nullable SyncScriptViewModel listState) {
        this.mListState = listState;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
