package app.databinding2;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import more.LiveMoreDialogViewModel;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.ui.view.MaxHeightNestedScrollView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;

/**
 * Binding whose only variable is mContentViewModel. The Barrier, the Guideline fields and the three
 * Group fields are ConstraintLayout helpers and hold no content of their own.
 */
public abstract class DriveModeDescriptionBinding extends ViewDataBinding {
    @NonNull
    public final Barrier descriptionBarrier;
    @NonNull
    public final MaxHeightNestedScrollView descriptionScrollView;
    @NonNull
    public final FoldingTextView descriptionText;
    @NonNull
    public final View divider;
    /**
     * A Group applies its visibility to every view it references. Setting one member's visibility
     * directly can be overwritten the next time the group's visibility is applied.
     */
    @NonNull
    public final Group infoGroup;
    @NonNull
    public final Group detailGroup;
    @NonNull
    public final Group actionGroup;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline endGuideline;
    /**
     * Binding of an included layout. The views inside it are reached through footerView, not
     * through fields of this class.
     */
    @NonNull
    public final PopupBinding footerView;
    @NonNull
    public final Space topSpace;
    @NonNull
    public final Space bottomSpace;
    @NonNull
    public final ProgressThumbnailView progressThumbnail;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ElleleTextView ellipsizedText;
    @Bindable
    protected LiveMoreDialogViewModel mContentViewModel;

    /**
     * View arguments are taken in field order and stored once. Every reference is final
     * afterwards.
     */
    protected DriveModeDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          Barrier descriptionBarrier, MaxHeightNestedScrollView descriptionScrollView,
                                          FoldingTextView descriptionText, View divider, Group infoGroup, Group detailGroup,
                                          Group actionGroup, Guideline startGuideline, Guideline endGuideline, PopupBinding footerView,
                                          Space topSpace, Space bottomSpace, ProgressThumbnailView progressThumbnail, TextView titleText,
                                          TextView subtitleText, ElleleTextView ellipsizedText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionBarrier = descriptionBarrier;
        this.descriptionScrollView = descriptionScrollView;
        this.descriptionText = descriptionText;
        this.divider = divider;
        this.infoGroup = infoGroup;
        this.detailGroup = detailGroup;
        this.actionGroup = actionGroup;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.footerView = footerView;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.progressThumbnail = progressThumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.ellipsizedText = ellipsizedText;
    }

    /**
     * Accepts null.
     */
    public abstract void setContentViewModel(@Nullable LiveMoreDialogViewModel mContentViewModel);
}
