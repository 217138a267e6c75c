/*
 * Keeps a persisted, ordered play queue in the Realm reached through PlayListRealmHolder, storing
 * each entry as a PublishClipModel row and reading rows back as OrderedPlayListItem. Reads go
 * through readValue and writes through runInTransaction, both inherited from RealmTaskRunner. An
 * entry is located by content id when saving, and by group and member when paging. Paging reads
 * that entry's stored position and then returns neighbouring rows by range over the order field,
 * sorted ascending. The save methods overwrite existing rows found by content id instead of adding
 * duplicates for them.
 */
package app.playlist.repository

import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.EpisodeVO
import app.database.RealmTaskRunner
import app.model2.PublishClipModel
import app.audio.model.OrderedPlayListItem
import app.audio.model.PlayItemType
import app.login.PlayListRealmHolder
import app.analytics.TrackingIds

class PlayListRepository : RealmTaskRunner() {

    /**
     * Realm field names used in queries: order, group, member and content id.
     */
    private val orderField = "orderId"
    private val groupField = "group"
    private val memberField = "memberId"
    private val contentIdField = "contentId"

    /**
     * Ascending sort on the order field, so this yields the row with the lowest order, or null
     * when the table is empty.
     */
    fun getFirstPlayItem(): OrderedPlayListItem? = readValue(PlayListRealmHolder) { realm ->
        realm.where(PublishClipModel::class.java).sort(orderField).findFirst()?.let {
            OrderedPlayListItem.fromResponse(
                it
            )
        }
    }

    // Items after the given one, up to [count] positions past it; the item itself only when [inclusive].
    fun getPlayListAfter(
        group: String, member: String, count: Int, inclusive: Boolean = false
    ): List<OrderedPlayListItem> = readValue(PlayListRealmHolder) { realm ->
        val item = realm.where(PublishClipModel::class.java)
            .equalTo(groupField, group)
            .equalTo(memberField, member)
            .findFirst()
        // No matching row, or no index on it, makes the let return null and the caller gets an
        // empty list.
        item?.index?.let {
            val from = if (inclusive) it else it + 1
            // Realm's between is inclusive on both ends, so with index 5 and count 3 this reads
            // 6..8, three items, or 5..8 when inclusive.
            val to = it + count

            realm.where(PublishClipModel::class.java)
                .between(orderField, from, to)
                .findAll()
                .sort(orderField)?.map {
                    OrderedPlayListItem.fromResponse(it)
                }
        } ?: listOf()
    } ?: listOf()

    // Items before the given one, down to [count] positions ahead of it; the item itself only when [inclusive].
    fun getPlayListBefore(
        group: String, member: String, count: Int, inclusive: Boolean = false
    ): List<OrderedPlayListItem> = readValue(PlayListRealmHolder) { realm ->
        val item = realm.where(PublishClipModel::class.java)
            .equalTo(groupField, group)
            .equalTo(memberField, member)
            .findFirst()
        // Same lookup as getPlayListAfter; an unknown group and member pair gives an empty list.
        item?.index?.let {
            val to = if (inclusive) it else it - 1
            // With index 5 and count 3 this reads 2..4, or 2..5 when inclusive; results are still
            // sorted ascending, so the nearest item comes last.
            val from = it - count

            realm.where(PublishClipModel::class.java)
                .between(orderField, from, to)
                .findAll()
                .sort(orderField)?.map {
                    OrderedPlayListItem.fromResponse(it)
                }
        } ?: listOf()
    } ?: listOf()

    /**
     * Upserts one entry keyed by its content id inside a single transaction.
     */
    fun savePlayItem(playItem: OrderedPlayListItem) =
        runInTransaction(PlayListRealmHolder) { realm ->
            var toModel = realm.where(PublishClipModel::class.java)
                .equalTo(contentIdField, playItem.contentsId)
                .findFirst()
            if (toModel == null) {
                toModel = realm.createObject(PublishClipModel::class.java)
                toModel.index = playItem.order
            }
            // The order field is written only for a new row, so a found row keeps its position and
            // only the other fields change.
            toModel.apply {
                // The item's fields are stored in the model's generic columns: group in title,
                // member in subtitle, content id in description, type name in author, title in
                // date, subtitle in thumbnail and thumbnail URL in url.
                title = playItem.groupId
                subtitle = playItem.memberId
                description = playItem.contentsId
                author = playItem.playItemType.typeName
                date = playItem.title
                thumbnail = playItem.subTitle
                url = playItem.thumbnailUrl
            }
            realm.insertOrUpdate(toModel)
        }

