/*
 * Finds the views of a bar with five entries (home, category, audio book, library and ranking),
 * each with a label, a layout and a container layout, plus a background view, and keeps all
 * sixteen in final fields. inflate puts the bar's layout straight into a caller-supplied parent,
 * so that parent becomes the root. bind then searches the root for the sixteen required ids in a
 * fixed order and either returns a full binding or throws naming the first id it could not find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class NavBarGnbBinding implements ViewBinding {
  /**
   * The view bind was given; after inflate this is the parent, not a view from the inflated
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final TextView labelAudioBook;

  @NonNull
  public final TextView labelCategory;

  @NonNull
  public final TextView labelHome;

  @NonNull
  public final TextView labelLibrary;

  @NonNull
  public final TextView labelRanking;

  @NonNull
  public final ConstraintLayout layoutAudioBook;

  @NonNull
  public final ConstraintLayout layoutAudioBookContainer;

  @NonNull
  public final ConstraintLayout layoutCategory;

  @NonNull
  public final ConstraintLayout layoutCategoryContainer;

  @NonNull
  public final ConstraintLayout layoutHome;

  @NonNull
  public final ConstraintLayout layoutHomeContainer;

  @NonNull
  public final ConstraintLayout layoutLibrary;

  @NonNull
  public final ConstraintLayout layoutLibraryContainer;

  @NonNull
  public final ConstraintLayout layoutRanking;

  @NonNull
  public final ConstraintLayout layoutRankingContainer;

  /**
   * Private so every instance comes from bind, which has checked each of the sixteen views for
   * null first.
   */
  private NavBarGnbBinding(@NonNull View rootView, @NonNull View bg, @NonNull TextView labelAudioBook,
      @NonNull TextView labelCategory, @NonNull TextView labelHome, @NonNull TextView labelLibrary,
      @NonNull TextView labelRanking, @NonNull ConstraintLayout layoutAudioBook,
      @NonNull ConstraintLayout layoutAudioBookContainer,
      @NonNull ConstraintLayout layoutCategory,
      @NonNull ConstraintLayout layoutCategoryContainer, @NonNull ConstraintLayout layoutHome,
      @NonNull ConstraintLayout layoutHomeContainer, @NonNull ConstraintLayout layoutLibrary,
      @NonNull ConstraintLayout layoutLibraryContainer, @NonNull ConstraintLayout layoutRanking,
      @NonNull ConstraintLayout layoutRankingContainer) {
    this.rootView = rootView;
    this.bg = bg;
    this.labelAudioBook = labelAudioBook;
    this.labelCategory = labelCategory;
    this.labelHome = labelHome;
    this.labelLibrary = labelLibrary;
    this.labelRanking = labelRanking;
    this.layoutAudioBook = layoutAudioBook;
    this.layoutAudioBookContainer = layoutAudioBookContainer;
    this.layoutCategory = layoutCategory;
    this.layoutCategoryContainer = layoutCategoryContainer;
    this.layoutHome = layoutHome;
    this.layoutHomeContainer = layoutHomeContainer;
    this.layoutLibrary = layoutLibrary;
    this.layoutLibraryContainer = layoutLibraryContainer;
    this.layoutRanking = layoutRanking;
    this.layoutRankingContainer = layoutRankingContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Needs a parent because the layout's views are added directly into it, and the parent itself
   * becomes the binding's root.
   */
  @NonNull
  public static NavBarGnbBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time, so this check fails early with a
    // named NullPointerException before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent when parent is non-null, so
    // nothing has to be added afterwards.
    inflater.inflate(R.layout.view_main_gnb, parent);
    // Binds parent rather than a view of the inflated layout, because the ids are searched among
    // parent's descendants.
    return bind(parent);
  }

  /**
   * No cast is applied here, so any View that holds all sixteen ids is accepted as the root.
   */
  @NonNull
  public static NavBarGnbBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way, so after a break it still names the view that was
    // missing.
    int id;
    // Each null result breaks out of this block and skips the constructor call; for example, if
    // label_library is missing, the four views found before it are dropped and id is left at
    // R.id.label_library for the message below.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.label_audio_book;
      TextView labelAudioBook = ViewBindings.findChildViewById(rootView, id);
      if (labelAudioBook == null) {
        break missingId;
      }

      id = R.id.label_category;
      TextView labelCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelCategory == null) {
        break missingId;
      }

      id = R.id.label_home;
      TextView labelHome = ViewBindings.findChildViewById(rootView, id);
      if (labelHome == null) {
        break missingId;
      }

      id = R.id.label_library;
      TextView labelLibrary = ViewBindings.findChildViewById(rootView, id);
      if (labelLibrary == null) {
        break missingId;
      }

      id = R.id.label_ranking;
      TextView labelRanking = ViewBindings.findChildViewById(rootView, id);
      if (labelRanking == null) {
        break missingId;
      }

      id = R.id.layout_audio_book;
      ConstraintLayout layoutAudioBook = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioBook == null) {
        break missingId;
      }

      id = R.id.layout_audio_book_container;
      ConstraintLayout layoutAudioBookContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioBookContainer == null) {
        break missingId;
      }

      id = R.id.layout_category;
      ConstraintLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layout_category_container;
      ConstraintLayout layoutCategoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryContainer == null) {
        break missingId;
      }

      id = R.id.layout_home;
      ConstraintLayout layoutHome = ViewBindings.findChildViewById(rootView, id);
      if (layoutHome == null) {
        break missingId;
      }

      id = R.id.layout_home_container;
      ConstraintLayout layoutHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeContainer == null) {
        break missingId;
      }

      id = R.id.layout_library;
      ConstraintLayout layoutLibrary = ViewBindings.findChildViewById(rootView, id);
      if (layoutLibrary == null) {
        break missingId;
      }

      id = R.id.layout_library_container;
      ConstraintLayout layoutLibraryContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutLibraryContainer == null) {
        break missingId;
      }

      id = R.id.layout_ranking;
      ConstraintLayout layoutRanking = ViewBindings.findChildViewById(rootView, id);
      if (layoutRanking == null) {
        break missingId;
      }

      id = R.id.layout_ranking_container;
      ConstraintLayout layoutRankingContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutRankingContainer == null) {
        break missingId;
      }

      return new NavBarGnbBinding(rootView, bg, labelAudioBook, labelCategory, labelHome,
          labelLibrary, labelRanking, layoutAudioBook, layoutAudioBookContainer, layoutCategory,
          layoutCategoryContainer, layoutHome, layoutHomeContainer, layoutLibrary,
          layoutLibraryContainer, layoutRanking, layoutRankingContainer);
    }
    // Converts the id to its resource name, so the error names the missing view as declared in the
    // layout rather than as a number; getResourceName itself throws if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
