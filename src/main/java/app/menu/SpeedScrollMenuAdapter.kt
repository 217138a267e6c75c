/*
 * Shows speed options as a list of rows: replaceSpeeds swaps in a whole new array and redraws,
 * each row is inflated with one shared click listener, and binding puts the option's label into
 * the row title. A tap passes the row view, not its option, to the listener set last, and taps
 * before setListener do nothing.
 */
package app.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.speed.SpeedOption
import com.naver.naveraudio.R

class SpeedScrollMenuAdapter : RecyclerView.Adapter<SpeedViewHolder>() {
    private var listener: OnSpeedSelectedListener? = null
    private val speeds = mutableListOf<SpeedOption>()

    /**
     * One instance serves every row, so it knows no position and can only pass on the tapped view.
     */
    private val itemClickListener = View.OnClickListener { view -> onItemClicked(view) }

    private fun onItemClicked(view: View?) {
        listener?.onSpeedSelected(view ?: return)
    }

    override fun getItemCount(): Int {
        return speeds.size
    }

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        val textResId = speeds[position].labelResId
        holder.title.text = holder.itemView.context.getString(textResId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_speed_scroll_menu_item, parent, false)
        view.setOnClickListener(itemClickListener)
        return SpeedViewHolder(view)
    }

    fun setListener(listener: OnSpeedSelectedListener?) {
        this.listener = listener
    }

    /**
     * Clears the list before copying, so an empty array leaves the menu with no rows.
     */
    fun replaceSpeeds(speedList: Array<SpeedOption>) {
        speeds.clear()
        speeds.addAll(speedList)
        notifyDataSetChanged()
    }

    fun interface OnSpeedSelectedListener {
        fun onSpeedSelected(view: View)
    }
}
