package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


public abstract class ViewDataBindingBase extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrier;

  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrierText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final com.naver.naveraudio.ui.view.AudiSimpleDraweeView ivAudiobook;

  @NonNull
  public final android.widget.ImageView ivAudiobookTie;

  @NonNull
  public final android.widget.ImageView ivBg;

  @NonNull
  public final com.naver.naveraudio.ui.view.AudiSimpleDraweeView ivImage;

  @NonNull
  public final android.widget.ImageView ivPlay;

  @NonNull
  public final android.widget.TextView tvContentText1;

  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.TextView tvSubtitle1;

  @NonNull
  public final android.widget.TextView tvSubtitle2;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.view.View vLine;

  @Bindable
  protected com.naver.naveraudio.ads.components.ContentsSingleModel model;

  protected ViewDataBindingBase(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Barrier barrier, androidx.constraintlayout.widget.Barrier barrierText, androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.naver.naveraudio.ui.view.AudiSimpleDraweeView ivAudiobook, android.widget.ImageView ivAudiobookTie, android.widget.ImageView ivBg, com.naver.naveraudio.ui.view.AudiSimpleDraweeView ivImage, android.widget.ImageView ivPlay, android.widget.TextView tvContentText1, android.widget.TextView tvDescription, android.widget.TextView tvSubtitle1, android.widget.TextView tvSubtitle2, android.widget.TextView tvTitle, android.view.View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.barrierText = barrierText;
    this.rootLayout = rootLayout;
    this.ivAudiobook = ivAudiobook;
    this.ivAudiobookTie = ivAudiobookTie;
    this.ivBg = ivBg;
    this.ivImage = ivImage;
    this.ivPlay = ivPlay;
    this.tvContentText1 = tvContentText1;
    this.tvDescription = tvDescription;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  public abstract void setModel(@Nullable com.naver.naveraudio.ads.components.ContentsSingleModel Model);

  @androidx.annotation.Nullable
  public com.naver.naveraudio.ads.components.ContentsSingleModel getModel() {
    return model;
  }
}
