/*
 * Declares an abstract data-binding class that keeps final references to the views of a
 * description layout and one bindable view-model variable. A concrete subclass implements the
 * setter that pushes a new view model into the layout's expressions. The constructor first hands
 * the binding component, root view and local field count to ViewDataBinding, then stores each view
 * reference, so the view fields are fixed for the life of the object. footerView is itself a
 * binding, so the views inside it are reached through that object, not through fields here.
 */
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
    /**
     * Each view field is final and gets its value only from the constructor parameter of the same
     * name. A view added to the layout therefore needs both a field and a constructor parameter.
     */
    @NonNull
    public final Barrier barrierMetadata;
    @NonNull
    public final MaxHeightNestedScrollView containerDescription;
    @NonNull
    public final FoldingTextView descriptionText;
    @NonNull
    public final View divider;
    @NonNull
    public final Group infoGroup;
    @NonNull
    public final Group detailGroup;
    @NonNull
    public final Group groupTimeAndCount;
    @NonNull
    public final Guideline guideEnd;
    @NonNull
    public final Guideline guideStart;
    /**
     * A nested binding rather than a View, so the views it wraps are reached through footerView's
     * own fields.
     */
    @NonNull
    public final PopupBinding footerView;
    @NonNull
    public final Space space2;
    @NonNull
    public final Space spaceUnderDescription;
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

    protected DriveModeDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          Barrier barrierMetadata, MaxHeightNestedScrollView containerDescription,
                                          FoldingTextView descriptionText, View divider, Group infoGroup, Group detailGroup,
                                          Group groupTimeAndCount, Guideline guideEnd, Guideline guideStart, PopupBinding footerView,
                                          Space space2, Space spaceUnderDescription, ProgressThumbnailView progressThumbnail, TextView titleText,
                                          TextView subtitleText, ElleleTextView ellipsizedText) {
        // _localFieldCount tells ViewDataBinding how many observable values the concrete binding
        // tracks, so it has to agree with what the subclass listens to.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierMetadata = barrierMetadata;
        this.containerDescription = containerDescription;
        this.descriptionText = descriptionText;
        this.divider = divider;
        this.infoGroup = infoGroup;
        this.detailGroup = detailGroup;
        this.groupTimeAndCount = groupTimeAndCount;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.footerView = footerView;
        this.space2 = space2;
        this.spaceUnderDescription = spaceUnderDescription;
        this.progressThumbnail = progressThumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.ellipsizedText = ellipsizedText;
    }

    public abstract void setContentViewModel(@Nullable LiveMoreDialogViewModel mContentViewModel);
}
