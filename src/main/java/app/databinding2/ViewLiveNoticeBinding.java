/*
 * Declares the data-binding class for a live notice view with close, notice and arrow icons and
 * title and message texts. It also declares four bindable variables: an Integer count and LiveData
 * holders for a count, a visibility flag and a text. The setters are abstract and implemented by
 * the concrete subclass that inflateInternal creates; only count has a getter here.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;

public abstract class ViewLiveNoticeBinding extends ViewDataBinding {
    /**
     * Read by getCount. No code in this class writes it, so it stays null until a subclass assigns
     * it.
     */
    @Bindable
    protected Integer count;
    /**
     * These LiveData holders have no getters in this class and are reachable only from subclasses
     * and this package.
     */
    @Bindable
    protected MutableLiveData<Integer> countLiveData;
    @Bindable
    protected MutableLiveData<Boolean> visibleLiveData;
    @Bindable
    protected MutableLiveData<String> textLiveData;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView noticeIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView arrowIcon;

    protected ViewLiveNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeIcon, ImageView noticeIcon, TextView titleText, TextView messageText, ImageView arrowIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.noticeIcon = noticeIcon;
        this.titleText = titleText;
        this.messageText = messageText;
        this.arrowIcon = arrowIcon;
    }

    public abstract void setVisible(@Nullable MutableLiveData<Boolean> visible);

    public abstract void setText(@Nullable MutableLiveData<String> text);

    public abstract void setCountData(@Nullable MutableLiveData<Integer> countData);

    public abstract void setCount(@Nullable Integer count);

    @NonNull
    public static ViewLiveNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil, which is null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewLiveNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on inflateInternal returning a ViewLiveNoticeBinding subclass for this
        // layout id.
        return (ViewLiveNoticeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_live_notice, root, attachToRoot, component);
    }

  @androidx.annotation.Nullable
  public Integer getCount() {
    return count;
  }
}
