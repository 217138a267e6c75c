/*
 * Binds nothing: view types with no matching row get an empty Space.
 */
package obmevo

import android.content.Context
import android.widget.Space
import com.naver.naveraudio.legacy.vo.ObmeVoVO

class ObmeVoSpaceViewHolder(context: Context) : ObmeVoViewHolder<ObmeVoVO>(Space(context)) {
    override fun bindTo(item: ObmeVoVO) {
    }
}
