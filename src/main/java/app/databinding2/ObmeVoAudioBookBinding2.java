/*
 * Data binding for an audiobook card with two variables. The audiobook drives the text, cover and
 * badge views, while the click handler is wired once and forwards to the adapter. Setting the
 * audiobook marks bit 1 and invalidateAll marks bit 4; a pass that sees either recomputes every
 * derived value, trimming title and description, formatting author and narrator through
 * checkPluralName, and choosing three visibilities. Setting the adapter marks bit 2, which no pass
 * reads, because onItemClick fetches the adapter only when a click arrives.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.AudiobookFormat;
import com.naver.naveraudio.legacy.vo.ObmeVoAudioBookVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import curation.ObmeVoAdapter;

/**
 * Binds a ObmeVoAudioBookVO into a card. The whole root is the click target and reports to
 * viewModel.
 */
public class ObmeVoAudioBookBinding2 extends ObmeVoAudioBookBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The guideline and tag container get slots 9 and 10 through this map, so mapBindings
        // needs eleven slots in all, with the root at slot 0.
        sViewsWithIds.put(R.id.guideline_vertical, 9);
        sViewsWithIds.put(R.id.tag_container, 10);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener callback;

    /**
     * Bits: 1 new audiobook, 2 new adapter, 4 full rebind; the higher bits are set only on the
     * local copy inside executeBindings and are never stored here.
     */
    private long mDirtyFlags = -1L;

    public ObmeVoAudioBookBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public final void onItemClick(int sourceId, View _view) {
        // Both fields are read at click time. A null adapter drops the click, a null audiobook is
        // still passed along, and every click is reported as ButtonType.NORMAL.
        ObmeVoAudioBookVO audioBook = this.audioBook;
        ObmeVoAdapter viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onItemClick(_view, audioBook, ObmeVoAdapter.ButtonType.NORMAL);
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObmeVoAudioBookVO audioBook = this.audioBook;
        // Mask 5 combines the audiobook bit and the full-rebind bit; the adapter bit 2 is not part
        // of it.
        long audioBookDirty = dirtyFlags & 5L;
        String audioBookTitle;
        String description;
        boolean authorNotNull;
        boolean titleNotNull;
        boolean descriptionNotNull;
        boolean narratorEmpty;
        String author;
        int scriptBadgeVisibility;
        String imageUrl;
        String narrator;
        int abridgedBadgeVisibility;
        int narratorDividerVisibility;
        if (audioBookDirty != 0) {
            boolean hasScript;
            AudiobookFormat audioBookFormat;
            if (audioBook != null) {
                // read audioBook.author
                author = audioBook.getAuthor();
                // read audioBook.hasScript
                hasScript = audioBook.getHasScript();
                // read audioBook.format
                audioBookFormat = audioBook.getFormat();
                // read audioBook.title
                audioBookTitle = audioBook.getAudioBookTitle();
                // read audioBook.imageUrl
                imageUrl = audioBook.getImageUrl();
                // read audioBook.description
                description = audioBook.getDescription();
                // read audioBook.narrator
                narrator = audioBook.getNarrator();
            } else {
                audioBookFormat = null;
                author = null;
                audioBookTitle = null;
                imageUrl = null;
                description = null;
                narrator = null;
                hasScript = false;
            }
            // These null checks feed the derived bits below and the empty-string fallbacks later,
            // so a missing title, author or description shows "" rather than null.
            authorNotNull = author != null;
            // safeUnbox of a freshly boxed primitive gives back the same boolean, which is false
            // when there is no audiobook.
            boolean hasScriptUnboxed = ViewDataBinding.safeUnbox(Boolean.valueOf(hasScript));
            boolean audioBookFormatAbridged = audioBookFormat == AudiobookFormat.ABRIDGED;
            titleNotNull = audioBookTitle != null;
            descriptionNotNull = description != null;
            // each flag bit selects which derived value is computed below
            if (audioBookDirty != 0) {
                if (authorNotNull) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 5L) != 0) {
                if (titleNotNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if ((dirtyFlags & 5L) != 0) {
                if (descriptionNotNull) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // A null narrator counts as not empty, so its divider stays visible and it still goes
            // through checkPluralName; only "" hides the divider and blanks the narrator text.
            if (narrator != null) {
                // read audioBook.narrator.empty
                narratorEmpty = narrator.isEmpty();
            } else {
                narratorEmpty = false;
            }
            if ((dirtyFlags & 5L) != 0) {
                // 0x800 is the bit that lets the narrator through checkPluralName below, and
                // 0x1000 marks the empty case.
                dirtyFlags |= narratorEmpty ? 0x11000L : 0x8800L;
            }
            boolean noScript = !hasScriptUnboxed;
            boolean abridgedUnboxed = ViewDataBinding.safeUnbox(Boolean.valueOf(audioBookFormatAbridged));
            narratorDividerVisibility = narratorEmpty ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 5L) != 0) {
                dirtyFlags |= noScript ? 256L : 128L;
            }
            scriptBadgeVisibility = noScript ? View.GONE : View.VISIBLE;
            boolean notAbridged = !abridgedUnboxed;
            if ((dirtyFlags & 5L) != 0) {
                dirtyFlags |= notAbridged ? 1024L : 512L;
            }
            abridgedBadgeVisibility = notAbridged ? View.GONE : View.VISIBLE;
        } else {
            narrator = null;
            author = null;
            audioBookTitle = null;
            description = null;
            imageUrl = null;
            abridgedBadgeVisibility = 0;
            narratorEmpty = false;
            titleNotNull = false;
            descriptionNotNull = false;
            authorNotNull = false;
            scriptBadgeVisibility = 0;
            narratorDividerVisibility = 0;
        }
        // These bits are only added in the dirty branch above and also require a non-null
        // audiobook, so otherwise the values stay null. The author uses false and the narrator
        // true as checkPluralName's second argument.
        String authorPlural = (dirtyFlags & 0x4000L) != 0 && audioBook != null
                ? audioBook.checkPluralName(author, false) : null;
        String narratorPlural = (dirtyFlags & 0x800L) != 0 && audioBook != null
                ? audioBook.checkPluralName(narrator, true) : null;
        String titleTrim = (dirtyFlags & 0x10L) != 0 && audioBookTitle != null ? audioBookTitle.trim() : null;
        String descriptionTrim = (dirtyFlags & 0x40L) != 0 && description != null ? description.trim() : null;
        long bindingDirty = dirtyFlags & 5L;
        String descriptionValue;
        String authorValue;
        String titleValue;
        if (bindingDirty != 0) {
            // Example: a title of "  Dune  " becomes "Dune", and a null title becomes "".
            titleValue = !titleNotNull ? "" : titleTrim;
            descriptionValue = descriptionNotNull ? descriptionTrim : "";
            if (narratorEmpty) {
                narratorPlural = "";
            }
            authorValue = authorNotNull ? authorPlural : "";
        } else {
            narratorPlural = null;
            descriptionValue = null;
            authorValue = null;
            titleValue = null;
        }
        if (bindingDirty != 0) {
            // Example: narrator "", no script, ABRIDGED format gives thumbnail GONE, listenerCount
            // GONE and publishDate VISIBLE. With no audiobook, thumbnail is VISIBLE, both badges
            // are GONE, title, subtitle and description get "", and playTime gets null.
            this.thumbnail.setVisibility(narratorDividerVisibility);
            ImageBindings.setBookImageUrl(this.cover, imageUrl, ImageSizeSpec.A_200);
            this.publishDate.setVisibility(abridgedBadgeVisibility);
            this.listenerCount.setVisibility(scriptBadgeVisibility);
            TextViewBindingAdapter.setText(this.subtitle, authorValue);
            TextViewBindingAdapter.setText(this.description, descriptionValue);
            TextViewBindingAdapter.setText(this.playTime, narratorPlural);
            TextViewBindingAdapter.setText(this.title, titleValue);
        }
        // Bit 4 is set only by invalidateAll, so the root's listener is attached on the first pass
        // and after full invalidations, not on each audiobook change.
        if ((dirtyFlags & 4L) != 0) {
            this.rootLayout.setOnClickListener(callback);
        }
    }

    @Override
    public void setViewModel(@Nullable ObmeVoAdapter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        // 1 is also the id setVariable routes here; no view depends on the adapter, so the
        // requested pass only clears bit 2.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setAudioBook(@Nullable ObmeVoAudioBookVO audioBook) {
        this.audioBook = audioBook;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // 24 matches the audiobook id in setVariable.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;
        // Unknown ids return false; a non-null value of the wrong type for id 24 or 1 makes the
        // cast throw ClassCastException.
        if (24 == variableId) {
            setAudioBook((ObmeVoAudioBookVO) variable);
        } else
        if (1 == variableId) {
            setViewModel((ObmeVoAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private ObmeVoAudioBookBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the superclass constructor's parameter order; slot 0 is taken
        // separately below as rootLayout.
        super(bindingComponent, root, 0,

                (Guideline) bindings[9],
                (ImageView) bindings[6],
                (AudiSimpleDraweeView) bindings[1],
                (TextView) bindings[3],
                (LinearLayout) bindings[10],
                (TextView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[8],
                (TextView) bindings[7],
                (TextView) bindings[4]
        );

        this.thumbnail.setTag(null);
        this.cover.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.publishDate.setTag(null);
        this.listenerCount.setTag(null);
        this.subtitle.setTag(null);
        this.description.setTag(null);
        this.playTime.setTag(null);
        this.title.setTag(null);

        setRootTag(root);
        // 1 is the sourceId handed back to onItemClick. The handler ignores it
        // because there is only one clickable view.
        this.callback = new IndexedClickListener(this, 1);
        // Runs after the callback exists, so the first pass attaches a real listener to the root.
        invalidateAll();
    }
}
