/*
 * Test screen for the app's deep-link URIs. It lists every SchemeType; tapping one either opens
 * SchemeTestFragment with a list of parameters (five hosts) or builds a fixed sample URI (the
 * rest). Both paths end in showSchemeDialog, which puts the URI in an editable field; OK parses
 * whatever text is there and fires an ACTION_VIEW intent. The fragment calls back through
 * SchemeTestListener: first resolveUri for the chosen parameter, then showSchemeDialog with the
 * result. A host with no case in resolveUri or buildHostUri yields Uri.EMPTY, which the dialog
 * rejects with a toast.
 */
package app.schemetest

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ItemBinder
import app.scheme.ClipSchemeParser
import app.scheme.SchemeType
import app.scheme.findSchemeTypeByHost
import app.util2.ToastUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.CategoryScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.ChapterScheme
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.scheme.LiveScheme
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.MoveSchemeParser
import com.naver.naveraudio.scheme.OpenWebViewScheme
import com.naver.naveraudio.scheme.PlayAudiobookScheme
import com.naver.naveraudio.scheme.PlayClipCurationScheme
import com.naver.naveraudio.scheme.PlayClipScheme
import com.naver.naveraudio.scheme.PlayControlScheme
import com.naver.naveraudio.scheme.RecordScheme
import com.naver.naveraudio.scheme.SearchScheme
import com.naver.naveraudio.scheme.SeriesScheme
import com.naver.naveraudio.scheme.SettingScheme
import com.naver.naveraudio.scheme.SubscribedChannelsScheme
import com.naver.naveraudio.scheme.findEndpoint
import com.naver.naveraudio.scheme.findPlayControlCommand
import app.util3.StringUtils

