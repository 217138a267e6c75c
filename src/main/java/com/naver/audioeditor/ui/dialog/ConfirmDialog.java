/*
 * Wraps an AlertDialog built from a confirm layout that shows a title, a message, up to three
 * optional buttons and an optional text field. Each setter reveals its view in the layout and
 * returns this, so calls can be chained before show. A button click hands the dialog to its
 * ConfirmListener, which then decides when to dismiss; with no listener, the click just dismisses.
 * When the text field is enabled, an input filter rejects inserted text that contains other
 * characters and a watcher flags text longer than 30 characters; both report through the
 * TextInputLayout error line.
 */
package com.naver.audioeditor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.UiCommonTextView;
import com.naver.audioeditor.util.LogUtils;

import java.util.regex.Pattern;

/**
 * 일반적인 "네" 와 "아니오" 버튼이 있는 Confirm 창을 Wrapping 했습니다.
 */
public class ConfirmDialog {

    private AlertDialog dialog;
    private ShowFocusListener showListener;
    private TextInputLayout inputLayout;

    private EditText editText;
    private View contentView;

    public ConfirmDialog(@NonNull Context context, @StringRes int title, @StringRes int stringId) {
        // Resolves the message resource and delegates to the String constructor.
        this(context, title, context.getResources().getString(stringId));
    }

    public ConfirmDialog(@NonNull Context context, @StringRes int title, @NonNull String stringId) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_menu_confirm, null, false);
        TextView textTitle = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_title);
        textTitle.setVisibility(View.VISIBLE);
        textTitle.setText(title);

        TextView textContent = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_content);
        textContent.setVisibility(View.VISIBLE);
        // Spaces become no-break spaces, so the message is not broken at its spaces when it wraps.
        stringId = stringId.replace(" ", "\u00A0");
        textContent.setText(stringId);

        showListener = new ShowFocusListener();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView).setCancelable(true);

        dialog = builder.create();
        // The show listener opens the soft keyboard only if setShowEditText made the field
        // visible.
        dialog.setOnShowListener(showListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Requires setShowEditText first, since editText is only assigned there; empty text yields an
     * empty string.
     */
    public String getEditTextString() {
        String value = "";
        if (!TextUtils.isEmpty(editText.getText())) {
            value = editText.getText().toString();
        }
        return value;
    }

    public ConfirmDialog setCenterButton(@StringRes int id, @Nullable final ConfirmListener listener) {
        TextView btnYes = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_center);
        btnYes.setVisibility(View.VISIBLE);
        btnYes.setText(id);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes over dismissal: it can read getEditTextString and then call
                // dismiss or showErrorMessage, leaving the dialog open.
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    public ConfirmDialog setLeftButton(@StringRes int id, @Nullable final ConfirmListener listener) {
        TextView leftButton = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(id);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same contract as the center button: with a listener the dialog stays open until
                // the listener dismisses it.
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    public ConfirmDialog setRightButton(@StringRes int id, @Nullable final ConfirmListener listener) {
        TextView btnNo = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_right);
        btnNo.setVisibility(View.VISIBLE);
        btnNo.setText(id);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Must be called before show for the keyboard to open on show. setFilters replaces any filters
     * the field had, leaving only the character filter.
     */
    public ConfirmDialog setShowEditText(String hint) {
        inputLayout = contentView.findViewById(R.id.menu_confirm_input);
        inputLayout.setVisibility(View.VISIBLE);
        editText = contentView.findViewById(R.id.menu_confirm_edit_text);
        editText.addTextChangedListener(new InputTextWatcher());
        editText.setFilters(new InputFilter[]{inputFilter});

        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void showErrorMessage(String message) {
        // Does nothing until setShowEditText assigns inputLayout; the watcher passes an empty
        // string to reset the error line.
        if (inputLayout != null) {
            inputLayout.setError(message);
            editText.requestFocus();
        }
    }


    public void showErrorMessage(@StringRes int message) {
        // Unlike the String overload, this reads inputLayout directly, so setShowEditText must
        // have run.
        String msg = inputLayout.getContext().getString(message);
        showErrorMessage(msg);
    }

    private class ShowFocusListener implements DialogInterface.OnShowListener {

        public ShowFocusListener() {
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // The soft keyboard is requested only when the field exists and is visible.
            if (editText != null && editText.getVisibility() == View.VISIBLE) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
            LogUtils.d("Count == " + count + "  " + charSequence);
            // Length is checked on every change. For example, 31 characters shows the max-length
            // message formatted with 31, while any length up to 30 resets the error.
            if (charSequence != null && charSequence.length() > 30) {
                String msg = contentView.getContext().getString(R.string.ap_input_string_max_message_error, charSequence.length());
                showErrorMessage(msg);
            } else {
                showErrorMessage("");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    public interface ConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    /**
     * Created per instance as a field initializer, so it exists before setShowEditText installs
     * it.
     */
    private final InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //Unicode Category ONLY [한글 영문 숫자]
            Pattern p = Pattern.compile("^[\\sa-zA-Z0-9ㄱ-ㅣ가-힣]+$");
            // Each inserted chunk is checked as a whole. Typing "a" passes, but a paste such as
            // "ab!" is dropped entirely and the special-character message is shown. An empty
            // source, as on deletion, passes, and returning null keeps the input unchanged.
            if (source != null && source.length() > 0 && !p.matcher(source).matches()) {
                showErrorMessage(R.string.ap_input_string_special_message_error);
                return "";
            }
            return null;
        }
    };
}
