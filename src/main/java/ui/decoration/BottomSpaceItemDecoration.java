/*
 * Adds bottom spacing below only the last RecyclerView item, leaving every other offset untouched.
 */
package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public BottomSpaceItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        // Uses the adapter position from the layout params; with 5 items only position 4 gets
        // bottomSpacing, and nothing is added while no adapter is set.
        if (position == adapter.getItemCount() - 1) {
            outRect.bottom = bottomSpacing;
        }
    }

}
