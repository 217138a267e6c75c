/*
 * Declares the data-binding class for a bookmark list fragment layout. It exposes the list, an
 * empty-state stub, two header texts, a divider and a bookmark list view model variable. Both
 * inflate overloads go through ViewDataBinding.inflateInternal, which builds the concrete subclass
 * that implements setViewModel.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.bookmark.list.BookmarkListViewModel;

public abstract class FragmentBookmarkBinding extends ViewDataBinding {
    @Bindable
    protected BookmarkListViewModel viewModel;
    @NonNull
    public final RecyclerView bookmarkList;
    @NonNull
    public final View emptyView;
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final View divider;

    protected FragmentBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView bookmarkList, View emptyView, ViewStubProxy emptyStub, TextView titleText, TextView countText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookmarkList = bookmarkList;
        this.emptyView = emptyView;
        this.emptyStub = emptyStub;
        this.titleText = titleText;
        this.countText = countText;
        this.divider = divider;
    }

    public abstract void setViewModel(@Nullable BookmarkListViewModel viewModel);

    @NonNull
    public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component registered with DataBindingUtil.setDefaultComponent, which is null if
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on inflateInternal mapping this layout id to a FragmentBookmarkBinding
        // subclass.
        return (FragmentBookmarkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bookmark_new, root, attachToRoot, component);
    }

  @androidx.annotation.Nullable
  public BookmarkListViewModel getViewModel() {
    return viewModel;
  }
}
