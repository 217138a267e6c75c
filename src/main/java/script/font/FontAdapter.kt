/*
 * Casts a RecyclerView's adapter to FontStyleAdapter, giving null for any other adapter.
 */
package script.font

import androidx.recyclerview.widget.RecyclerView

internal val RecyclerView.fontAdapter: FontStyleAdapter?
    get() = adapter as? FontStyleAdapter
