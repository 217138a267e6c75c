/*
 * Gives typed access to a carousel play list item's mask image, play icon, title and subtitle,
 * each found once by mapBindings and passed to CarouselPlayListChildItemBinding. No setter is
 * overridden here and executeBindings does nothing, so any values in these views come from code
 * that works on the fields directly.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import com.naver.naveraudio.ads.components.ContentsCarousePlayListChildItemModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Binding of holder_contents_carousel_play_list_child_item, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to CarouselPlayListChildItemBinding; the screen fills them itself, so no expression runs here.
 */
public class HolderContentsCarouselPlayListChildItemBinding extends CarouselPlayListChildItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot read by the matching cast in the private constructor; for
        // example, iv_mask goes to bindings[1] as an AudiSimpleDraweeView.
        sViewsWithIds.put(R.id.iv_mask, 1);
        sViewsWithIds.put(R.id.play_icon, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.subtitle_text, 4);
    }

    public HolderContentsCarouselPlayListChildItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HolderContentsCarouselPlayListChildItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (AudiSimpleDraweeView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        // Schedules a pass that has no effect, since executeBindings is empty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false; with no dirty flags there is never work waiting.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, so setting a variable by id returns false.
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
