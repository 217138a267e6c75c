/*
 * Collects the icon, title and count views of the merged layout into CategoryTabSortBinding's
 * fields. After construction every binding hook is a no-op, so the binding only holds those views.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import app.search.SectionItem;

/**
 * Binding of view_category_tab_sort (a merge), the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to CategoryTabSortBinding; the screen fills them itself, so no expression runs here.
 */
public class ViewCategoryTabSortBinding extends CategoryTabSortBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 3 of the mapped array receive the views with these ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_image, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.count_text, 3);
    }

    public ViewCategoryTabSortBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings walks every root view, since a merge layout can have several, and places
        // each id-matched view at its slot in a 4-element array.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }

    private ViewCategoryTabSortBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]);
        // roots[0] has its plain tag cleared, then setRootTag tags every root with this binding so
        // a lookup from any root view finds it.
        roots[0].setTag(null);
        setRootTag(roots);
        invalidateAll();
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
        // Accepts no variable: any variableId returns false.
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
