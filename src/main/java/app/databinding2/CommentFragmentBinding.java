/*
 * Holds the views of the comment fragment layout together with the comment view model for data
 * binding. The static inflate methods inflate R.layout.fragment_comment through the data binding
 * library, which hands the spacer, web view, empty-state stub, count text and divider to the
 * protected constructor. Those view fields are final and set once there. Subclasses implement
 * setViewModel, and getViewModel returns the protected bindable field.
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

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.comment.CommentViewModel;
import com.naver.naveraudio.webview.SwipeRefreshWebView;

public abstract class CommentFragmentBinding extends ViewDataBinding {

    @NonNull
    public final View spacer;
    @NonNull
    public final SwipeRefreshWebView webView;
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final TextView countText;
    @NonNull
    public final View divider;
    @Bindable
    protected CommentViewModel viewModel;

    protected CommentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View spacer
        , SwipeRefreshWebView webView
        , ViewStubProxy emptyStub
        , TextView countText
        , View divider
    ) {
        // The local field count passed up tells the base class how many observable fields a
        // subclass may register for change tracking.
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.webView = webView;
        this.emptyStub = emptyStub;
        this.countText = countText;
        this.divider = divider;
    }

    public abstract void setViewModel(@Nullable CommentViewModel viewModel);
    @NonNull
    public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the component registered through DataBindingUtil, so callers that pass
        // none still get the default binding adapters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while fragment_comment is a data binding layout whose binding class
        // extends this one; otherwise it throws ClassCastException.
        return (CommentFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_comment, root, attachToRoot, bindingComponent);
    }

  @androidx.annotation.Nullable
  public CommentViewModel getViewModel() {
    return viewModel;
  }
}
