/*
 * Gives typed access to a header layout with a sort button, a sort label and a play-all button.
 * inflate creates the view detached, attaches it if asked, and passes it to bind. bind looks up
 * each required child by id and builds the holder. If any child is absent, bind throws with that
 * id's resource name and returns no partly filled holder.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ChannelEndCreatorHeaderBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout btnChangeSort;
    @NonNull
    public final TextView btnPlayAll;
    @NonNull
    public final TextView tvSortType;

    private ChannelEndCreatorHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnChangeSort, @NonNull TextView btnPlayAll, @NonNull TextView tvSortType) {
        this.rootView = rootView;
        this.btnChangeSort = btnChangeSort;
        this.btnPlayAll = btnPlayAll;
        this.tvSortType = tvSortType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelEndCreatorHeaderBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup. After a break it still names the view that was not found,
        // and the error message resolves it with getResourceName.
        missingId:
        {
            id = R.id.btn_change_sort;
            LinearLayout btnChangeSort = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeSort == null) {
                break missingId;
            }

            id = R.id.btn_play_all;
            TextView btnPlayAll = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayAll == null) {
                break missingId;
            }

            id = R.id.tv_sort_type;
            TextView tvSortType = ViewBindings.findChildViewById(rootView, id);
            if (tvSortType == null) {
                break missingId;
            }

            // This is reached only when all three lookups succeed. The root must be a
            // ConstraintLayout, or the cast throws.
            return new ChannelEndCreatorHeaderBinding((ConstraintLayout) rootView, btnChangeSort,
                    btnPlayAll, tvSortType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChannelEndCreatorHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params without adding the
        // view. Adding happens separately below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_channel_end_creator_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
