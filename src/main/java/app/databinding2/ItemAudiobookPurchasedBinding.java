/*
 * View binding for a purchased-audiobook list row whose root is a ConstraintLayout. inflate builds
 * the row from item_audiobook_purchased_list, optionally adds it to a parent, and then hands it to
 * bind. bind resolves eight required children by id and passes them to the private constructor. A
 * missing child stops binding with an exception naming its id, so every exposed field is non-null.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.ChapterPlayIconRectangle;

public final class ItemAudiobookPurchasedBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bookTitle;

    @NonNull
    public final TextView creatorNames;

    @NonNull
    public final TextView lastChapterInfo;

    @NonNull
    public final TextView lastChapterInfoRemain;

    /**
     * Held as a ChapterPlayIconRectangle. The view with id thumbnail must be of that type, or bind
     * fails with ClassCastException.
     */
    @NonNull
    public final ChapterPlayIconRectangle thumbnail;

    @NonNull
    public final TextView rentDeadline;

    @NonNull
    public final TextView rentDeadlineDatetime;

    @NonNull
    public final TextView status;

    private ItemAudiobookPurchasedBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView bookTitle, @NonNull TextView creatorNames,
            @NonNull TextView lastChapterInfo, @NonNull TextView lastChapterInfoRemain,
            @NonNull ChapterPlayIconRectangle thumbnail, @NonNull TextView rentDeadline,
            @NonNull TextView rentDeadlineDatetime, @NonNull TextView status) {
        this.rootView = rootView;
        this.bookTitle = bookTitle;
        this.creatorNames = creatorNames;
        this.lastChapterInfo = lastChapterInfo;
        this.lastChapterInfoRemain = lastChapterInfoRemain;
        this.thumbnail = thumbnail;
        this.rentDeadline = rentDeadline;
        this.rentDeadlineDatetime = rentDeadlineDatetime;
        this.status = status;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so the call returns the row itself rather than the
     * parent, then adds it by hand. parent may be null only when attachToParent is false, because
     * addView is called on it otherwise.
     */
    @NonNull
    public static ItemAudiobookPurchasedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent still lets the inflater build layout params from it, even though the row
        // is not attached here.
        View root = inflater.inflate(R.layout.item_audiobook_purchased_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws only after the row is already
        // inside the parent.
        return bind(root);
    }

    /**
     * book_title is looked up first and tv_status last. If creator_names and tv_status are both
     * absent, the message names creator_names.
     */
    @NonNull
    public static ItemAudiobookPurchasedBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.book_title;
            TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
            if (bookTitle == null) {
                break missingId;
            }

            id = R.id.creator_names;
            TextView creatorNames = ViewBindings.findChildViewById(rootView, id);
            if (creatorNames == null) {
                break missingId;
            }

            // These ids carry a my_audiobook_ prefix that the field names drop, so match fields to
            // the layout by id, not by name.
            id = R.id.my_audiobook_last_chapter_info;
            TextView lastChapterInfo = ViewBindings.findChildViewById(rootView, id);
            if (lastChapterInfo == null) {
                break missingId;
            }

            id = R.id.my_audiobook_last_chapter_info_remain;
            TextView lastChapterInfoRemain = ViewBindings.findChildViewById(rootView, id);
            if (lastChapterInfoRemain == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ChapterPlayIconRectangle thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.tv_rent_deadline;
            TextView rentDeadline = ViewBindings.findChildViewById(rootView, id);
            if (rentDeadline == null) {
                break missingId;
            }

            id = R.id.tv_rent_deadline_datetime;
            TextView rentDeadlineDatetime = ViewBindings.findChildViewById(rootView, id);
            if (rentDeadlineDatetime == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new ItemAudiobookPurchasedBinding((ConstraintLayout) rootView, bookTitle,
                    creatorNames, lastChapterInfo, lastChapterInfoRemain, thumbnail, rentDeadline,
                    rentDeadlineDatetime, status);
        }
        // Only a break reaches here. getResourceName turns the failing id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
