/*
 * Binds an audiobook info tab view model to a detail layout with three sections. Each section has
 * a name text, a folding introduction text and a group whose visibility follows that introduction.
 * setViewModel or invalidateAll raise a dirty bit and request a rebind. executeBindings later
 * reads the view model's audiobook LiveData, observes it in slot 0 so that a new value comes back
 * through onFieldChange, and pushes texts and visibilities onto the views. mDirtyFlags is the
 * shared state, read and cleared under the binding's own lock, and a section is shown only when
 * its introduction string is neither null nor empty.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import audiobook.info.AudiobookInfoTabViewModel;

public class AudiobookDetailBinding2 extends DetailBaseBinding {

    /**
     * There are no included layouts, and below there are no views located by id, so mapBindings
     * finds every bound view through its tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 marks a new audiobook LiveData value, 0x2 a new view model and 0x4 a full
     * invalidation. Bits 0x8 and above are only set on the local copy inside executeBindings, to
     * pick branches. Starting at -1 makes hasPendingBindings true before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public AudiobookDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Maps 15 bound views from the root array into slots 0 to 14, which the private
        // constructor then casts in a fixed order.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 15, sIncludes, sViewsWithIds));
    }
    private AudiobookDetailBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 1 is the number of observed local fields: the single LiveData slot 0 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, roots[0], 1
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (TextView) bindings[0]
            , (com.naver.naveraudio.legacy.customview.FoldingTextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (com.naver.naveraudio.legacy.customview.FoldingTextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (com.naver.naveraudio.legacy.customview.FoldingTextView) bindings[6]
            , (TextView) bindings[5]
            , (View) bindings[3]
            , (View) bindings[11]
            , (View) bindings[7]
            );
        // Clears the tag each bound view carried so mapBindings could find it; the tags are not
        // needed once the fields are set.
        this.groupFirst.setTag(null);
        this.groupSecond.setTag(null);
        this.groupThird.setTag(null);
        this.titleView.setTag(null);
        this.firstFoldingText.setTag(null);
        this.dateView.setTag(null);
        this.timeView.setTag(null);
        this.secondFoldingText.setTag(null);
        this.durationView.setTag(null);
        this.countView.setTag(null);
        this.thirdFoldingText.setTag(null);
        this.labelView.setTag(null);
        this.dividerFirst.setTag(null);
        this.dividerSecond.setTag(null);
        this.dividerThird.setTag(null);
        // Attaches this binding to the roots so it can be looked up from them, then invalidateAll
        // schedules the first full bind.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing them in: 0x4 alone is enough, since every branch in
        // executeBindings tests the 0x7 mask.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial -1, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted, and its value must be an AudiobookInfoTabViewModel or
        // the cast throws. Other ids return false and leave the binding unchanged.
        if (24 == variableId) {
            setViewModel((AudiobookInfoTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AudiobookInfoTabViewModel ViewModel) {
        // The field is written before the dirty bit, so the rebind requested below reads the new
        // model. A null model is allowed: it leaves all texts null and sets all three groups to
        // GONE.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the audiobook LiveData registered in executeBindings, and its change
                // callback lands here.
                return onChangeData((androidx.lifecycle.MutableLiveData<com.naver.naveraudio.legacy.vo.AudiobookVO>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<com.naver.naveraudio.legacy.vo.AudiobookVO> Data, int fieldId) {
        // Only fieldId 0, the whole-value change, raises bit 0x1. Returning true lets the base
        // class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them in one locked step. A change arriving
            // during this bind then sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudiobookInfoTabViewModel viewModel = this.viewModel;
        com.naver.naveraudio.legacy.vo.AudiobookVO dataValue = null;
        androidx.lifecycle.LiveData<com.naver.naveraudio.legacy.vo.AudiobookVO> data = null;
        java.lang.String dataTranslatorIntroduction = null;
        boolean dataTranslatorIntroductionBoolean = false;
        boolean dataAuthorIntroductionBoolean = false;
        java.lang.String dataAuthor = null;
        int dataNarratorIntroductionIsEmptyViewGONEViewVISIBLE = 0;
        boolean dataNarratorIntroductionIsEmptyBoolean = false;
        int dataTranslatorIntroductionIsEmptyViewGONEViewVISIBLE = 0;
        int dataAuthorIntroductionIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String dataNarrator = null;
        java.lang.String dataAuthorIntroduction = null;
        java.lang.String dataNarratorIntroduction = null;
        java.lang.String dataTranslator = null;
        boolean dataNarratorIntroductionBoolean = false;
        boolean dataAuthorIntroductionIsEmptyBoolean = false;
        boolean dataTranslatorIntroductionIsEmptyBoolean3 = false;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.audiobook
                    data = viewModel.getAudiobook();
                }
                // Registers an observer on the current LiveData in slot 0, or drops the old one
                // when data is null, so later value changes reach onFieldChange.
                updateLiveDataRegistration(0, data);


                if (data != null) {
                    // read viewModel.audiobook.value
                    dataValue = data.getValue();
                }


                // With no value yet, all six strings stay null, which later hides every group.
                if (dataValue != null) {
                    // read viewModel.audiobook.value.translatorIntroduction
                    dataTranslatorIntroduction = dataValue.getTranslatorIntroduction();
                    // read viewModel.audiobook.value.author
                    dataAuthor = dataValue.getAuthor();
                    // read viewModel.audiobook.value.narrator
                    dataNarrator = dataValue.getNarrator();
                    // read viewModel.audiobook.value.authorIntroduction
                    dataAuthorIntroduction = dataValue.getAuthorIntroduction();
                    // read viewModel.audiobook.value.translator
                    dataTranslator = dataValue.getTranslator();
                    // read viewModel.audiobook.value.narratorIntroduction
                    dataNarratorIntroduction = dataValue.getNarratorIntroduction();
                }


                // read viewModel.audiobook.value.translatorIntroduction == null
                dataTranslatorIntroductionBoolean = (dataTranslatorIntroduction) == (null);
                // read viewModel.audiobook.value.authorIntroduction == null
                dataAuthorIntroductionBoolean = (dataAuthorIntroduction) == (null);
                // read viewModel.audiobook.value.narratorIntroduction == null
                dataNarratorIntroductionBoolean = (dataNarratorIntroduction) == (null);
            // Sets a branch bit per introduction on the local copy, one bit for null and one for
            // non-null: 0x1000/0x800 for the translator, 0x10/0x8 for the author and 0x100/0x80
            // for the narrator.
            if((dirtyFlags & 0x7L) != 0) {
                if(dataTranslatorIntroductionBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(dataAuthorIntroductionBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(dataNarratorIntroductionBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // Only a non-null narrator introduction reaches this isEmpty check. An empty string gives
        // GONE and any text gives VISIBLE for the second group.
        if ((dirtyFlags & 0x80L) != 0) {
            if (dataNarratorIntroduction != null) {
                // read viewModel.audiobook.value.narratorIntroduction.empty
                dataNarratorIntroductionIsEmptyBoolean = dataNarratorIntroduction.isEmpty();
            }
            if((dirtyFlags & 0x80L) != 0) {
                if(dataNarratorIntroductionIsEmptyBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read data.value.narratorIntroduction.empty ? View.GONE : View.VISIBLE
                dataNarratorIntroductionIsEmptyViewGONEViewVISIBLE = ((dataNarratorIntroductionIsEmptyBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: an author introduction of "" is non-null, so bit 0x8 is set, isEmpty is true
        // and the first group becomes GONE; "Bio" gives VISIBLE instead.
        if ((dirtyFlags & 0x8L) != 0) {
            if (dataAuthorIntroduction != null) {
                // read viewModel.audiobook.value.authorIntroduction.empty
                dataAuthorIntroductionIsEmptyBoolean = dataAuthorIntroduction.isEmpty();
            }
            if((dirtyFlags & 0x8L) != 0) {
                if(dataAuthorIntroductionIsEmptyBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read data.value.authorIntroduction.empty ? View.GONE : View.VISIBLE
                dataAuthorIntroductionIsEmptyViewGONEViewVISIBLE = ((dataAuthorIntroductionIsEmptyBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The translator introduction follows the same rule, with bit 0x800 for non-null and the
        // third group as its target.
        if ((dirtyFlags & 0x800L) != 0) {
            if (dataTranslatorIntroduction != null) {
                // read viewModel.audiobook.value.translatorIntroduction.empty
                dataTranslatorIntroductionIsEmptyBoolean3 = dataTranslatorIntroduction.isEmpty();
            }
            if((dirtyFlags & 0x800L) != 0) {
                if(dataTranslatorIntroductionIsEmptyBoolean3) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read data.value.translatorIntroduction.empty ? View.GONE : View.VISIBLE
                dataTranslatorIntroductionIsEmptyViewGONEViewVISIBLE = ((dataTranslatorIntroductionIsEmptyBoolean3) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Covers the null case that the isEmpty blocks skip: a null introduction sets its
        // visibility to GONE here. Together with the blocks above, a group is visible only for a
        // non-empty string.
        if ((dirtyFlags & 0x7L) != 0) {
            if(dataAuthorIntroductionBoolean) {
                    // read (data.value.authorIntroduction == null) ? View.GONE : View.VISIBLE
                    dataAuthorIntroductionIsEmptyViewGONEViewVISIBLE = ((dataAuthorIntroductionBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if(dataNarratorIntroductionBoolean) {
                    // read (data.value.narratorIntroduction == null) ? View.GONE : View.VISIBLE
                    dataNarratorIntroductionIsEmptyViewGONEViewVISIBLE = ((dataNarratorIntroductionBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if(dataTranslatorIntroductionBoolean) {
                    // read (data.value.translatorIntroduction == null) ? View.GONE : View.VISIBLE
                    dataTranslatorIntroductionIsEmptyViewGONEViewVISIBLE = ((dataTranslatorIntroductionBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // All views are written together whenever any of bits 0x1, 0x2 or 0x4 was set.
        if ((dirtyFlags & 0x7L) != 0) {

            this.groupFirst.setVisibility(dataAuthorIntroductionIsEmptyViewGONEViewVISIBLE);
            this.groupSecond.setVisibility(dataNarratorIntroductionIsEmptyViewGONEViewVISIBLE);
            this.groupThird.setVisibility(dataTranslatorIntroductionIsEmptyViewGONEViewVISIBLE);
            // Names go to titleView, timeView and countView, and introductions go to the three
            // folding texts. This pairs author, narrator and translator with the first, second and
            // third group.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, dataAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstFoldingText, dataAuthorIntroduction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, dataNarrator);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondFoldingText, dataNarratorIntroduction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, dataTranslator);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdFoldingText, dataTranslatorIntroduction);
        }
    }
}
