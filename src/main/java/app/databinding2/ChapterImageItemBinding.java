/*
 * Wraps a chapter image item whose ConstraintLayout root holds one required image view. inflate
 * builds the layout and passes it to bind, which looks up the image and throws a
 * NullPointerException naming the resource if it is absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ChapterImageItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AudiSimpleDraweeView chapterSectionImage;

    private ChapterImageItemBinding(@NonNull ConstraintLayout root,
            @NonNull AudiSimpleDraweeView chapterSectionImage) {
        this.root = root;
        this.chapterSectionImage = chapterSectionImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChapterImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so parent only provides layout params. When attachToParent is true,
        // parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.item_contents_chapter_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChapterImageItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the lookup, so the error path after the block can report which view was
        // missing.
        missingId: {
            id = R.id.chapter_section_image;
            AudiSimpleDraweeView chapterSectionImage = ViewBindings.findChildViewById(rootView, id);
            if (chapterSectionImage == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new ChapterImageItemBinding((ConstraintLayout) rootView, chapterSectionImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
