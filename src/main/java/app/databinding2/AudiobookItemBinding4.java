/*
 * Binds an audiobook value object to a list item layout, showing the label only for abridged books
 * and the count text only for books that have a script. A setter or invalidateAll sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * instance lock, reads the audiobook and sets both visibilities. The view references are looked up
 * once in the constructor and handed to the superclass.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.AudiobookFormat;
import com.naver.naveraudio.legacy.vo.AudiobookVO;

public class AudiobookItemBinding4 extends CategoryAudiobookEditorPickBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewIdMap;

    static {
        // Maps view ids to slots in the bindings array, so slots 3 to 9 are found by these ids;
        // slots 0 to 2 are not listed here.
        sViewIdMap = new android.util.SparseIntArray();
        sViewIdMap.put(R.id.iv_thumbnail, 3);
        sViewIdMap.put(R.id.tag_container, 4);
        sViewIdMap.put(R.id.tag_editor_pick, 5);
        sViewIdMap.put(R.id.tv_title, 6);
        sViewIdMap.put(R.id.tv_author_reader, 7);
        sViewIdMap.put(R.id.tv_description, 8);
        sViewIdMap.put(R.id.iv_new_badge, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AudiobookItemBinding4(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the highest index, 9, plus one. The array is built before the private
        // constructor casts each slot.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, sViewIdMap));
    }
    private AudiobookItemBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange can return false. Each slot
        // is cast to the type the superclass expects, so a layout whose view at that slot has
        // another type fails here with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (com.naver.naveraudio.legacy.customview.ElleleTextView) bindings[7]
            , (com.naver.naveraudio.legacy.customview.ElleleTextView) bindings[8]
            , (com.naver.naveraudio.legacy.customview.ElleleTextView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root, the label and the count text once the array has been built.
        this.rootLayout.setTag(null);
        this.label.setTag(null);
        this.countText.setTag(null);
        // The invalidateAll call below marks everything dirty, so the first executeBindings sets
        // both visibilities even before any audiobook is given; with a null audiobook both end up
        // GONE.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means invalidate all, and it replaces rather than adds to the bits
                // already set, including the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 2 is the audiobook variable and any other id returns false. A value of the wrong
            // type throws ClassCastException at the cast.
            if (2 == variableId) {
                setAudiobook((com.naver.naveraudio.legacy.vo.AudiobookVO) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setAudiobook(@Nullable com.naver.naveraudio.legacy.vo.AudiobookVO Audiobook) {
        this.audiobook = Audiobook;
        synchronized(this) {
            // Bit 0x1 marks the audiobook as changed; executeBindings tests it together with 0x2
            // through the mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 2 are told before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs on another thread
        // after this point sets its bit again and requests its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudiobookVO audiobook = this.audiobook;
        int labelVisibility = 0;
        int countTextVisibility;

        if ((dirtyFlags & 0x3L) != 0) {
            AudiobookFormat audiobookFormat;
            boolean audiobookHasScript;
            // A null audiobook is treated as unabridged with no script, so both views go GONE.
            if (audiobook != null) {
                // read audiobook.format
                audiobookFormat = audiobook.getFormat();
                // read audiobook.hasScript
                audiobookHasScript = audiobook.getHasScript();
            }
            else {
                audiobookFormat = null;
                audiobookHasScript = false;
            }
            // read audiobook.format == AudiobookFormat.ABRIDGED
            boolean audiobookFormatIsAbridged = audiobookFormat == AudiobookFormat.ABRIDGED;
            boolean audiobookHasScriptBoolean1 = ViewDataBinding.safeUnbox(Boolean.valueOf(audiobookHasScript));
            if ((dirtyFlags & 0x3L) != 0) {
                // These extra bits are set only in the local copy and record which branch was
                // taken.
                dirtyFlags |= audiobookHasScriptBoolean1 ? 0x20L : 0x10L;
            }
            boolean audiobookFormatIsAbridgedBoolean1 = ViewDataBinding.safeUnbox(Boolean.valueOf(audiobookFormatIsAbridged));
            countTextVisibility = audiobookHasScriptBoolean1 ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= audiobookFormatIsAbridgedBoolean1 ? 0x8L : 0x4L;
            }
            // Example: an ABRIDGED book with hasScript false gives a VISIBLE label and a GONE
            // count text.
            labelVisibility = audiobookFormatIsAbridgedBoolean1 ? View.VISIBLE : View.GONE;
        }
        else {
            countTextVisibility = 0;
        }
        // The views are touched only when bit 0x1 or 0x2 was set, so a rebind with no changes
        // leaves them as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            this.label.setVisibility(labelVisibility);
            this.countText.setVisibility(countTextVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
