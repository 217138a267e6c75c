/*
 * Hosts a vertical RecyclerView inside a LinearLayout: construction inflates the layout into this
 * view, installs a linear layout manager and a spacing decoration, and the caller supplies the
 * adapter later through setAdapter. The decoration reads that adapter's item count on every offset
 * pass, so spacing only appears once an adapter is attached.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.SeriesDataSource
import com.navercorp.nid.utils.DimensionUtil
import adapter.SimpleLoginIdAdapter as SimpleLoginAdapter

class NidSimpleLoginRecyclerView(
    context: Context?,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the layout is already this view's child when the init
     * block below runs.
     */
    private val binding = SeriesDataSource.inflate(LayoutInflater.from(context), this, true)

    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration())
    }

    /**
     * The adapter can be set or replaced at any time; the decoration picks up the new item count
     * on the next layout pass.
     */
    fun setAdapter(adapter: SimpleLoginAdapter) {
        binding.recyclerView.adapter = adapter
    }

    // Adds a bottom gap below every item except the last one
    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Before setAdapter is called there is no adapter, and the item keeps the zero offsets
            // left by super.
            val adapter = parent.adapter ?: return
            // With 3 items, positions 0 and 1 get the gap and position 2 does not, so no space
            // trails the list.
            if (parent.getChildAdapterPosition(view) != adapter.itemCount - 1) {
                // 10 dp converted to pixels for the current screen density.
                outRect.bottom = DimensionUtil.dpToPx(10f)
            }
        }
    }
}
