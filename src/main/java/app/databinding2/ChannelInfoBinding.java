/*
 * Binds a channel info tab view model to nine views, filling in schedule, subscriber count, link
 * and series update text and hiding views whose source text is blank. Changes arrive as bits in
 * mDirtyFlags: the channelVo LiveData sets 0x1, seriesUpdateDate sets 0x2, a new view model sets
 * 0x4 and invalidateAll sets 0x8. requestRebind later runs executeBindings, which takes and clears
 * the bits under the lock and refreshes only the view groups their masks select. A click on the
 * link button goes through an IndexedClickListener back to onItemClick, which asks the view model
 * to post its link url.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ViewBindingAdaptersKt;
import app.ui.listeners.IndexedClickListener;
import app.util2.MathUtils;
import channelinfo.ChannelInfoTabViewModel;
import com.naver.naveraudio.legacy.vo.ChannelVO;

public class ChannelInfoBinding extends ChannelInfoBindingBase  implements IndexedClickListener.ItemClickHandler {

    /**
     * Both are null: there are no included layouts and no views located by id alone, so
     * mapBindings finds the nine views by their tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Nullable
    private final View.OnClickListener mCallback_;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * any binding runs.
     */
    private  long mDirtyFlags = -1L;

    public ChannelInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings collects nine views at indices 0 to 8, which the private constructor hands
        // to the base in its own order; root[0] serves as the binding root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
    }

    private ChannelInfoBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The 2 is the local field count: slot 0 watches channelVo and slot 1 watches
        // seriesUpdateDate, matching the ids onFieldChange switches on.
        super(bindingComponent, root[0], 2
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[0]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[8]
        );
        // Clears the tags mapBindings used to locate each view, so the views keep no binding
        // markers afterwards.
        this.scheduleTextView.setTag(null);
        this.scheduleDescriptionView.setTag(null);
        this.seriesUpdateTextView.setTag(null);
        this.seriesUpdateDescriptionView.setTag(null);
        this.subscribedCountTextView.setTag(null);
        this.titleTextView.setTag(null);
        this.linkButton.setTag(null);
        this.linkUrlTextView.setTag(null);
        this.dividerView.setTag(null);
        setRootTag(root);
        // Index 1 reaches onItemClick, which ignores it. The listener is created before
        // invalidateAll, so the first pass has it ready to attach under bit 0x8.
        mCallback_ = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags as one step; a change that arrives during this pass sets
        // fresh bits and leaves another binding pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelInfoTabViewModel viewModel = mViewModel;
        java.lang.String viewModelChannelVoValueLinkText = null;
        java.lang.String viewModelSeriesUpdateDateValue = null;
        java.lang.String viewModelChannelVoValueLinkUrl = null;
        java.lang.String viewModelChannelVoValueScheduleText = null;
        LiveData viewModelChannelVo = null;
        ChannelVO viewModelChannelVoValue = null;
        boolean viewModelChannelVoValueLinkTextIsEmpty = false;
        boolean viewModelChannelVoLinkTextNullOrEmpty = false;
        LiveData viewModelSeriesUpdateDate = null;
        java.lang.String viewModelSubscribedCountJavaLangStringInt = null;
        int viewModelChannelVoValueSubscribedCount = 0;
        boolean viewModelChannelVoValueLinkTextNull = false;
        java.lang.String viewModelChannelVoOnToShowLinkValue = null;

        // 0xd covers channelVo, a new view model or a full rebind; 0xe covers seriesUpdateDate, a
        // new view model or a full rebind; 0xf covers any of them.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.channelVo
                    viewModelChannelVo = viewModel.getChannelVo();
                }
                // Re-registers slot 0 so that the channelVo of a replaced view model is the one
                // observed; a null view model passes null here.
                updateLiveDataRegistration(0, viewModelChannelVo);


                if (viewModelChannelVo != null) {
                    // read viewModel.channelVo.getValue()
                    viewModelChannelVoValue = (ChannelVO) viewModelChannelVo.getValue();
                }


                // With no channel value, the texts stay null and subscribedCount stays 0, so the
                // count view shows MathUtils.formatInt(0).
                if (viewModelChannelVoValue != null) {
                    // read viewModel.channelVo.getValue().linkUrl
                    viewModelChannelVoValueLinkUrl = viewModelChannelVoValue.getLinkUrl();
                    // read viewModel.channelVo.getValue().linkText
                    viewModelChannelVoValueLinkText = viewModelChannelVoValue.getLinkText();
                    // read viewModel.channelVo.getValue().scheduleText
                    viewModelChannelVoValueScheduleText = viewModelChannelVoValue.getScheduleText();
                    // read viewModel.channelVo.getValue().subscribedCount
                    viewModelChannelVoValueSubscribedCount = viewModelChannelVoValue.getSubscribedCount();
                }


                // read viewModel.channelVo.getValue().linkText == null
                viewModelChannelVoValueLinkTextNull = ((viewModelChannelVoValueLinkText) == (null));
                // read MathUtils.formatInt(viewModel.channelVo.getValue().subscribedCount)
                viewModelSubscribedCountJavaLangStringInt = MathUtils.formatInt(viewModelChannelVoValueSubscribedCount);
                // Bits 0x20 and 0x10 record whether linkText was null; only the 0x10 path goes on
                // to call isEmpty, which keeps isEmpty off a null reference.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelChannelVoValueLinkTextNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.seriesUpdateDate
                    viewModelSeriesUpdateDate = viewModel.getSeriesUpdateDate();
                }
                updateLiveDataRegistration(1, viewModelSeriesUpdateDate);


                if (viewModelSeriesUpdateDate != null) {
                    // read viewModel.seriesUpdateDate.getValue()
                    viewModelSeriesUpdateDateValue = (java.lang.String) viewModelSeriesUpdateDate.getValue();
                }
            }
        }
        // Example: linkText "" reaches here with 0x10 set, isEmpty returns true, and the url is
        // shown in its place.
        if ((dirtyFlags & 0x10L) != 0 && viewModelChannelVoValueLinkText != null) {
            // read viewModel.channelVo.getValue().linkText.isEmpty()
            viewModelChannelVoValueLinkTextIsEmpty = viewModelChannelVoValueLinkText.isEmpty();
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null linkText counts as empty, so null and "" both fall back to the url.
            if (viewModelChannelVoValueLinkTextNull) {
                    viewModelChannelVoValueLinkTextIsEmpty = true;
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelChannelVoValueLinkTextIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            viewModelChannelVoLinkTextNullOrEmpty = viewModelChannelVoValueLinkTextIsEmpty;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // the link text, or the link url when the text is null or empty
            viewModelChannelVoOnToShowLinkValue = viewModelChannelVoLinkTextNullOrEmpty ? viewModelChannelVoValueLinkUrl : viewModelChannelVoValueLinkText;
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The schedule text and its description view appear or hide together, both keyed on
            // the same scheduleText.
            TextViewBindingAdapter.setText(this.scheduleTextView, viewModelChannelVoValueScheduleText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.scheduleTextView, viewModelChannelVoValueScheduleText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.scheduleDescriptionView, viewModelChannelVoValueScheduleText);
            TextViewBindingAdapter.setText(this.subscribedCountTextView, viewModelSubscribedCountJavaLangStringInt);
            TextViewBindingAdapter.setText(this.linkButton, viewModelChannelVoOnToShowLinkValue);
            // Visibility follows linkUrl, not the shown text, so a blank url hides the button even
            // when linkText is set.
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.linkButton, viewModelChannelVoValueLinkUrl);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.linkUrlTextView, viewModelChannelVoValueLinkUrl);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs under 0xe only, so a channelVo change on its own leaves the series update views
            // untouched.
            TextViewBindingAdapter.setText(this.seriesUpdateTextView, viewModelSeriesUpdateDateValue);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.seriesUpdateTextView, viewModelSeriesUpdateDateValue);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.seriesUpdateDescriptionView, viewModelSeriesUpdateDateValue);
        }
        // Only 0x8, set by invalidateAll, attaches the click listener; it stays in place across
        // later passes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.linkButton.setOnClickListener(mCallback_);
        }
    }

    @Override
    public final void onItemClick(int index, android.view.View view) {
        // Reads the view model at click time, so a click before setViewModel, or after it was set
        // to null, does nothing.
        ChannelInfoTabViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.postLinkUrl();
        }
    }

    @Override
    public void setViewModel(@Nullable channelinfo.ChannelInfoTabViewModel ViewModel) {
        this.mViewModel = ViewModel;

        synchronized(this) {
                // Bit 0x4 lies in both 0xd and 0xe, so a new view model rebinds every data-driven
                // view.
                mDirtyFlags |= 0x4L;
        }

        // 24 is the same variable id that setVariable accepts.
        notifyPropertyChanged(24);
        super.requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still unbound, including the 0x8 set during construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x8 falls in every mask in executeBindings, so dropping
                // the other bits loses nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only for fieldId 0 on slot 0 or 1, which marks the matching bit so the base
        // schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChannelVo((MutableLiveData<ChannelVO>) object, fieldId);
            case 1 :
                return onChangeViewModelSeriesUpdateDate((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelChannelVo(MutableLiveData<ChannelVO> ViewModelChannelVo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSeriesUpdateDate(MutableLiveData<java.lang.String> ViewModelSeriesUpdateDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves the view model unchanged.
        if (24 == variableId) {
            setViewModel((channelinfo.ChannelInfoTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
