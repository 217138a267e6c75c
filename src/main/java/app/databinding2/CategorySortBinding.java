/*
 * Holds the views of a category sort screen as final fields and declares two bindable variables, a
 * ChannelListAdapter and a MyChannelsViewModel, whose setters a concrete subclass must implement.
 * The constructor stores each view once, so callers reach the views directly through these fields.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.ChannelListAdapter;
import app.ui.common.MyChannelsViewModel;

import com.naver.naveraudio.legacy.screen.main.common.CollapsingHeaderMyChannelView;
import com.naver.naveraudio.ui.category.sort.CategorySortView;

public abstract class CategorySortBinding extends ViewDataBinding {
    /**
     * Bindable adapter variable, kept protected so the subclass setter can store it and its
     * binding code can read it.
     */
    @Bindable
    protected ChannelListAdapter mCategoryOption;
    @Bindable
    protected MyChannelsViewModel mCategoryState;

    /**
     * Forwards the component, root and observed-field count to ViewDataBinding before storing the
     * views, which are final and set only here.
     */
    protected CategorySortBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Barrier bottomBarrier, CategorySortView sortView, ConstraintLayout rootLayout,
        RecyclerView recyclerView, CollapsingHeaderMyChannelView collapsingHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBarrier = bottomBarrier;
        this.sortView = sortView;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.collapsingHeader = collapsingHeader;
    }

    public abstract void setCategoryOption(@Nullable ChannelListAdapter categoryOption);

    public abstract void setCategoryState(@Nullable MyChannelsViewModel categoryState);

    @NonNull
    public final Barrier bottomBarrier;
    @NonNull
    public final CategorySortView sortView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CollapsingHeaderMyChannelView collapsingHeader;
}
