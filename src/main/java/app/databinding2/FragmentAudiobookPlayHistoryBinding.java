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
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;
import app.audiobook.playhistory.PlayHistoryViewModel;

/**
 * Binding of fragment_audiobook_play_history, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to InfoHeaderChoiceBinding; the screen fills them itself, so no expression runs here.
 */
public class FragmentAudiobookPlayHistoryBinding extends InfoHeaderChoiceBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_view, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.stub_proxy, 3);
    }

    public FragmentAudiobookPlayHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentAudiobookPlayHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (InfoHeaderChoiceView) bindings[1]
            , (RecyclerView) bindings[2]
            , new ViewStubProxy((android.view.ViewStub) bindings[3]));
        this.stubProxy.setContainingBinding(this);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setChoiceInfo(@Nullable PlayHistoryViewModel choiceInfo) {
        this.mChoiceInfo = choiceInfo;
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
