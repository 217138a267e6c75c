/*
 * Presenter for the bookmark memo editor, backed by a StatusView model. bindActivity must run
 * first: it wires the header's close and save buttons to onClick, caps the memo at 100 characters
 * with a snackbar on overflow, and keeps the text on a single line. Saving is reachable two ways,
 * the save button and the keyboard's done action, and both pass the current text to the model's
 * showMessage. Closing calls finishActivity on the model. requestMemoFocus posts the keyboard and
 * focus work so that it runs after the current UI work.
 */
package com.naver.naveraudio.legacy.screen.bookmark;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.BookmarkMemoHeaderView;

import app.ui.base.ModelPresenter;

import app.util2.KeyboardUtils;

import text.filter.LengthLimitFilter;

import app.audio.ui.EdgeToEdgeActivity;

import app.bookmark6.StatusView;

import app.menudialog.SnackBarFactory;

public class BookmarkMemoViews extends ModelPresenter<StatusView> implements View.OnClickListener {
    @BindView(R.id.bmhv_header)
    BookmarkMemoHeaderView bookmarkMemoHeaderView;
    @BindView(R.id.et_write_memo)
    EditText etWriteMemo;
    @BindView(R.id.fl_write_memo_snackbar)
    FrameLayout flSnackbarContainer;

    /**
     * The snackbar always quotes 100, the same limit passed to LengthLimitFilter in bindActivity;
     * the reported maxLength is not used.
     */
    private void onLengthExceeded(int maxLength) {
        showMaxLengthMessage();
    }

    /**
     * Returning true consumes the done action. Any other action returns false, leaving it to the
     * default editor handling.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if (actionId != 6) {
            return false;
        }
        getModel().showMessage(this.etWriteMemo.getText().toString());
        return true;
    }

    /**
     * Does nothing once the presenter has no context. Otherwise it shows the keyboard, moves the
     * cursor after the last character, and focuses the field. For example, a 12-character memo
     * gets selection 12.
     */
    private void focusMemoInput() {
        if (getContext() == null) {
            return;
        }
        KeyboardUtils.showKeyboardPosted(getContext(), this.etWriteMemo);
        EditText editText = this.etWriteMemo;
        editText.setSelection(editText.getText().length());
        this.etWriteMemo.requestFocus();
    }

    private void showMaxLengthMessage() {
        showSnackbar(getString(R.string.bookmark_memo_max_desc, 100));
    }

    @Override // app.ui.base.ModelPresenter
    public void bindActivity(@NonNull final EdgeToEdgeActivity activity) {
        this.bookmarkMemoHeaderView.setOnClickCloseListener(this);
        this.bookmarkMemoHeaderView.setOnClickSaveListener(this);
        // Overflow is reported through onLengthExceeded, which shows the max-length snackbar.
        InputFilter[] filters = {new LengthLimitFilter(100, true, maxLength -> onLengthExceeded(maxLength))};
        this.etWriteMemo.setHint(getString(R.string.bookmark_memo_hint, 100));
        this.etWriteMemo.setFilters(filters);
        this.etWriteMemo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return BookmarkMemoViews.this.handleEditorAction(textView, i, keyEvent);
            }
        });
        // Input type 1 is InputType.TYPE_CLASS_TEXT with no multi-line flag.
        this.etWriteMemo.setRawInputType(1);
        this.etWriteMemo.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Removes any newline, such as one in pasted text: "ab\ncd" becomes "abcd". The
            // setText call fires this watcher again, but the second pass finds no newline, so the
            // recursion stops.
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                if (s.toString().contains("\n")) {
                    BookmarkMemoViews.this.etWriteMemo.setText(s.toString().replaceAll("\n", ""));
                }
            }
        });
    }

    public void setHeader(String bookTitle, String episodeTitle) {
        this.bookmarkMemoHeaderView.setTitleAndDescription(bookTitle, episodeTitle);
    }

    public void setMemoText(String memoText) {
        this.etWriteMemo.setText(memoText);
    }

    /**
     * Posting defers the focus and keyboard request until after the work already queued on the UI
     * thread.
     */
    public void requestMemoFocus() {
        post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                BookmarkMemoViews.this.focusMemoInput();
            }
        });
    }

    public void showSnackbar(String message) {
        SnackBarFactory.create(getActivity(), this.flSnackbarContainer, new SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(message).build()).show();
    }

    /**
     * The context must be an EdgeToEdgeActivity, or the cast throws ClassCastException before
     * anything is bound.
     */
    public void init(@NonNull Context context) {
        EdgeToEdgeActivity appCompatActivity = (EdgeToEdgeActivity) context;
        bindActivity(appCompatActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only tv_close and tv_save react. Clicks from any other id fall through the empty branch
        // and are ignored.
        int id = view.getId();
        if (id == R.id.tv_close) {
            getModel().finishActivity();
        } else if (id != R.id.tv_save) {
        } else {
            getModel().showMessage(this.etWriteMemo.getText().toString());
        }
    }
}
