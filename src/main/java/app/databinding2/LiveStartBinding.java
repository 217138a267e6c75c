/*
 * Binds a layout made of a LinearLayout root and one text view. It takes no variables and observes
 * nothing, so its single dirty bit only ever comes from invalidateAll. The constructor maps the
 * two views and then invalidates. executeBindings later sets the text from a string resource
 * through TextViewBindings.setHtmlText.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import app.binding3.TextViewBindings;

public class LiveStartBinding extends BaseBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIntArray = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView liveStartText;
    private long dirtyFlags;

    public LiveStartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View viewRoot) {
        // mapBindings fills a two-slot array from the view tree: slot 0 is the root and slot 1 is
        // the text view.
        this(bindingComponent, viewRoot, ViewDataBinding.mapBindings(bindingComponent, viewRoot, 2, includedLayouts, sparseIntArray));
    }

    private LiveStartBinding(DataBindingComponent bindingComponent, View viewRoot, Object[] bindings) {
        super(bindingComponent, viewRoot, 0);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags drops the binding markers that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.liveStartText = (TextView) bindings[1];
        this.liveStartText.setTag(null);
        setRootTag(viewRoot);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned, not ORed, because bit 1 is the only flag this binding has.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        synchronized (this) {
            // The flags are read and cleared under the lock, so an invalidateAll that lands after
            // this point sets the bit again. That schedules another pass instead of the change
            // being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((j & 1) != 0) {
            TextView textView = this.liveStartText;
            TextViewBindings.setHtmlText(textView, textView.getResources().getString(R.string.live_broadcaster_live_start));
        }
    }
}
