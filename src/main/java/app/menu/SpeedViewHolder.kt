/*
 * Wraps one speed row and looks up its title TextView once, when the holder is created.
 */
package app.menu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R

class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val title: TextView = itemView.findViewById(R.id.tv_cmi_title)
}
