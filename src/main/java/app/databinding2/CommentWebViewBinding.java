/*
 * Binds a comment screen's view model to a web view and a text view. setViewModel, or a change in
 * either observed LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * reads and clears those bits and updates only the views whose bits are set. The title LiveData
 * feeds countText and the url LiveData drives webView.loadUrl. A view stub proxy for an empty
 * state is attached to this binding, and once it is inflated its binding is executed at the end of
 * each pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.comment.CommentViewModel;
import com.naver.naveraudio.webview.SwipeRefreshWebView;

public class CommentWebViewBinding extends CommentFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewIds;

    static {
        sIncludes = null;
        sViewIds = new SparseIntArray();
        // Views with no binding expressions are located by id into slots 3 to 5 of the six-slot
        // array; slots 0 to 2 are found through their layout tags.
        sViewIds.put(com.naver.naveraudio.R.id.view_line, 3);
        sViewIds.put(com.naver.naveraudio.R.id.divider, 4);
        sViewIds.put(com.naver.naveraudio.R.id.topStackViewStub, 5);
    }
    /**
     * Bits are 1 for title changed, 2 for url changed, 4 for view model replaced and 8 for full
     * refresh. The value starts with every bit set, so the binding reports pending work until the
     * constructor's invalidateAll narrows it to 8.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    public CommentWebViewBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 6, sIncludes, sViewIds));
    }

    private CommentWebViewBinding(DataBindingComponent component, View view, Object[] bindings) {
        // A local field count of 2 gives registration slots 0 (title) and 1 (url), which
        // updateLiveDataRegistration and onFieldChange both use.
        super(component, view, 2, (View) bindings[3], (SwipeRefreshWebView) bindings[2], new ViewStubProxy((ViewStub) bindings[5]), (TextView) bindings[1], (View) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.webView.setTag(null);
        this.emptyStub.setContainingBinding(this);
        this.countText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    private boolean onTitleChanged(MutableLiveData<String> data, int fieldId) {
        // Only fieldId 0, the whole-value notification a LiveData registration delivers, marks the
        // title dirty; returning true makes the base class request a rebind, while false leaves
        // the views alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onUrlChanged(MutableLiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change arriving during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        CommentViewModel viewModel = this.viewModel;
        LiveData<String> urlData = null;
        String title = null;
        String url = null;
        // Mask 15 covers every bit; 13 is title, view model or full refresh, and 14 is url, view
        // model or full refresh. Example: setViewModel sets 4, so both inner blocks run; a url
        // change sets only 2, so 2 & 13 is 0 and only the web view reloads.
        if ((dirtyFlags & 15L) != 0L) {
            String titleValue = null;
            if ((dirtyFlags & 13L) != 0L) {
                LiveData<String> titleData = null;
                if (viewModel != null) {
                    titleData = viewModel.getTitleLiveData();
                }

                // Re-registers slot 0 against the current view model's title LiveData, moving the
                // observer when the view model changes; with a null view model null is passed and
                // the title stays null.
                this.updateLiveDataRegistration(0, titleData);
                if (titleData != null) {
                    titleValue = titleData.getValue();
                }

                title = titleValue;
            }

            if ((dirtyFlags & 14L) != 0L) {
                if (viewModel != null) {
                    urlData = viewModel.getUrlLiveData();
                }

                this.updateLiveDataRegistration(1, urlData);
                if (urlData != null) {
                    url = urlData.getValue();
                }
            }
        }

        if ((dirtyFlags & 14L) != 0L) {
            // Called with a null url when there is no view model or the LiveData holds no value.
            this.webView.loadUrl(url);
        }

        if ((dirtyFlags & 13L) != 0L) {
            TextViewBindingAdapter.setText(this.countText, title);
        }

        // The stub's binding exists only after the stub has been inflated.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }

    @Override
    public void setViewModel(@Nullable CommentViewModel commentViewModel) {
        this.viewModel = commentViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        // 53 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, since bit 8 alone already selects every update in
            // executeBindings.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onUrlChanged((MutableLiveData<String>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // Any other id is left unhandled and returns false.
        if (53 == variableId) {
            this.setViewModel((CommentViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
