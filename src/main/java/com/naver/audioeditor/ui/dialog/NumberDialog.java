/*
 * Wraps an AlertDialog with a title, a message, a number field and up to three buttons, for asking
 * the user for a whole number within a range. setRestrictionsValue supplies the inclusive range, a
 * length limit and the error string. A watcher re-checks the range on every edit and shows the
 * error under the field. Only the right button validates before calling its listener, keeping the
 * dialog open on empty or out-of-range input; the center and left buttons pass the current value
 * unchecked. Each setter returns this for chaining before show.
 */
package com.naver.audioeditor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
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

/**
 * 일반적인 "숫자" 번호 입력을 받습니다..
 */
public class NumberDialog {

    private AlertDialog dialog;
    private ShowFocusListener showListener;
    private TextInputLayout inputLayout;

    private EditText editText;
    private View contentView;
    /**
     * The bounds are inclusive and stay -1 until setRestrictionsValue, which the watcher and the
     * right button rely on.
     */
    int minValue = -1;
    int maxValue = -1;
    /**
     * String resource shown when the value is out of range.
     */
    int errorMessageId = -1;

    public NumberDialog(@NonNull Context context, @StringRes int title, @StringRes int stringId) {
        this(context, title, context.getResources().getString(stringId));
    }

    public NumberDialog(@NonNull Context context, @StringRes int title, @NonNull String stringId) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_number, null, false);
        TextView textTitle = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_title);
        textTitle.setVisibility(View.VISIBLE);
        textTitle.setText(title);

        TextView textContent = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_content);
        textContent.setVisibility(View.VISIBLE);
        // Spaces become no-break spaces, so the message is not broken at its spaces when it wraps.
        stringId = stringId.replace(" ", "\u00A0");
        textContent.setText(stringId);

        // Unlike ConfirmDialog, the field and its watcher are set up in the constructor, so they
        // always exist.
        inputLayout = contentView.findViewById(R.id.menu_confirm_input);
        editText = contentView.findViewById(R.id.menu_confirm_edit_text);
        editText.addTextChangedListener(new NumberTextWatcher());

        showListener = new ShowFocusListener();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView).setCancelable(true);

        dialog = builder.create();
        dialog.setOnShowListener(showListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Empty text maps to -1, which the right button treats as no entry; otherwise the text is
     * parsed as a decimal int, so "42" gives 42.
     */
    public int getEditTextToInt() {
        String value = "";
        if (!TextUtils.isEmpty(editText.getText())) {
            value = editText.getText().toString();
        }
        if (value.length() > 0) {
            return Integer.valueOf(value);
        } else {
            return -1;
        }
    }

    public NumberDialog setCenterButton(@StringRes int id, @Nullable final ConfirmListener listener) {
        TextView btnYes = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_center);
        btnYes.setVisibility(View.VISIBLE);
        btnYes.setText(id);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the raw value, -1 when empty, without range checks; the listener
                    // decides whether to dismiss.
                    listener.onConfirm(NumberDialog.this, getEditTextToInt());
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    public NumberDialog setLeftButton(@StringRes int id, @Nullable final ConfirmListener listener) {
        TextView leftButton = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(id);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(NumberDialog.this, getEditTextToInt());
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Call before show. It sets the inclusive bounds and the error string, and replaces the
     * field's filters with a single length limit; for example, maxLength 3 allows at most three
     * characters.
     */
    public NumberDialog setRestrictionsValue(int minValue, int maxValue, int maxLength,
                                             int errorMessageId) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.errorMessageId = errorMessageId;

        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filterArray);
        return this;
    }

    public NumberDialog setRightButton(@StringRes int id, @Nullable final ConfirmListener listener) {
        TextView btnNo = (UiCommonTextView) contentView.findViewById(R.id.menu_confirm_right);
        btnNo.setVisibility(View.VISIBLE);
        btnNo.setText(id);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With a range of 1 to 100: empty input shows the empty-number message, 0 or
                    // 150 shows the errorMessageId string, and 50 reaches the listener. On either
                    // error the dialog stays open.
                    int cnt = getEditTextToInt();
                    if (cnt == -1) {
                        String msg = contentView.getContext().getString(R.string.ap_editor_message_number_empty);
                        showErrorMessage(msg);
                    } else if (cnt < minValue || cnt > maxValue) {
                        String msg = contentView.getContext().getString(errorMessageId);
                        showErrorMessage(msg);
                    } else {
                        listener.onConfirm(NumberDialog.this, cnt);
                    }
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    public NumberDialog setShowEditText(String hint) {
        // The field already exists from the constructor, so this only adds the hint.
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void showErrorMessage(String message) {
        if (inputLayout != null) {
            inputLayout.setError(message);
            editText.requestFocus();
        }
    }


    public void showErrorMessage(@StringRes int message) {
        // Reads inputLayout directly, which the constructor always assigns here.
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

    private class NumberTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
            LogUtils.d("Count == " + count + "  " + charSequence);
            // The error is cleared first and set again only if the new text is out of range. With
            // a range of 1 to 10, typing "1" clears it, adding "5" to make "15" shows it, and
            // deleting back to "1" clears it.
            showErrorMessage("");
            if (charSequence != null && charSequence.length() > 0) {
                int iCount = Integer.parseInt(charSequence.toString());
                if (iCount < minValue || iCount > maxValue) {
                    String msg = contentView.getContext().getString(errorMessageId);
                    showErrorMessage(msg);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    public interface ConfirmListener {
        /**
         * cnt is the parsed field value, or -1 when the field is empty.
         */
        void onConfirm(NumberDialog dialog, int cnt);
    }

}
