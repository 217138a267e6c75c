/*
 * Binds one carousel item layout to a single model object. setModel stores the model and marks it
 * dirty, and executeBindings later copies the model's text, image and flag values into the item's
 * views. mDirtyFlags carries pending changes between setModel, invalidateAll and executeBindings,
 * and is read and written only inside synchronized blocks on this binding. executeBindings
 * snapshots the flags and clears them before it reads the model. No observable fields are tracked,
 * so the views update only after setModel or invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndPriceChildModel;

public class CarouselItemBindingImpl extends ContentsCarouselItemBinding3 {

    /**
     * No included layouts are declared, so mapBindings builds no nested bindings for this item.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to their slot in the bindings array, so
     * mapBindings can place those views too.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // badge_container takes slot 10, the last of the 11 the constructor allocates, and the
        // constructor reads it back as bindings[10].
        sViewsWithIds.put(R.id.badge_container, 10);
    }

    public CarouselItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns an array of 11 slots, indexed 0
        // to 10. The private constructor casts these into the base class fields, so the count must
        // exceed the highest index used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }

    private CarouselItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The 0 tells the base class that this binding observes no fields, which is why
        // onFieldChange has nothing to report.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[10]
                , (android.view.View) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the binding tags that mapBindings used to find these views, so after setup the
        // views hold no binding markers.
        this.nameText.setTag(null);
        this.divider.setTag(null);
        this.priceText.setTag(null);
        this.thumbnail.setTag(null);
        this.card.setTag(null);
        this.cover.setTag(null);
        this.authorText.setTag(null);
        this.durationText.setTag(null);
        this.ratingText.setTag(null);
        this.labelText.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Starts with the full-refresh bit set, so the first pass fills every view even if
        // setModel is never called. With a null model the texts are cleared and the boolean flags
        // read as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because bit 0x2 alone passes the 0x3 test in
            // executeBindings, and that test refreshes every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setModel
            // until the next pass clears the flags.
            return mDirtyFlags != 0;
        }
    }

    /**
     * Model for the presenting content's data.
     */
     @Override
     public void setModel(@Nullable ContentsCarouselWithAudiobookAndPriceChildModel Model) {
        // The field is written before the flag is set under the lock, so a pass that sees bit 0x1
        // also reads this model.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 24 is the same variable id that setVariable accepts, so observers of this binding learn
        // that the model changed.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no registered observable fields there is no change to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is handled. A value of another type throws ClassCastException in the
        // cast, and any other id returns false with no change.
        if (24 == variableId) {
            setModel((ContentsCarouselWithAudiobookAndPriceChildModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a setModel that arrives during this pass
            // sets its bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model
        com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndPriceChildModel model = this.model;
        // model.getSubTitle2() != null ? model.getSubTitle2().isEmpty() : false
        boolean subTitle2IsEmpty = false;
        // model != null ? model.getImage() : null
        com.naver.naveraudio.ads.Image modelImage = null;
        // model != null ? model.getHasScript() : false
        boolean modelHasScript = false;
        // model != null ? model.getSubTitle1() : null
        java.lang.String modelSubTitle1 = null;
        // model != null ? model.getTimeText() : null
        java.lang.String modelTimeText = null;
        // model != null ? model.getSubTitle2() : null
        java.lang.String modelSubTitle2 = null;
        // model != null ? model.getContentText1() : null
        java.lang.String modelContentText1 = null;
        // model.getContentText1() != null ? model.getContentText1().isEmpty() : false
        boolean contentText1IsEmpty = false;
        // model != null ? model.getTitle() : null
        java.lang.String modelTitle = null;
        // model != null ? model.isAbridged() : false
        boolean modelAbridged = false;
        // subTitle2IsEmpty ? View.GONE : View.VISIBLE
        int ratingTextVisibility = 0;
        // contentText1IsEmpty ? View.GONE : View.VISIBLE
        int authorTextVisibility = 0;

        // 0x3 covers bit 0x1 (setModel) and bit 0x2 (invalidateAll). Either bit reloads every
        // model value, because there are no per-property flags.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model every local keeps its default: null strings and image, and false
            // flags.
            if (model != null) {
                    modelImage = model.getImage();
                    modelHasScript = model.getHasScript();
                    modelSubTitle1 = model.getSubTitle1();
                    modelTimeText = model.getTimeText();
                    modelSubTitle2 = model.getSubTitle2();
                    modelContentText1 = model.getContentText1();
                    modelTitle = model.getTitle();
                    modelAbridged = model.isAbridged();
            }
            if (modelSubTitle2 != null) {
                    subTitle2IsEmpty = modelSubTitle2.isEmpty();
            }
            if((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= (subTitle2IsEmpty) ? 0x8L : 0x4L;
            }
            // contentText1 decides authorText visibility the same way as subTitle2 decides
            // ratingText: only a non-null empty string hides it.
            if (modelContentText1 != null) {
                    contentText1IsEmpty = modelContentText1.isEmpty();
            }
            if((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= (contentText1IsEmpty) ? 0x20L : 0x10L;
            }
            // A null subtitle counts as not empty. Example: subTitle2 "" gives subTitle2IsEmpty
            // true and hides ratingText with GONE. A null subTitle2 leaves ratingText VISIBLE with
            // its text set to null.
            ratingTextVisibility = (subTitle2IsEmpty) ? View.GONE : View.VISIBLE;
            authorTextVisibility = (contentText1IsEmpty) ? View.GONE : View.VISIBLE;
        }
        // Same mask as the read block, so views are written only in a pass where the values were
        // just recomputed; otherwise the defaults above would blank the views.
        if ((dirtyFlags & 0x3L) != 0) {

            this.nameText.setVisibility(app.binding3.ViewBindingAdaptersKt.booleanToVisibility(modelAbridged));
            // divider and thumbnail are both driven by hasScript, so they are shown or hidden
            // together.
            this.divider.setVisibility(app.binding3.ViewBindingAdaptersKt.booleanToVisibility(modelHasScript));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, modelTimeText);
            this.thumbnail.setVisibility(app.binding3.ViewBindingAdaptersKt.booleanToVisibility(modelHasScript));
            app.binding3.ImageBindings.setImage(this.cover, modelImage, app.image.ImageSizeSpec.O_240_348_FULL_FILL);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, modelContentText1);
            // Text is set before visibility for authorText and ratingText, so a hidden view still
            // holds the current string.
            this.authorText.setVisibility(authorTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, modelSubTitle1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ratingText, modelSubTitle2);
            this.ratingText.setVisibility(ratingTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, modelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.getSubTitle2() is not empty
        flag 3 (0x8L): model.getSubTitle2() is empty
        flag 4 (0x10L): model.getContentText1() is not empty
        flag 5 (0x20L): model.getContentText1() is empty
    flag mapping end*/
}
