/*
 * Declares the binding shape for a layout with a list, a folding text view, a title and a divider.
 * The constructor sets each view field once from views a subclass finds. The subclass implements
 * setViewData, which feeds the bindable mViewData of type AudiobookInfoTabViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.legacy.customview.FoldingTextView;

import audiobook.info.AudiobookInfoTabViewModel;

public abstract class FoldingTextBinding2 extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerView;

    @NonNull public final FoldingTextView foldingText;

    @NonNull public final TextView titleText;

    @Bindable protected AudiobookInfoTabViewModel mViewData;
    @NonNull public final View divider;

    protected FoldingTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, FoldingTextView foldingText, TextView titleText,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.foldingText = foldingText;
        this.titleText = titleText;
        this.divider = divider;
    }

    public abstract void setViewData(@Nullable AudiobookInfoTabViewModel viewData);
}