class SchemeTestActivity : AppCompatActivity(), SchemeTestListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme_test)

        // The adapter is built once here, and its click listener is a reference to onHostClicked,
        // so each row tap flows into dispatchHost.
        findViewById<RecyclerView>(R.id.recycler_view)
                .also { it.adapter = HostAdapter().apply { setItemClickListener(::onHostClicked) } }
    }

    /**
     * v and position go unused; only the tapped type decides what happens.
     */
    private fun onHostClicked(v: View, hostType: SchemeType, position: Int) {
        dispatchHost(hostType)
    }

    /**
     * Builds a sample URI from a host and the parameter text picked in the fragment. A null param
     * is treated as empty text, and a host without a branch here gives Uri.EMPTY, which
     * showSchemeDialog turns away.
     */
    override fun resolveUri(host: SchemeType?, param: String?): Uri {
        val paramValue = param ?: ""
        return when (host) {
            SchemeType.MOVE -> {
                // If the text names a known endpoint, a MoveScheme for it is used. Only when
                // findEndpoint gives null does it fall back to a clip scheme, adding a query
                // parameter named by the text itself when that text contains chapterNo or seekTo.
                paramValue.findEndpoint()?.let {
                    MoveScheme(it, null, null).toUri()
                } ?: ClipSchemeParser()
                        .makeScheme(70, 25).toUri().let { uri ->
                            if (StringUtils.contains(paramValue, "chapterNo")) {
                                uri.buildUpon()
                                        .appendQueryParameter(paramValue, "1")
                                        .build()
                            } else if (StringUtils.contains(paramValue, "seekTo")) {
                                uri.buildUpon()
                                        .appendQueryParameter(paramValue, "150000")
                                        .build()
                            } else {
                                uri
                            }
                        }
            }
            SchemeType.CLIP -> {
                // The contains checks run in order, so text holding both chapterNo and seekTo
                // takes the first branch. The text clipNo matches none of them and returns the
                // base clip URI unchanged, while autoPlay must match exactly.
                ClipSchemeParser()
                        .makeScheme(70, 25).toUri().let { uri ->
                            if (StringUtils.contains(paramValue, "chapterNo")) {
                                uri.buildUpon()
                                        .appendQueryParameter(paramValue, "1")
                                        .build()
                            } else if (StringUtils.contains(paramValue, "seekTo")) {
                                ClipSchemeParser()
                                        .makeScheme(70, 25, 150000).toUri()
                            } else if (paramValue == "autoPlay") {
                                ClipSchemeParser()
                                        .makeScheme(70, 25, 150000, true).toUri()
                            } else {
                                uri
                            }
                        }
            }
            // The parameter is ignored here: every search row yields the same query with the PLAY
            // command.
            SchemeType.SEARCH -> SearchScheme("사이언스 빌리지", SearchScheme.SearchCommand.PLAY).toUri();
            SchemeType.PLAY_CONTROL -> {
                // Only the two jump commands carry a 5000 value and other commands pass null. Text
                // that findPlayControlCommand cannot map gives Uri.EMPTY.
                findPlayControlCommand(paramValue)?.let { command ->
                    if (command == PlayControlScheme.PlayControlCommand.JUMP_BACKWARD) {
                        PlayControlScheme(command, 5000.toLong()).toUri()
                    } else if (command == PlayControlScheme.PlayControlCommand.JUMP_FORWARD) {
                        PlayControlScheme(command, 5000.toLong()).toUri()
                    } else {
                        PlayControlScheme(command, null).toUri()
                    }
                } ?: Uri.EMPTY
            }

            SchemeType.KAKAO_LINK -> {
                // The picked text becomes the hostType parameter and also selects which sample ids
                // are appended. For example, picking the series host name adds channelNo=233 and
                // seriesNo=10, while an unmatched name leaves only version and hostType.
                buildKakaoLinkUri(paramValue).let { uri ->
                    when (findSchemeTypeByHost(paramValue)) {
                        SchemeType.CHANNEL -> uri.buildUpon()
                                .appendQueryParameter("channelNo", "70")
                                .build()
                        SchemeType.CLIP -> uri.buildUpon()
                                .appendQueryParameter("channelNo", "70")
                                .appendQueryParameter("episodeNo", "25")
                                .build()
                        SchemeType.SERIES -> uri.buildUpon()
                                .appendQueryParameter("channelNo", "233")
                                .appendQueryParameter("seriesNo", "10")
                                .build()
                        SchemeType.LIVE -> uri.buildUpon()
                                .appendQueryParameter("liveNo", "222")
                                .build()
                        SchemeType.CURATION -> uri.buildUpon()
                                .appendQueryParameter("curationNo", "61")
                                .build()
                        SchemeType.AUDIOBOOK -> uri.buildUpon()
                                .appendQueryParameter("audiobookId", "B82517F606")
                                .build()
                        else -> uri
                    }
                }
            }
            else -> Uri.EMPTY
        }
    }

    /**
     * Five hosts need a parameter choice first, so they open the fragment. The rest go straight to
     * the dialog with a fixed URI, and any other type does nothing.
     */
    private fun dispatchHost(type: SchemeType) {
        when (type) {
            SchemeType.MOVE,
            SchemeType.CLIP,
            SchemeType.SEARCH,
            SchemeType.PLAY_CONTROL,
            SchemeType.KAKAO_LINK -> openFragment(type)

            SchemeType.SETTING,
            SchemeType.SUBSCRIBED_CHANNELS,
            SchemeType.CHANNEL,
            SchemeType.CATEGORY,
            SchemeType.RECORD,
            SchemeType.SERIES,
            SchemeType.AUDIOBOOK,
            SchemeType.CHAPTER,
            SchemeType.CURATION,
            SchemeType.PLAY_CLIP,
            SchemeType.PLAY_AUDIOBOOK,
            SchemeType.LIVE,
            SchemeType.PLAY_CLIP_CURATION,
            SchemeType.OPEN_WEBVIEW -> showSchemeDialog(buildHostUri(type))

            else -> {
            }
        }
    }

    override fun showSchemeDialog(schemeUri: Uri?) {
        // Uri.EMPTY from resolveUri or buildHostUri has no host, so it is rejected here too.
        if (schemeUri == null || schemeUri.host == null) {
            ToastUtils.showToastText("schemeUri is null")
            return
        }
        // The dialog is not cancelable, so it closes only through its two buttons.
        AlertDialog.Builder(this)
                .setView(R.layout.dialog_test_input)
                .setCancelable(false)
                .setPositiveButton("OK", ::onInputConfirmed)
                .setNegativeButton("Cancel", ::onInputCancelled)
                .also {
                    // Only move URIs get a single-choice list of targets, preselected at index 0;
                    // choosing one rewrites the text field.
                    if (schemeUri.host == SchemeType.MOVE.hostName) {
                        val items = arrayOf(
                                MoveScheme.Target2.CHANNEL.realName,
                                MoveScheme.Target2.CLIP.realName,
                                MoveScheme.Target2.AUDIOBOOK.realName)
                        it.setSingleChoiceItems(items, 0) { di, which ->
                            onTargetChosen(schemeUri, items, di, which)
                        }
                    }
                }
                .create()
                .also {
                    // The field is looked up after show because an AlertDialog's custom view is
                    // not inflated until then. An earlier lookup returns null, and the text would
                    // not be set.
                    it.show()
                    it.findViewById<TextView>(R.id.userInput)?.text = schemeUri.toString()
                }
    }

    /**
     * Builds the wrapper link carrying the SchemeType version; resolveUri then appends the id
     * parameters for the chosen hostType.
     */
    private fun buildKakaoLinkUri(hostType: String): Uri {
        return Uri.Builder()
                .scheme("naveraudio")
                .authority("kakaolink")
                .appendQueryParameter("version", SchemeType.KAKAO_LINK.version.toString())
                .appendQueryParameter("hostType", hostType)
                .build()
    }

    /**
     * Gives fixed sample ids for each host. The else branch returns Uri.EMPTY, but dispatchHost
     * only calls this for types that have a case.
     */
    private fun buildHostUri(type: SchemeType): Uri {
        return when (type) {
            SchemeType.SETTING -> SettingScheme().toUri()
            SchemeType.SUBSCRIBED_CHANNELS -> SubscribedChannelsScheme().toUri()
            SchemeType.CHANNEL -> ChannelScheme(70, null).toUri()
            SchemeType.CATEGORY -> CategoryScheme(1, null).toUri()
            SchemeType.RECORD -> RecordScheme(10920, 10921,2).toUri()
            SchemeType.SERIES -> SeriesScheme(233, 10).toUri()
            SchemeType.AUDIOBOOK -> AudiobookScheme("B82517F606", null, null).toUri()
            SchemeType.CHAPTER -> ChapterScheme("D5EE150EBC", 1, 30000, true).toUri()
            SchemeType.CURATION -> CurationScheme(61).toUri()
            SchemeType.PLAY_CLIP -> PlayClipScheme(70, 25, 0).toUri()
            SchemeType.PLAY_AUDIOBOOK -> PlayAudiobookScheme("DAA00E52E7").toUri()
            SchemeType.LIVE -> LiveScheme(222).toUri()
            SchemeType.PLAY_CLIP_CURATION -> PlayClipCurationScheme(23, 656, 423).toUri()
            SchemeType.OPEN_WEBVIEW -> OpenWebViewScheme("http://www.portal.example/").toUri()
            else -> Uri.EMPTY
        }
    }

    private fun onInputConfirmed(dialog: DialogInterface, which: Int) {
        // Reads the field's current text, so any edit made in the dialog is what gets launched,
        // not the URI the dialog was opened with.
        val schemeUri = (dialog as Dialog)
                .findViewById<EditText>(R.id.userInput)
                .text.toString()
                .let { Uri.parse(it) }

        // Only ActivityNotFoundException is caught: when nothing handles the URI, a toast shows it
        // instead.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, schemeUri))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToastText("No app can open $schemeUri")
        }
    }

    private fun onInputCancelled(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    private fun onTargetChosen(schemeUri: Uri, itemList: Array<String>, di: DialogInterface, which: Int) {
        // Each choice starts from the URI the dialog opened with, not from the field, so earlier
        // hand edits are replaced. If MoveSchemeParser returns null, the field keeps its text.
        MoveSchemeParser().parse(schemeUri)?.toUri()?.buildUpon()?.appendQueryParameter("target", itemList[which])?.build()
                ?.let { targetUri ->
                    (di as Dialog).findViewById<EditText>(R.id.userInput).setText(targetUri.toString())
                }
    }

    private fun openFragment(hostType: SchemeType) {
        // The transaction is added to the back stack, so Back returns to the host list instead of
        // leaving the screen.
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_fragment, SchemeTestFragment.newInstance(hostType.hostName))
                .addToBackStack(null).commit()
    }

    /**
     * Shows every SchemeType in enum order, one text row each.
     */
    private class HostAdapter : RecyclerView.Adapter<HostAdapter.HostViewHolder>() {

        private var itemClickListener: ItemBinder<SchemeType>? = null

        private val hosts: List<SchemeType> = SchemeType.values().toList()

        override fun getItemCount(): Int = hosts.size

        override fun onBindViewHolder(holder: HostViewHolder, position: Int) {
            val hostName = hosts[position]
            holder.textView.text = hostName.hostName

            // The listener field is read at click time, so a listener set after binding still
            // receives taps.
            holder.textView.setOnClickListener {
                itemClickListener?.bind(holder.textView, hostName, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostViewHolder {
            return HostViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_test_list, parent, false))
        }

        /**
         * There is one view type, so all rows share the same layout and holder.
         */
        override fun getItemViewType(position: Int): Int {
            return 1
        }

        class HostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.tv_test_name)
        }

        fun setItemClickListener(listener: ItemBinder<SchemeType>?) {
            itemClickListener = listener
        }
    }

}
