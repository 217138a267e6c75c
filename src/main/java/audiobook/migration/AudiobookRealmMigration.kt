/*
 * Migrates the audiobook Realm one schema version per call and recurses until it reaches the
 * target version. Its steps add fields, rewrite image URLs, set values on existing chapter rows
 * and drop the old playlist class. Step 3 copies that playlist into the separate playlist realm as
 * PublishClipModel rows and fills the playlist metadata preferences from the saved playing index.
 * Because step 3 reads AudiobookPlayListRO, it has to run before step 6 removes that class.
 */
package audiobook.migration

import app.login.PlayListRealmHolder
import app.live.ContentType
import playback.log.Logger2
import app.model2.PublishClipModel
import app.playlist2.PlayListMetaPrefs
import app.playlist2.PlayListStatePrefs
import app.playlist2.PlayType
import app.realm4.RealmHelper
import app.util2.ResourceUtils
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.AudiobookScheme
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmList
import io.realm.RealmObjectSchema
import io.realm.RealmResults
import java.util.concurrent.atomic.AtomicInteger

class AudiobookRealmMigration : RealmHelper.MigrationProgressListener {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {

        val schema = realm.schema

        // Each case upgrades the schema from the given old version to the next one, and every
        // version from oldVersion up to newVersion runs in turn
        when (oldVersion.toInt()) {

            1 -> {

                val audiobookSchema = schema["AudiobookRO"]
                // The new int field is a primitive, so existing rows hold 0 until the app writes a
                // count.
                audiobookSchema?.addField("totalChapterCount", Int::class.java)

                // Each of these four classes has its imageUrl rewritten row by row through
                // ImageUrlMigration; a class that is absent from the schema is skipped by the ?.
                // call.
                audiobookSchema?.transform(ImageUrlMigration())
                schema["AudiobookChapterRO"]?.transform(ImageUrlMigration())
                schema["AudiobookPlayListItemRO"]?.transform(ImageUrlMigration())
                schema["AudiobookPlayerContentRO"]?.transform(ImageUrlMigration())
            }
            2 -> {
                schema["AudiobookChapterRO"]?.addField("playPosition", Long::class.java)
                schema["AudiobookPlayListItemRO"]?.addField("playPosition", Long::class.java)
            }

            // The copy happens only when the saved playlist content type is AUDIOBOOK; otherwise
            // the rows stay where they are until step 6 drops the class.
            3 -> {
                // Moves the audiobook playlist into the playlist realm
                if (PlayListStatePrefs(MainApplication.getInstance()).contentsType == ContentType.AUDIOBOOK) {
                    // The writes go to a different realm, so they need their own transaction,
                    // which is opened here and committed after the metadata update below.
                    val realmTx = PlayListRealmHolder.getRealm()
                    realmTx.beginTransaction()
                    realm.where("AudiobookPlayListRO").findAll().forEach {

                        val items: RealmList<DynamicRealmObject> = (it.getList("playList"))
                        // A new counter is made for each stored playlist, so indices restart at 0
                        // for each one: two lists of three items give 0, 1, 2, 0, 1, 2.
                        val index = AtomicInteger()

                        items.forEach { item ->

                            realmTx.createObject(PublishClipModel::class.java).also {
                                try {
                                    it.index = index.getAndIncrement()
                                    val audiobookId = item.getString("audiobookId")
                                    // chapterNo is read without a type and turned into text, so a
                                    // stored 12 with audiobookId A gives subtitle 12 and
                                    // description A_12.
                                    val chapterNo = "${item.get<Any>("chapterNo")}"
                                    it.title = audiobookId
                                    it.subtitle = chapterNo
                                    it.author = "chapter"
                                    it.description = "${audiobookId}_${chapterNo}"

                                    // A null chapterTitle ends this item's iteration, so its
                                    // object keeps only index, title, subtitle, author and
                                    // description, and its index number is still used up.
                                    val chapterTitle = item.getString("chapterTitle") ?: return@forEach
                                    it.date = chapterTitle

                                    val audiobookTitle = item.getString("audiobookTitle") ?: ""
                                    it.thumbnail = audiobookTitle

                                    val imageUrl = item.getString("imageUrl") ?: ""
                                    it.url = imageUrl
                                    realmTx.copyToRealm(it)

                                } catch (e: java.lang.Exception) {
                                    // An exception on one item is logged and the loop goes on to
                                    // the next item.
                                    Logger2.e(e)
                                }
                            }
                        }
                    }

                    // This runs before the commit and reads the old realm again, taking the first
                    // stored playlist as the one that is playing.
                    updatePlayerMeta(realm.where("AudiobookPlayListRO").findAll())
                    realmTx.commitTransaction()
                }
            }

            4 -> {
                schema["AudiobookRO"]?.addField("totalPlayTime", Double::class.java)
            }

            5 -> {
                schema["AudiobookChapterRO"]?.addField("samplePlayType", String::class.java)
                schema["AudiobookPlayListItemRO"]?.addField("samplePlayType", String::class.java)
            }

            6 -> {

                val chapterSchema = schema["AudiobookChapterRO"]
                chapterSchema?.addField("isScriptUse", Boolean::class.java)
                chapterSchema?.addField("scriptModifyTimestamp", Long::class.java)

                val chapterItems = realm.where("AudiobookChapterRO").findAll()
                // Rows that existed before the new fields get an explicit false and 0.
                chapterItems.forEach {
                    it.setBoolean("isScriptUse", false)
                    it.setLong("scriptModifyTimestamp", 0)
                }

                schema.remove("AudiobookPlayListRO")
            }

            7 -> {
                // Already gone when step 6 ran in this same migration.
                if (schema.contains("AudiobookPlayListRO")) schema.remove("AudiobookPlayListRO")
            }
        }
        // For oldVersion 3 and newVersion 6 this runs case 3, then recurses with 4 and with 5; the
        // call with 5 stops because 6 is not below 6, so the cases from oldVersion through
        // newVersion minus one run.
        if (oldVersion + 1 < newVersion) migrate(realm, oldVersion + 1, newVersion)
    }