    /**
     * Unlike savePlayItem, every row gets its index rewritten from the item's order, including
     * rows that already existed. All rows share one transaction, and the type name comes from
     * itemType rather than each item.
     */
    fun savePlayItems(
        playList: List<OrderedPlayListItem>,
        itemType: PlayItemType
    ) = runInTransaction(PlayListRealmHolder) { realm ->
        val toModel = playList.map {
            var itemToModel = realm.where(PublishClipModel::class.java).equalTo(
                contentIdField,
                it.contentsId
            ).findFirst()
            if (itemToModel == null) {
                itemToModel = realm.createObject(PublishClipModel::class.java)
            }
            itemToModel.apply {
                index = it.order
                title = it.groupId
                subtitle = it.memberId
                description = it.contentsId
                author = itemType.typeName
                date = it.title
                thumbnail = it.subTitle
                url = it.thumbnailUrl
            }
        }
        realm.insertOrUpdate(toModel)
    }

    /**
     * orders is read in step with playList, so it needs at least as many entries as playList or
     * the index lookup throws. Each chapter's order comes from that list rather than from the
     * chapter.
     */
    fun savePlayListChapters(
        playList: List<AudiobookChapterVO>,
        orders: List<Int>,
        itemType: PlayItemType
    ) = runInTransaction(PlayListRealmHolder) { realm ->
        val toModel = playList.mapIndexed { idx, it ->
            var itemToModel = realm.where(PublishClipModel::class.java).equalTo(
                contentIdField,
                playList[idx].contentsId
            ).findFirst()
            if (itemToModel == null) {
                itemToModel = realm.createObject(PublishClipModel::class.java)
            }
            itemToModel.apply {
                index = orders[idx]
                title = it.groupId
                subtitle = it.memberId
                description = it.contentsId
                author = itemType.typeName
                // Null chapter title, audiobook title or image URL are stored as empty strings.
                date = it.chapterTitle ?: ""
                thumbnail = it.audiobookTitle ?: ""
                url = it.imageUrl ?: ""
            }
        }
        realm.insertOrUpdate(toModel)
    }

    /**
     * Same shape as savePlayListChapters, with orders read in step with playList.
     */
    fun savePlayListEpisodes(
        playList: List<EpisodeVO>,
        orders: List<Int>,
        itemType: PlayItemType
    ) = runInTransaction(PlayListRealmHolder) { realm ->
        val toModel = playList.mapIndexed { idx, it ->
            var itemToModel = realm.where(PublishClipModel::class.java).equalTo(
                contentIdField,
                it.contentsId
            ).findFirst()
            if (itemToModel == null) {
                itemToModel = realm.createObject(PublishClipModel::class.java)
            }
            itemToModel.apply {
                index = orders[idx]
                // Channel and episode numbers are stored as their decimal strings in the group and
                // member columns.
                title = it.channelNo.toString()
                subtitle = it.episodeNo.toString()
                // The stored content id is built from the channel and episode numbers, and that
                // content-id field is also what the lookup above matches against.
                description = TrackingIds.buildEpisodeId(
                    it.channelNo, it.episodeNo
                )
                author = itemType.typeName
                date = it.episodeTitle
                thumbnail = it.channelName ?: ""
                url = it.imageUrl
            }
        }
        realm.insertOrUpdate(toModel)
    }

    /**
     * Deletes every object in this Realm, not only PublishClipModel rows.
     */
    fun clearAll() = runInTransaction(PlayListRealmHolder) { realm ->
        realm.deleteAll()
    }

    /**
     * Returns the first row whose order equals the argument, or null when none matches.
     */
    fun getPlayItemByOrder(order: Int) = readValue(PlayListRealmHolder) { realm ->
        val item = realm.where(PublishClipModel::class.java).equalTo(orderField, order).findFirst()
        if (item != null) OrderedPlayListItem.fromResponse(item) else null
    }

    fun getPlayItemByContentId(contentId: String) = readValue(PlayListRealmHolder) { realm ->
        val item = realm.where(PublishClipModel::class.java)
            .equalTo(contentIdField, contentId)
            .findFirst()
        if (item != null) OrderedPlayListItem.fromResponse(item) else null
    }

    fun getPlayItemByGroupMember(group: String, member: String) =
        readValue(PlayListRealmHolder) { realm ->
            realm.where(PublishClipModel::class.java)
                .equalTo(groupField, group)
                .equalTo(memberField, member)
                .findFirst()?.let {
                    OrderedPlayListItem.fromResponse(it)
                }
        }

    /**
     * Whole queue in ascending order; an empty table gives an empty list.
     */
    fun getAllPlayItems() = readValue(PlayListRealmHolder) { realm ->
        val results = realm.where(PublishClipModel::class.java).findAll().sort(orderField)
        results.map { OrderedPlayListItem.fromResponse(it) }
    }
}
