/*
 * Holds typed references to the views of a chapter list item, plus four bindable variables that a
 * data-binding layout reads: three click listeners and an AudiobookEndChapter. The constructor
 * passes the binding component, root and observable-field count to ViewDataBinding, then stores
 * the views a subclass hands in. The abstract setters leave it to that subclass how a new value is
 * recorded and rebound. Only the item listener and the view model have getters here.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import audiobook.chapter.AudiobookEndChapter;
import com.naver.naveraudio.ui.ends.DownloadProgressButton;
import com.naver.naveraudio.ui.ends.audiobook.pages.chapters.ChapterTitleView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;

public abstract class ChapterItemBinding extends ViewDataBinding {
  @NonNull
  public final DownloadProgressButton downloadButton;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView iconEndsSpaceplay;

  @NonNull
  public final Group progressGroup;

  @NonNull
  public final ImageView ivChapterLock;

  @NonNull
  public final ProgressThumbnailView progressThumbnail;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvPlaytime;

  @NonNull
  public final ChapterTitleView tvChapterTitle;

  /**
   * Protected so a subclass's setters can assign it; stays null until a setter runs, and each
   * setter accepts null.
   */
  @Bindable
  protected View.OnClickListener onItemClickListener;

  @Bindable
  protected View.OnClickListener onDeleteClickListener;

  @Bindable
  protected View.OnClickListener onMoreClickListener;

  @Bindable
  protected AudiobookEndChapter viewModel;

  /**
   * The view arguments must arrive in this order, because each is stored in the field at the same
   * position; _localFieldCount tells the base class how many observable fields it tracks.
   */
  protected ChapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DownloadProgressButton downloadButton, View divider, View dividerBottom,
      ImageView ivThumbnail, ImageView iconEndsSpaceplay, Group progressGroup,
      ImageView ivChapterLock, ProgressThumbnailView progressThumbnail, TextView tvTitle,
      TextView tvSubtitle, TextView tvPlaytime, ChapterTitleView tvChapterTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadButton = downloadButton;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.ivThumbnail = ivThumbnail;
    this.iconEndsSpaceplay = iconEndsSpaceplay;
    this.progressGroup = progressGroup;
    this.ivChapterLock = ivChapterLock;
    this.progressThumbnail = progressThumbnail;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvPlaytime = tvPlaytime;
    this.tvChapterTitle = tvChapterTitle;
  }

  /**
   * Abstract, so whether setting a listener marks the binding dirty and schedules a rebind depends
   * on the subclass.
   */
  public abstract void setOnItemClickListener(@Nullable View.OnClickListener onItemClickListener);

  public abstract void setOnDeleteClickListener(
      @Nullable View.OnClickListener onDeleteClickListener);

  public abstract void setOnMoreClickListener(@Nullable View.OnClickListener onMoreClickListener);

  public abstract void setViewModel(@Nullable AudiobookEndChapter viewModel);

  /**
   * Returns the field as a subclass last assigned it, or null before any assignment.
   */
  @androidx.annotation.Nullable
  public View.OnClickListener getOnItemClickListener() {
    return onItemClickListener;
  }

  @androidx.annotation.Nullable
  public AudiobookEndChapter getViewModel() {
    return viewModel;
  }
}
