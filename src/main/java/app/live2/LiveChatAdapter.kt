/*
 * Shows live chat comments in a RecyclerView through an AsyncListDiffer, which matches rows by
 * commentNo and pushes position changes to this adapter. A pending comment is drawn as a
 * welcome/notice row that uses the adapter's title; every other comment is drawn as a text row
 * with a coloured name. appendItems adds a batch at the bottom and prependItem adds one comment at
 * the top, and both cut the list back to MAX_ITEM_COUNT by dropping from the end. removeItem
 * records each removed comment so later appends and prepends skip it. Row clicks and long-presses
 * go to onItemClick, with a flag that marks a long-press.
 */
package app.live2

import android.text.Html
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.toSpannable
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatComment
import app.databinding2.ItemLiveChatBinding
import app.databinding2.LiveChatNoticeBinding
import app.login3.LoginManager2
import app.prefs2.MemberInfoPrefs
import app.util2.color
import app.util2.text
import com.naver.naveraudio.R

class LiveChatAdapter
constructor(private val onItemClick: (View, ChatComment, Boolean) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Positions, counts and lookups all read currentList, which is the last list the differ has
    // applied, not necessarily the last one submitted.
    private val differ: AsyncListDiffer<ChatComment> =
            AsyncListDiffer(AdapterListUpdateCallback(this), AsyncDifferConfig.Builder(ItemDiffCallback).build())
    // Comments hidden by removeItem, checked with set equality rather than commentNo; nothing here
    // ever clears it, not even clear().
    private val removedItems = mutableSetOf<ChatComment>()

    // Read at bind time, so a new title reaches only welcome rows that are bound again.
    var title: String = ""

    // Removes from the tail: with 303 items, excess is 3 and the last three entries are dropped.
    private fun <T> MutableList<T>.trimToLimit() {
        val excess = size - MAX_ITEM_COUNT

        if (excess > 0) {
            repeat(excess) { removeAt(lastIndex) }
        }
    }

    // Returns true if even one incoming comment shares a commentNo with a shown row; it compares
    // every pair, so cost grows as shown times incoming.
    private infix fun containsAnyId(items: Iterable<ChatComment>) =
            differ.currentList.any { current -> items.any { it.commentNo == current.commentNo } }

    private infix fun isRemoved(item: ChatComment) = item in removedItems

    infix fun containsItem(item: ChatComment) =
            differ.currentList.any { it.commentNo == item.commentNo }

    // Empties the list but keeps removedItems, so removed comments stay hidden after a clear.
    fun clear() = differ.submitList(null)

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        // Pending comments get the welcome layout (type 0); all others get the text layout.
        return if (getItem(position).pending) VIEW_TYPE_WELCOME else VIEW_TYPE_DEFAULT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is WelcomeViewHolder -> holder.bindWelcome(item, title)
            is TextViewHolder -> holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than VIEW_TYPE_WELCOME falls through to the text row.
        return when (viewType) {
            VIEW_TYPE_WELCOME -> {
                val binding = LiveChatNoticeBinding.inflate(inflater, parent, false)
                WelcomeViewHolder(binding, onItemClick)
            }
            else -> {
                val binding = ItemLiveChatBinding.inflate(inflater, parent, false)
                TextViewHolder(binding, onItemClick)
            }
        }
    }

    fun appendItems(items: List<ChatComment>): Boolean {
        // The whole batch is refused, and false is returned, when the list is full or any comment
        // in it is already shown; nothing is merged partly.
        if (isFull().not() && containsAnyId(items).not()) {
            val list = differ.currentList.toMutableList()

            // Drops comments that were removed earlier, so they do not come back.
            list.addAll(items.filterNot { containsItem(it) || isRemoved(it) })
            // Example: 299 shown plus 5 appended gives 304, so the four newest appended comments
            // at the tail are cut again.
            list.trimToLimit()
            submitList(list)
            return true
        }

        return false
    }

    fun prependItem(
        item: ChatComment
    ) {
        // A removed comment is never re-added at the top.
        if (isRemoved(item))
            return
        val list = differ.currentList.toMutableList()

        // The new comment goes to the top; at 300 items, this pushes the bottom row out during the
        // trim.
        list.add(0, item)
        list.trimToLimit()
        submitList(list)
    }

    fun submitList(list: List<ChatComment>?) = differ.submitList(list)

    fun getItem(position: Int): ChatComment = differ.currentList[position]

    // The list must not be empty: lastIndex is -1 then and the lookup throws.
    fun getLastItem(): ChatComment = differ.currentList[differ.currentList.lastIndex]

    fun isFull(): Boolean = differ.currentList.size >= MAX_ITEM_COUNT

    // The comment is recorded before it leaves the list, so a later append or prepend of it is
    // filtered out.
    fun removeItem(item: ChatComment) {
        removedItems.add(item)

        val newList = differ.currentList.toMutableList()

        // remove matches by equals and drops only the first equal entry; if none matches, the same
        // contents are submitted again.
        newList.remove(item)
        submitList(newList)
    }

    companion object {
        /**
         * Upper bound on shown comments, enforced by trimToLimit and checked by isFull.
         */
        const val MAX_ITEM_COUNT = 300
        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_WELCOME = 0
    }

    class TextViewHolder(
        private val binding: ItemLiveChatBinding,
        private val onItemClick: (View, ChatComment, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: ChatComment) = with(binding) {
            // The name and contents are joined with six spaces; string interpolation keeps only
            // the plain text of the parsed HTML.
            val content = when (model.manager) {
                true -> {
                    " ${model.userName}      ${Html.fromHtml(model.contents)}".toSpannable()
                        .also {
                            // For a manager the name starts after the leading space: for name
                            // "Kim", the colour covers indices 1 to 4 (end exclusive) of " Kim
                            // ...".
                            it.setSpan(
                                ForegroundColorSpan(R.color.lighter_purple.color),
                                1,
                                model.userName.length + 1,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            // The leading space at index 0 is replaced by the admin icon drawable.
                            it.setSpan(
                                ImageSpan(
                                    binding.root.context,
                                    R.drawable.shape_live_chat_admin_icon_margin
                                ),
                                0,
                                1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }.apply { audioChatManager.visibility = View.VISIBLE }
                }
                false -> {
                    "${model.userName}      ${Html.fromHtml(model.contents)}".toSpannable()
                        .also {
                            // The user's own name is drawn in watermelon_two and other users'
                            // names in white_40, over indices 0 to userName.length.
                            val color =
                                (if (model.mine) R.color.watermelon_two else R.color.white_40).color
                            it.setSpan(
                                ForegroundColorSpan(color),
                                0,
                                model.userName.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }.apply { audioChatManager.visibility = View.GONE }
                }
            }

            // Listeners are set again on each bind so that they capture this row's model and not a
            // recycled one.
            audioChatItem.text = content
            root.setOnClickListener { onItemClick(it, model, false) }
            audioChatItem.setOnClickListener { onItemClick(it, model, false) }
            // A long-press passes true to onItemClick and returns true, so the press is consumed
            // and no click follows.
            audioChatItem.setOnLongClickListener {
                onItemClick(it, model, true)
                true
            }
        }
    }

    class WelcomeViewHolder constructor(
        private val binding: LiveChatNoticeBinding,
        private val onItemClick: (View, ChatComment, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindWelcome(model: ChatComment, title: String) = with(binding) {
            // The comment contents are shown as given, with no HTML parsing, unlike text rows.
            noticeText.text = model.contents

            // Logged-in users are greeted with their stored nickname and the title; logged-out
            // users see only the title.
            if (LoginManager2.isLoggedIn()) {
                welcomeText.text = R.string.live_chat_welcome_login.text(
                    MemberInfoPrefs.getInstance().getNickName(),
                    title
                )
            } else {
                welcomeText.text = R.string.live_chat_welcome_logout.text(title)
            }

            root.setOnClickListener {
                onItemClick(root, model, false)
            }
        }
    }

    // Rows with the same commentNo count as the same item, and a row is redrawn only when equals
    // reports that its data changed.
    private object ItemDiffCallback : DiffUtil.ItemCallback<ChatComment>() {
        override fun areItemsTheSame(oldItem: ChatComment, newItem: ChatComment): Boolean {
            return oldItem.commentNo == newItem.commentNo
        }

        override fun areContentsTheSame(oldItem: ChatComment, newItem: ChatComment): Boolean {
            return oldItem.equals(newItem)
        }
    }
}
