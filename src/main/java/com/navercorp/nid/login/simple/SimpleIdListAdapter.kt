/*
 * Binds a list of account ids to rows, one row per id, each backed by a freshly inflated item
 * binding. For each row it picks the holder's logout-aware binding only while logged in and a
 * logout callback was given. Otherwise rows use the plain binding, which gets only the selection
 * callback.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleIdItemBinding
import app.callback.ResultListener
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback

/**
 * @suppress
 */
internal class SimpleIdListAdapter(
    private val activity: Activity,
    private val idList: List<String>,
    private val simpleIdCallback: ResultListener,
    private val logoutCallback: LogoutEventCallback?
) : RecyclerView.Adapter<SimpleIdViewHolder>() {

    companion object {}

    override fun getItemCount(): Int {
        return idList.size
    }

    override fun onBindViewHolder(holder: SimpleIdViewHolder, position: Int) {
        val effectiveId: String = idList[position]
        if (NidLoginManager.isLoggedIn() && logoutCallback != null) {
            holder.bindAccountWithLogout(activity, effectiveId, simpleIdCallback, logoutCallback)
        } else {
            holder.bindAccount(activity, effectiveId, simpleIdCallback)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleIdViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the row view to the list itself.
        val binding: SimpleIdItemBinding = SimpleIdItemBinding.inflate(inflater, parent, false)
        return SimpleIdViewHolder(binding)
    }
}
