/*
 * Finds the views of a category audiobook screen under a CoordinatorLayout root and keeps them in
 * final fields, so callers reach them without searching again. bind looks up six required children
 * by id in a fixed order and either returns a binding holding all of them or throws naming the
 * first id it could not find; getRoot hands back the root given to bind.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.main.category.audiobook.CategoryAudioBookEditorsPickView;
import com.naver.naveraudio.legacy.screen.main.common.CollapsingHeaderView;
import com.naver.naveraudio.ui.category.sort.CategorySortView;

public final class CategoryAudioBookBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CategoryAudioBookEditorsPickView audiobookEditorPick;

  @NonNull
  public final CategorySortView categorySort;

  @NonNull
  public final ConstraintLayout listHeader;

  @NonNull
  public final RecyclerView rvAudiobookList;

  @NonNull
  public final RecyclerView tabSubSort;

  @NonNull
  public final CollapsingHeaderView topHeader;

  /**
   * Private so every instance comes from bind, which has already checked each view for null.
   */
  private CategoryAudioBookBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CategoryAudioBookEditorsPickView audiobookEditorPick,
      @NonNull CategorySortView categorySort, @NonNull ConstraintLayout listHeader,
      @NonNull RecyclerView rvAudiobookList, @NonNull RecyclerView tabSubSort,
      @NonNull CollapsingHeaderView topHeader) {
    this.rootView = rootView;
    this.audiobookEditorPick = audiobookEditorPick;
    this.categorySort = categorySort;
    this.listHeader = listHeader;
    this.rvAudiobookList = rvAudiobookList;
    this.tabSubSort = tabSubSort;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a CoordinatorLayout; otherwise the cast below throws ClassCastException, but
   * only after all six lookups succeed.
   */
  @NonNull
  public static CategoryAudioBookBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block and skips the return; for example, if
    // list_header is absent, id stays at R.id.list_header and the two views already found are
    // dropped.
    missingId: {
      id = R.id.audiobook_editor_pick;
      CategoryAudioBookEditorsPickView audiobookEditorPick = ViewBindings.findChildViewById(rootView, id);
      if (audiobookEditorPick == null) {
        break missingId;
      }

      id = R.id.category_sort;
      CategorySortView categorySort = ViewBindings.findChildViewById(rootView, id);
      if (categorySort == null) {
        break missingId;
      }

      id = R.id.list_header;
      ConstraintLayout listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.rv_audiobook_list;
      RecyclerView rvAudiobookList = ViewBindings.findChildViewById(rootView, id);
      if (rvAudiobookList == null) {
        break missingId;
      }

      id = R.id.tab_sub_sort;
      RecyclerView tabSubSort = ViewBindings.findChildViewById(rootView, id);
      if (tabSubSort == null) {
        break missingId;
      }

      id = R.id.top_header;
      CollapsingHeaderView topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      return new CategoryAudioBookBinding((CoordinatorLayout) rootView, audiobookEditorPick,
          categorySort, listHeader, rvAudiobookList, tabSubSort, topHeader);
    }
    // Gives the id's resource name, so the message names the view as declared in the layout rather
    // than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
