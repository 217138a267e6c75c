package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndPriceChildModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Binding of holder_carousel_audiobook_price_item, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to ContentsCarouselItemBinding3; the screen fills them itself, so no expression runs here.
 */
public class HolderCarouselAudiobookPriceItemBinding extends ContentsCarouselItemBinding3 {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name_text, 1);
        sViewsWithIds.put(R.id.badge_container, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.price_text, 4);
        sViewsWithIds.put(R.id.thumbnail, 5);
        sViewsWithIds.put(R.id.card, 6);
        sViewsWithIds.put(R.id.cover, 7);
        sViewsWithIds.put(R.id.author_text, 8);
        sViewsWithIds.put(R.id.duration_text, 9);
        sViewsWithIds.put(R.id.rating_text, 10);
        sViewsWithIds.put(R.id.label_text, 11);
    }

    public HolderCarouselAudiobookPriceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private HolderCarouselAudiobookPriceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (LinearLayout) bindings[2]
            , (View) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[6]
            , (AudiSimpleDraweeView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable ContentsCarouselWithAudiobookAndPriceChildModel model) {
        this.model = model;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
