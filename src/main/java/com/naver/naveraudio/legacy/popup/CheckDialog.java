/*
 * Two-button confirm dialog. Callers set the title, content, button labels and a listener through
 * chained setters or the Builder. When the views bind, CheckDialogViews hides empty text views,
 * fills in default labels from the ok and cancel strings, and wires both buttons. A tap on confirm
 * calls onConfirm, any other tap calls onCancel, and both then dismiss the dialog. Set everything
 * before the views bind, because the presenter reads these fields only at that point.
 */
package com.naver.naveraudio.legacy.popup;

import app.ext.ViewAnimationKt;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.naver.naveraudio.R;

import app.ui.base.BaseDialogFragment;
import app.ui.base.ModelPresenter;

import app.util2.ResourceUtils;

import app.audio.ui.EdgeToEdgeActivity;

public class CheckDialog extends BaseDialogFragment<CheckDialog.CheckDialogViews> {
  private String title;
  private String content;
  private String cancelText;
  private String confirmText;
  /**
   * May stay null; clicks then only dismiss the dialog.
   */
  private ActionListener callback;

  @Override
  public int getLayoutResId() {
    return (R.layout.dialog_check);
  }


  @Override
  public int getBackgroundColor() {
    return ResourceUtils.getColorValue(R.color.aBlack5);
  }

  @NonNull
  @Override
  protected CheckDialogViews createViews() {
    return new CheckDialogViews();
  }

  public CheckDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public CheckDialog setCancelText(String text) {
    this.cancelText = text;
    return this;
  }

  public CheckDialog setConfirmText(String text) {
    this.confirmText = text;
    return this;
  }

  public CheckDialog setContent(String content) {
    this.content = content;
    return this;
  }

  public CheckDialog setCallback(ActionListener callback) {
    this.callback = callback;
    return this;
  }

  public interface ActionListener {
    void onConfirm();

    void onCancel();
  }

  /**
   * Inner, non-static class, so it reads and writes the enclosing dialog's fields and calls its
   * dismiss.
   */
  class CheckDialogViews extends ModelPresenter implements View.OnClickListener {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.btn_confirm) Button btnConfirm;
    @BindView(R.id.btn_cancel) Button btnCancel;

    @Override
    public void bindActivity(@NonNull EdgeToEdgeActivity activity) {

      // An empty title or content hides its view; setText below still runs on it.
      if (TextUtils.isEmpty(title)) {
        ViewAnimationKt.setGone(tvTitle);
      }
      if (TextUtils.isEmpty(content)) {
        ViewAnimationKt.setGone(tvContent);
      }

      // Defaults are written back to the dialog fields, so a later bind keeps the same labels.
      if (TextUtils.isEmpty(confirmText)) {
        confirmText = getString2(R.string.ok);
      }

      if (TextUtils.isEmpty(cancelText)) {
        cancelText = getString2(R.string.cancel);
      }

      tvTitle.setText(title);
      tvContent.setText(content);
      btnConfirm.setText(confirmText);
      btnCancel.setText(cancelText);

      btnConfirm.setOnClickListener(this);
      btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Only the confirm id gets onConfirm; the cancel button and any other clicked view fall
      // through to onCancel.
      switch (v.getId()) {
        case R.id.btn_confirm:
          if (callback != null) {
            callback.onConfirm();
          }
          dismiss();

          break;
        default:
          if (callback != null) {
            callback.onCancel();
          }
          dismiss();
          break;
      }
    }

  }


  /**
   * Wraps one dialog created up front; every setter edits it directly, and build returns that same
   * instance each time it is called.
   */
  public static class Builder {
    private final CheckDialog dialog;

    public Builder() {
      this.dialog = new CheckDialog();
    }

    public CheckDialog build() {
      return dialog;
    }

    public Builder cancelText(String text) {
      dialog.setCancelText(text);
      return this;
    }

    public Builder confirmText(String text) {
      dialog.setConfirmText(text);
      return this;
    }

    public Builder content(String text) {
      dialog.setContent(text);
      return this;
    }

    public Builder callback(ActionListener listener) {
      dialog.setCallback(listener);
      return this;
    }

    public Builder title(String text) {
      dialog.setTitle(text);
      return this;
    }
  }
}
