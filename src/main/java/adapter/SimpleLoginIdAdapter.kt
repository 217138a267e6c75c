package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleIdItemBinding
import app.login.popup.LoginMenuPopup
import auth.model.SimpleLoginId

/**
 * The saved IDs of the simple-login modal: a tap on a row logs in with that ID, its menu button
 * opens the ID's menu (log out when it is logged in, log in or edit when it has a token).
 */
class SimpleLoginIdAdapter(
    private val idList: List<SimpleLoginId>,
    private val listener: Listener,
    private val menuListener: LoginMenuPopup.LoginMenuPopupCallback,
) : RecyclerView.Adapter<SimpleLoginIdAdapter.ViewHolder>() {

    interface Listener {
        fun onSimpleLoginIdClick(simpleLoginId: SimpleLoginId)
    }

    class ViewHolder(val binding: SimpleIdItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SimpleIdItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = idList[position]
        holder.binding.tvId.text = item.fullId
        holder.binding.llMainContent.setOnClickListener { listener.onSimpleLoginIdClick(item) }
        holder.binding.ivMoreMenu.setOnClickListener { anchor ->
            LoginMenuPopup(anchor.context, menuType(item), item, menuListener).showAtAnchor(anchor)
        }
    }

    override fun getItemCount(): Int = idList.size

    private fun menuType(item: SimpleLoginId): LoginMenuPopup.MenuType = when {
        item.isLoggedIn -> LoginMenuPopup.MenuType.LOGOUT
        item.hasSimpleLoginToken -> LoginMenuPopup.MenuType.LOGIN
        else -> LoginMenuPopup.MenuType.NON_TOKEN
    }
}
