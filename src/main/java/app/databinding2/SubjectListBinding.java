/*
 * Holds a subject list layout's root, RecyclerView and title text view, binding an already
 * inflated ConstraintLayout root. bind finds the list and the title by id and throws, naming the
 * first one absent. rootContainer is not looked up but is the root itself, so it matches getRoot.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class SubjectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RecyclerView listSubjects;

  @NonNull
  public final TextView tvTitle;

  private SubjectListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout rootContainer, @NonNull RecyclerView listSubjects,
      @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.rootContainer = rootContainer;
    this.listSubjects = listSubjects;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SubjectListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // even when both children exist.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // The list is checked first, so when both children are absent the error names list_subjects.
      id = R.id.list_subjects;
      RecyclerView listSubjects = ViewBindings.findChildViewById(rootView, id);
      if (listSubjects == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SubjectListBinding((ConstraintLayout) rootView, rootContainer, listSubjects,
          tvTitle);
    }
    // id still holds the id of the failed lookup, because each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
