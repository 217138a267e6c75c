/*
 * Abstract data binding for the content_card layout that holds the card's image and text views and
 * a LibrarySound item variable. inflate passes the default binding component to
 * inflateWithComponent, which inflates content_card through inflateInternal and casts the result.
 * The concrete subclass implements setItem to store the item and schedule a rebind.
 */
package app.databinding;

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

import com.naver.naveraudio.R;

import app.tortalia.LibrarySound;

public abstract class ContentCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageTop;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final ImageView deleteButton;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    /**
     * Written by the subclass's setItem; getItem returns whatever was last set, possibly null.
     */
    @Bindable
    protected LibrarySound item;

    /**
     * Assigns the views that the subclass pulled from the layout; _localFieldCount is the number
     * of observable fields the subclass tracks.
     */
    protected ContentCardBinding(
            final Object _bindingComponent,
            final View _root,
            final int _localFieldCount,
            final ImageView imageTop,
            final ImageView moreButton,
            final ImageView deleteButton,
            final ImageView shareButton,
            final TextView titleView,
            final TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageTop = imageTop;
        this.moreButton = moreButton;
        this.deleteButton = deleteButton;
        this.shareButton = shareButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Uses DataBindingUtil's default component, so any binding component set there applies to this
     * card.
     */
    @NonNull
    public static ContentCardBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root,
            final boolean attachToRoot
    ) {
        return inflateWithComponent(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentCardBinding inflateWithComponent(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root,
            final boolean attachToRoot,
            @Nullable final Object component
    ) {
        // The cast relies on content_card being mapped to a ContentCardBinding subclass, which
        // inflateInternal creates.
        return (ContentCardBinding) inflateInternal(inflater,
                R.layout.content_card, root, attachToRoot, component);
    }

    /**
     * Implementations store the item and request a rebind so the text views are refreshed.
     */
    public abstract void setItem(@Nullable LibrarySound item);

  @androidx.annotation.Nullable
  public LibrarySound getItem() {
    return item;
  }
}
