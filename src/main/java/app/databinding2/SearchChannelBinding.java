/*
 * Abstract binding for the search channel fragment layout. It exposes the layout's recycler view
 * and view stub, holds a bindable search state, and offers inflate helpers that let the data
 * binding library create the concrete binding for that layout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

import search.channel.SearchChannelViewModel;

public abstract class SearchChannelBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ViewStubProxy viewStub;

    @Bindable
    protected SearchChannelViewModel searchState;

    protected SearchChannelBinding(Object component, View view, int localFieldCount, RecyclerView recyclerView, ViewStubProxy viewStub) {
        super(component, view, localFieldCount);
        this.recyclerView = recyclerView;
        this.viewStub = viewStub;
    }

    public abstract void setSearchState(@Nullable SearchChannelViewModel searchState);

    @NonNull
    public static SearchChannelBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component currently set on DataBindingUtil, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching. The result is typed as this class, so the
        // layout must map to a subclass of it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_channel, null, false, component);
    }
}
