/*
 * Binds the sync-script progress bar layout. The constructor finds the bookmark progress view by
 * id. The two setters store a playback view model and a chapter player view model in protected
 * fields without scheduling any binding, as executeBindings here sets nothing.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

/**
 * Binding of layout_sync_script_progress_bar, the transcript's progress bar with its bookmarks.
 */
public class LayoutSyncScriptProgressBarBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bookmark_view, 1);
    }

    @NonNull
    public final com.naver.naveraudio.ui.view.BookmarkProgressView bookmarkView;

    @Nullable
    protected player.viewmodel.PlaybackViewModel playbackViewModel;

    @Nullable
    protected app.player.ChapterPlayerViewModel chapterPlayerViewModel;

    public LayoutSyncScriptProgressBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are requested, and the id map fills slot 1; no included layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LayoutSyncScriptProgressBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Construction fails if the view with that id is not a BookmarkProgressView.
        this.bookmarkView = (com.naver.naveraudio.ui.view.BookmarkProgressView) bindings[1];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setPlaybackViewModel(@Nullable player.viewmodel.PlaybackViewModel value) {
        // Only a field store; anyone reading playbackViewModel sees the value at once.
        this.playbackViewModel = value;
    }

    public void setChapterPlayerViewModel(@Nullable app.player.ChapterPlayerViewModel value) {
        // Works like the playback setter: the value is stored, with no dirty bit and no rebind.
        this.chapterPlayerViewModel = value;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because no setter marks anything dirty.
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
