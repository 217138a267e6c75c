package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import androidx.databinding.ViewStubProxy;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import com.naver.naveraudio.ui.ends.EndTitleBar;
import app.subscribe.SubscribedChannelViewModel;
import app.tab.MyPageViewModel;

/**
 * Binding of fragment_subscribed_channel, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to EndsFragmentBinding; the screen fills them itself, so no expression runs here.
 */
public class FragmentSubscribedChannelBinding extends EndsFragmentBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 1);
        sViewsWithIds.put(R.id.root_layout, 2);
        sViewsWithIds.put(R.id.image_view, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.title_text, 5);
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.stub_proxy, 7);
        sViewsWithIds.put(R.id.subtitle_text, 8);
    }

    public FragmentSubscribedChannelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentSubscribedChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Barrier) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[5]
            , (EndTitleBar) bindings[6]
            , new ViewStubProxy((android.view.ViewStub) bindings[7])
            , (TextView) bindings[8]);
        this.stubProxy.setContainingBinding(this);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setEndViewModel(@Nullable MyPageViewModel viewModel) {
        this.mEndViewModel = viewModel;
    }

    @Override
    public void setHeaderViewModel(@Nullable SubscribedChannelViewModel viewModel) {
        this.mHeaderViewModel = viewModel;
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
