package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import app.clip.ranking.ClipRankingViewModel;

/**
 * Binding of fragment_clip_ranking, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to RecyclerStubBinding; the screen fills them itself, so no expression runs here.
 */
public class FragmentClipRankingBinding extends RecyclerStubBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_list, 1);
        sViewsWithIds.put(R.id.stub_proxy, 2);
        sViewsWithIds.put(R.id.second_list, 3);
    }

    public FragmentClipRankingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentClipRankingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , new ViewStubProxy((android.view.ViewStub) bindings[2])
            , (RecyclerView) bindings[3]);
        this.stubProxy.setContainingBinding(this);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setListInfo(@Nullable ClipRankingViewModel listInfo) {
        this.mListInfo = listInfo;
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
