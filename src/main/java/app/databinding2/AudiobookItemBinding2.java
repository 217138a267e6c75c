/*
 * Binds a search-list audiobook item layout by mapping thirteen id-keyed child views plus the root
 * ConstraintLayout into the superclass fields. No binding expressions are evaluated:
 * executeBindings only clears the dirty flags, and the audiobook variable is stored without
 * triggering a rebind. The content of the views is therefore never written by this class.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.vo.AudiobookVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class AudiobookItemBinding2 extends SearchAudiobookListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Keys are view ids and values are slots in the 14-entry bindings array. Slot 0 is the
        // root, and these slot numbers must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_thumbnail, 1);
        sViewsWithIds.put(R.id.tag_container, 2);
        sViewsWithIds.put(R.id.tag_script, 3);
        sViewsWithIds.put(R.id.tag_abridged, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_author_reader, 6);
        sViewsWithIds.put(R.id.tv_description, 7);
        sViewsWithIds.put(R.id.container_price, 8);
        sViewsWithIds.put(R.id.tv_price_free, 9);
        sViewsWithIds.put(R.id.tv_price_rent, 10);
        sViewsWithIds.put(R.id.dot_price, 11);
        sViewsWithIds.put(R.id.tv_price_buy, 12);
        sViewsWithIds.put(R.id.iv_new_badge, 13);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1L;

    public AudiobookItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private AudiobookItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding observes no LiveData or observable fields,
        // which is why onFieldChange always returns false.
        super(bindingComponent, root, 0, (LinearLayout) bindings[8], (ImageView) bindings[11], (ImageView) bindings[13], (AudiSimpleDraweeView) bindings[1], (TextView) bindings[4], (LinearLayout) bindings[2], (TextView) bindings[3], (ElleleTextView) bindings[6], (ElleleTextView) bindings[7], (TextView) bindings[12], (TextView) bindings[9], (TextView) bindings[10], (ElleleTextView) bindings[5]);
        // Slot 0 is not passed to the superclass; it is kept here as the root layout and has its
        // tag cleared like the generated views.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending bits without writing any view, so hasPendingBindings returns
            // false after a pass.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 only marks that a pass is pending; executeBindings does not test it.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 24 is accepted and stored as the audiobook; other ids return false.
        if (24 != variableId) {
            return false;
        }

        this.setAudiobook((AudiobookVO) variable);
        return true;
    }

    public void setAudiobook(@Nullable AudiobookVO audiobookVO) {
        // Assigns the field only. No dirty bit is raised and no rebind is requested.
        this.audiobook = audiobookVO;
    }
}
