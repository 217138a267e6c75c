/*
 * Abstract binding base that holds a frame, a linear layout and a view stub proxy, plus a bindable
 * BookmarkViewModel that concrete subclasses set through setItem.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.bookmark8.BookmarkViewModel;

public abstract class FrameStubBinding extends ViewDataBinding {
    @Bindable
    protected BookmarkViewModel item;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ViewStubProxy viewStub;

    /**
     * localFieldCount is passed through to size the observer slots a subclass registers.
     */
    protected FrameStubBinding(Object component, View view, int localFieldCount, FrameLayout contentFrame, LinearLayout contentLayout, ViewStubProxy viewStub) {
        super(component, view, localFieldCount);
        this.contentFrame = contentFrame;
        this.contentLayout = contentLayout;
        this.viewStub = viewStub;
    }

    /**
     * getItem returns the protected field, so it reflects a new item only if the implementation
     * stores it there.
     */
    public abstract void setItem(@Nullable BookmarkViewModel item);

  @androidx.annotation.Nullable
  public BookmarkViewModel getItem() {
    return item;
  }
}
