/*
 * Wraps a non-cancelable AlertDialog that shows the progress layout while the user waits.
 */
package com.naver.audioeditor.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.naver.naveraudio.R;

/**
 * 기다려 달라고 표시해주는 Progress dialog wrapper 클래스입니다.
 */
public class ProgressDialog {

    private final AlertDialog dialog;

    public ProgressDialog(@NonNull Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Translate);
        builder.setView(R.layout.dialog_progress).setCancelable(false);
        dialog = builder.create();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // Returns early when the dialog is already visible, so repeated calls show it only once.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }
}