    private fun updatePlayerMeta(realm: RealmResults<DynamicRealmObject>) {
        // first(null) gives null for an empty result instead of throwing, so with no playlist only
        // playType is written.
        val playingRealmObject = realm.first(null)
        val preference = PlayListMetaPrefs

        preference.playType = PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT

        if (playingRealmObject != null) {
            val items = playingRealmObject.getList("playList")
            val playingIndex = PlayListStatePrefs(MainApplication.getInstance()).playingIndex
            // An index below 0, or at or past the list size, selects nothing and leaves the other
            // metadata unchanged.
            val target = if (items != null && playingIndex in 0 until items.size) items[playingIndex] else null

            target?.run {
                val title = getString("audiobookTitle")
                val infoUrl = getString("imageUrl")
                val subTitleCount = items.size
                val collectionId = getString("audiobookId")

                // Uses the same id_chapterNo form as the description written in step 3.
                preference.contentId = "${collectionId}_${get<Any>("chapterNo")}"

                // The subtitle counts all items in the playing list, not the playing position.
                val subTitle = ResourceUtils.getFormattedString(R.string.format_playlist_audiobook_subtitle_count, subTitleCount)
                val uri = AudiobookScheme(collectionId).toUriString()
                preference.updateMeta(title, subTitle, infoUrl, uri, PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT)
            }
        }
    }

    // Replaces the old image host prefix with the new one
    private class ImageUrlMigration : RealmObjectSchema.Function {
        /**
         * A null imageUrl stays null; otherwise every occurrence of the old prefix is replaced,
         * not only a leading one.
         */
        override fun apply(obj: DynamicRealmObject) {
            val imageUrl = obj.getString("imageUrl")
            obj.setString("imageUrl", imageUrl?.replace("https://legacy-images.example/media/", "https://images.example/"))
        }
    }
}
