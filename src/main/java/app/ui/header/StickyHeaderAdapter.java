/*
 * Lists what an adapter must provide so that StickyHeaderDecoration can create, bind and draw a
 * floating header and route taps on the header's child views.
 */
package app.ui.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    void bindHeaderViewHolder(T holder, int position);

    @NonNull
    RecyclerView.ViewHolder onCreateStickyHeaderViewHolder(@NonNull ViewGroup parent);

    int[] getHeaderChildIds();

    /**
     * Header 내부 뷰의 클릭 listener 를 달때 사용.
     */
    void onHeaderChildClick(@NonNull View headerView, @NonNull View headerChild);
}
