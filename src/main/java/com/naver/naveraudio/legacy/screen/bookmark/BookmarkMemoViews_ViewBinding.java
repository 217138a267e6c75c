/*
 * Binds the three optional views of BookmarkMemoViews from a source view and clears them again on
 * unbind. Optional lookups leave a field null when the layout lacks that id, and bindActivity
 * would then fail when it dereferences it.
 */
package com.naver.naveraudio.legacy.screen.bookmark;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.BookmarkMemoHeaderView;

import butterknife.internal.Utils;

public class BookmarkMemoViews_ViewBinding implements Unbinder {
    private BookmarkMemoViews target;

    @UiThread
    public BookmarkMemoViews_ViewBinding(BookmarkMemoViews target, View source) {
        this.target = target;
        target.bookmarkMemoHeaderView = Utils.findOptionalViewAsType(source, R.id.bmhv_header, "field 'bookmarkMemoHeaderView'", BookmarkMemoHeaderView.class);
        target.etWriteMemo = Utils.findOptionalViewAsType(source, R.id.et_write_memo, "field 'etWriteMemo'", EditText.class);
        target.flSnackbarContainer = Utils.findOptionalViewAsType(source, R.id.fl_write_memo_snackbar, "field 'flSnackbarContainer'", FrameLayout.class);
    }

    /**
     * The first call clears the stored target and nulls all three view fields. A second call finds
     * the target already null and throws IllegalStateException, so each binder can be unbound only
     * once.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BookmarkMemoViews bookmarkMemoViews = this.target;
        if (bookmarkMemoViews == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        bookmarkMemoViews.bookmarkMemoHeaderView = null;
        bookmarkMemoViews.etWriteMemo = null;
        bookmarkMemoViews.flSnackbarContainer = null;
    }
}
