/*
 * Lists SpeedOption labels in a RecyclerView and reports taps by position. submitSpeeds replaces
 * the whole list and redraws every row. A click hands the bound row's position to the listener,
 * not the SpeedOption itself.
 */
package app.ui.speed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R

class SpeedAdapter : RecyclerView.Adapter<SpeedViewHolder>() {

    private val speeds = ArrayList<SpeedOption>()
    private var listener: OnSpeedSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
        return SpeedViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_speed_control_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        val textSpeed = holder.itemView.findViewById<TextView>(R.id.tv_speed)
        textSpeed.text = holder.itemView.context.getString(speeds[position].labelResId)
        // The listener is read at click time, so a listener set after binding still receives
        // clicks. With none set, taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onSpeedSelected(position)
        }
    }

    override fun getItemCount() = speeds.size

    /**
     * The array is copied into the adapter's own list, so later changes to it are not shown until
     * it is submitted again.
     */
    fun submitSpeeds(speedList: Array<SpeedOption>) {
        speeds.apply {
            clear()
            addAll(speedList)
        }
        notifyDataSetChanged()
    }

    fun setOnSpeedSelectedListener(listener: OnSpeedSelectedListener?) {
        this.listener = listener
    }

    fun interface OnSpeedSelectedListener {
        fun onSpeedSelected(position: Int)
    }
}
