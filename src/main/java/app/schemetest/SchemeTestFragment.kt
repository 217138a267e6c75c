/*
 * Shows the parameter choices for one host, whose name arrives in the arguments bundle set by
 * newInstance. onAttach requires the hosting context to implement SchemeTestListener. A tap on a
 * row passes the host and the chosen text to resolveUri and hands the resulting URI to
 * showSchemeDialog. Hosts without a list here show an empty screen.
 */
package app.schemetest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ItemBinder
import app.scheme.SchemeType
import app.scheme.findSchemeTypeByHost
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.PlayControlScheme
import voice.CommandType

class SchemeTestFragment : Fragment() {

    private var listener: SchemeTestListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that does not implement SchemeTestListener throws, so the
        // fragment cannot run without it.
        listener = try {
            context as SchemeTestListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$listener must implements SchemeTestListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scheme_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // A fragment made without arguments fails here, while one whose bundle lacks the host key
        // returns early and shows no list.
        val arguments = this.arguments ?: throw IllegalStateException("is not valid key")
        val key = arguments.getString(KEY_HOST_NAME) ?: return
        val hostParams = getParamNamesForHost(findSchemeTypeByHost(key))

        rvView.adapter = StringAdapter(hostParams).apply {
            // The host is looked up again from the saved key on each tap, and the dialog is shown
            // only when a listener is present.
            setItemClickListener { v, param, position ->
                listener?.resolveUri(findSchemeTypeByHost(key), param)?.let { listener?.showSchemeDialog(it) }
            }
        }
    }

    /**
     * Only five hosts have choices, matching the ones dispatchHost sends here; any other or a null
     * host gives an empty list.
     */
    private fun getParamNamesForHost(host: SchemeType?): List<String> {
        return when (host) {
            SchemeType.MOVE -> getMoveTargetNames()
            SchemeType.CLIP -> getQueryParamNames()
            SchemeType.SEARCH -> getSearchTypeNames()
            SchemeType.KAKAO_LINK -> getChannelHostNames()
            SchemeType.PLAY_CONTROL -> getPlayControlNames()
            else -> emptyList()
        }
    }

    private fun getPlayControlNames(): List<String> {
        return PlayControlScheme.PlayControlCommand.values().map { it.realName }
    }

    private fun getMoveTargetNames(): List<String> {
        return MoveScheme.Destination.values().map { it.realName }
    }

    private fun getSearchTypeNames(): List<String> {
        // UNKNOWN is left out, though resolveUri ignores the chosen label for search anyway.
        return CommandType.values().filter { it != CommandType.UNKNOWN }.map { it.label }
    }

    private fun getQueryParamNames(): List<String> {
        // resolveUri tests these by substring, except autoPlay, which it matches exactly.
        return listOf("clipNo", "chapterNo", "seekTo", "autoPlay")
    }

    // hostType values offered for naveraudio://kakaolink
    private fun getChannelHostNames(): List<String> {
        return listOf(SchemeType.CHANNEL.hostName,
                SchemeType.CLIP.hostName,
                SchemeType.SERIES.hostName,
                SchemeType.LIVE.hostName,
                SchemeType.CURATION.hostName,
                SchemeType.AUDIOBOOK.hostName)
    }


    private class StringAdapter(val items: List<String>?) : RecyclerView.Adapter<TextViewHolder>() {

        private var itemClickListener: ItemBinder<String?>? = null

        /**
         * A null list counts as zero rows.
         */
        override fun getItemCount(): Int = items?.size ?: 0

        override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
            val text = items?.get(position)
            // The listener is set again on each bind, so a recycled row reports its current text
            // and position.
            holder.textView.setOnClickListener {
                itemClickListener?.bind(holder.textView, text, position)
            }
            holder.textView.text = text
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
            return TextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_test_list, parent, false))
        }

        fun setItemClickListener(listener: ItemBinder<String?>?) {
            itemClickListener = listener
        }
    }

    private class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_test_name)
    }

    companion object {

        private const val KEY_HOST_NAME = "key_host_name"

        /**
         * The host name goes into arguments, which the fragment manager keeps across recreation,
         * rather than into a field.
         */
        fun newInstance(host: String): SchemeTestFragment {
            return SchemeTestFragment().apply {
                this.arguments = Bundle().apply { this.putString(KEY_HOST_NAME, host) }
            }
        }
    }

}
