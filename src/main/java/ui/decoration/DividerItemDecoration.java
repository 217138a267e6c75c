/*
 * Reserves a drawable divider's intrinsic height below RecyclerView items and draws it there.
 * getItemOffsets and onDraw both skip the last item unless includeLast is set, and each divider
 * spans the padded width minus dividerInset on both sides.
 */
package ui.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.PagingAdapter;

@Deprecated
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    protected final Drawable divider;
    private boolean includeFirst;
    private boolean includeLast;
    /**
     * Pixel inset from each end, set only by the three-argument constructor, which reads
     * marginHorizontal as a dimension resource id; the others leave it 0.
     */
    private int dividerInset;

    public DividerItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    public DividerItemDecoration(Context context, int resId, int marginHorizontal) {
        divider = ContextCompat.getDrawable(context, resId);
        Resources res = context.getResources();
        dividerInset = res.getDimensionPixelSize(marginHorizontal);
    }

    public DividerItemDecoration(Context context, int resId, boolean includeFirst, boolean includeLast) {
        this(context, resId);
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first item gets no space unless includeFirst, the last none unless includeLast; both
        // flags stay false outside the four-argument constructor.
        if (!includeFirst && parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (!includeLast && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            return;
        }
        outRect.bottom = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingStart();
        int dividerRight = parent.getWidth() - parent.getPaddingEnd();

        // Counts adapter items, one fewer for a PagingAdapter; a count of 1 draws no divider at
        // all.
        int childCount = parent.getAdapter().getItemCount();
        if (parent.getAdapter() instanceof PagingAdapter) {
            childCount--;
        }

        if (childCount == 1) {
            return;
        }

        // Walks attached children by index and stops at the first missing one; with 5 counted
        // items, positions 0 to 3 get dividers, 4 only with includeLast, and any position at or
        // past the count is skipped.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                break;
            }

            int position = parent.getChildAdapterPosition(child);
            if (position >= childCount || (!includeLast && ((position + 1) == childCount))) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts at the child's bottom edge plus its bottom margin.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + divider.getIntrinsicHeight();

            divider.setBounds(dividerLeft + dividerInset, dividerTop, dividerRight - dividerInset, dividerBottom);
            divider.draw(c);
        }
    }
}
