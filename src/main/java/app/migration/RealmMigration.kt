/*
 * Upgrades the app's Realm schema one version step per branch. Depending on the step, migrate adds
 * or removes fields, rewrites image URLs, copies playlist records into a separate playlist realm,
 * or makes fields nullable. The version 3 step collects episodes with progress through
 * addMigrationEpisode, saves them with EpisodeMigrator and sets two migration flags. The version 5
 * step calls updateSnapshotMeta to store the current playlist's metadata in prefs. The helpers
 * read values by field name from DynamicRealmObject, so they rely on the old schema's field names.
 */
package app.migration

import app.analytics.TrackingIds
import app.database.EpisodeMigrator
import app.live.ContentType
import playback.log.Logger2
import app.login.PlayListRealmHolder
import app.model2.PublishClipModel
import app.monitor.NeloLogger
import app.playlist2.PlayListMetaPrefs
import app.playlist2.PlayListStatePrefs
import app.playlist2.PlayType
import app.prefs2.MigrationPrefs
import app.realm4.RealmHelper
import app.util2.ResourceUtils
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.MigrationEpisodeVO
import com.naver.naveraudio.scheme.ChannelScheme
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema
import io.realm.RealmResults
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class RealmMigration : RealmHelper.MigrationProgressListener {
    override fun migrate(
        realm: DynamicRealm,
        oldVersion: Long,
        newVersion: Long
    ) {
        // Each call runs the branch for oldVersion, then the next version's, up to newVersion, so a
        // file several versions behind gets each step. A version with no branch makes no change.
        val schema = realm.schema
        when (oldVersion.toInt()) {
            1 -> {
                schema.get("EpisodeRO")?.apply {
                    addField("channelTypeCode", String::class.java)
                    addField("nickname", String::class.java)
                    // javaPrimitiveType adds a primitive boolean column, which Realm makes
                    // required, so existing rows get false; version 7 later makes isRegistUserId
                    // nullable.
                    addField("isRegistUserId", Boolean::class.javaPrimitiveType)
                }
                schema.get("ChannelRO")?.apply {
                    addField("linkText", String::class.java)
                }
                schema.get("EpisodeContentRO")?.apply {
                    addField("channelTypeCode", String::class.java)
                    addField("imageUrl", String::class.java)
                    addField("nickname", String::class.java)
                    addField("isRegistUserId", Boolean::class.javaPrimitiveType)
                    addField("audioId", String::class.java)
                }
            }
            2 -> {
                schema.get("EpisodeContentRO")?.apply {
                    addField("materialListJson", String::class.java)
                    addField("cast", String::class.java)
                    addField("productionTimestamp", Long::class.javaPrimitiveType)
                }
            }
            3 -> {
                val startTimestamp = System.currentTimeMillis()
                val migrationEpisodeList: MutableList<MigrationEpisodeVO> = mutableListOf()

                schema.get("EpisodeRO")?.apply {
                    // transform runs before the removals below, so progress can still be read;
                    // removing the field first would make addMigrationEpisode fail on a missing
                    // field.
                    transform { realmObject -> addMigrationEpisode(migrationEpisodeList, realmObject) }

                    removeField("progress")
                    removeField("isCpOnlyContent")
                    removeField("modifiedTimestamp")
                }

                // The episodes are saved only after transform has visited every EpisodeRO, and
                // both prefs flags are set even when the list is empty.
                EpisodeMigrator().saveEpisodes(migrationEpisodeList)
                MigrationPrefs.getInstance().isNeedLocalCommonMigration = true
                MigrationPrefs.getInstance().isMigrationTarget = true

                // The log text says version 4 because this branch moves a file from version 3 to
                // 4.
                logMigrationDone(startTimestamp, migrationEpisodeList)
            }
            4 -> {
                // Each of the three classes goes through ImageUrlMigrator, which reads a string
                // imageUrl from every object.
                schema.get("ChannelRO")?.apply {
                    transform(ImageUrlMigrator())
                }
                schema.get("EpisodeContentRO")?.apply {
                    transform(ImageUrlMigrator())
                }
                schema.get("EpisodeRO")?.apply {
                    transform(ImageUrlMigrator())
                }
            }
            5 -> {
                val cached = PlayListStatePrefs(MainApplication.getInstance()).contentsType
                // The copy happens only when the cached content type is CLIP; otherwise no
                // playlist rows are written and the snapshot meta stays as it was.
                if (cached == ContentType.CLIP) {
                    val playListRealm = PlayListRealmHolder.getRealm()
                    playListRealm.beginTransaction()
                    val playRecordResult = realm.where("EpisodePlayListRO").findAll()
                    playRecordResult.forEach { playRecord ->
                        val idx = AtomicInteger()
                        playRecord.getList("playList").forEach { episode ->
                            val obj = playListRealm.createObject(PublishClipModel::class.java)
                            try {
                                obj.index = idx.andIncrement
                                // The fields are reused: title holds the channel number, subtitle
                                // the episode number, and description is built from both, for
                                // example CH_12_EP_34 for channel 12, episode 34.
                                val channelNo = episode.getInt("channelNo").toString()
                                val episodeNo = episode.getInt("episodeNo").toString()
                                obj.title = channelNo
                                obj.subtitle = episodeNo
                                obj.description = "CH_${channelNo}_EP_$episodeNo"
                                obj.author = "clip"
                                // A null episodeTitle ends this episode's lambda early, so insertOrUpdate is
                                // not reached for that object.
                                obj.date = episode.getString("episodeTitle") ?: return@forEach
                                obj.thumbnail = episode.getString("channelName") ?: ""
                                obj.url = episode.getString("imageUrl") ?: ""
                                playListRealm.insertOrUpdate(obj)
                            } catch (tr: Exception) {
                                Logger2.error(tr)
                            }
                        }
                    }
                    // The snapshot meta is written after every record is copied and before the
                    // playlist transaction commits.
                    updateSnapshotMeta(playRecordResult)
                    playListRealm.commitTransaction()
                }
            }
            6 -> {
                schema.get("EpisodeRO")?.apply {
                    addField("isFromLive", Boolean::class.java)
                }
            }
            7 -> {
                schema.get("ChannelRO")?.apply {
                    // These columns become nullable so null can be stored in them;
                    // makeFieldsNullable skips any that are missing or already nullable.
                    makeFieldsNullable(
                        this,
                        "recentEpisodeApprovalTimestamp",
                        "modifiedTimestamp",
                        "subscribedCount",
                        "episodeCount",
                        "isSubscribed",
                        "subscribedTimestamp",
                        "clipSortType"
                    )
                }
                schema.get("EpisodeContentRO")?.apply {
                    makeFieldsNullable(
                        this,
                        "updateDate",
                        "isRegistUserId"
                    )
                }
                schema.get("EpisodeRO")?.apply {
                    makeFieldsNullable(
                        this,
                        "channelName",
                        "audioId",
                        "episodeTitle",
                        "imageUrl"
                    )
                }
            }
        }
        // Example: oldVersion 3 and newVersion 6 run the branches for 3, 4 and 5, then stop
        // because 6 + 1 is not below 6.
        if (oldVersion + 1 < newVersion) migrate(realm, oldVersion + 1, newVersion)
    }

    private fun updateSnapshotMeta(playRecordResult: RealmResults<DynamicRealmObject>) {
        val meta = PlayListMetaPrefs
        // playType is set before the checks below, so it becomes CLIP_SNAPSHOT even when no record
        // or valid index exists.
        meta.playType = PlayType.CLIP_SNAPSHOT
        // Only the first play record is used; with no records, only playType changes.
        playRecordResult.first(null)?.let { playRecord ->
            val playList = playRecord.getList("playList")
            val ctx = MainApplication.getInstance()
            val playListState = PlayListStatePrefs(ctx)
            val idx = playListState.playingIndex
            // The stored playingIndex must fall inside the list; for example, index 5 with three
            // episodes returns without writing contentId or meta.
            val curEpisode = if (playList != null && idx in 0 until playList.size) {
                playList[idx]
            } else {
                null
            } ?: return
            val imgUrl = curEpisode.getString("imageUrl")
            val channelName = curEpisode.getString("channelName")
            val channelNo = curEpisode.getInt("channelNo")
            // Uses the same CH_<channel>_EP_<episode> form as the descriptions written in the copy
            // step.
            meta.contentId = "CH_${channelNo}_EP_${curEpisode.getInt("episodeNo")}"
            // The subtitle is formatted with the episode count of the whole playlist.
            val episodeSubTitle = ResourceUtils.getFormattedString(
                R.string.format_playlist_channel_subtitle,
                playList!!.size
            )
            meta.updateMeta(
                channelName,
                episodeSubTitle,
                imgUrl,
                ChannelScheme(channelNo, null).toUriString(),
                PlayType.CLIP_SNAPSHOT
            )
        }
    }

    private fun addMigrationEpisode(migrationEpisodeVOs: MutableList<MigrationEpisodeVO>, obj: DynamicRealmObject) {
        val channelNo = obj.getInt("channelNo")
        val episodeNo = obj.getInt("episodeNo")
        val progress = obj.getInt("progress")
        val playTime = obj.getFloat("playTime")

        // Episodes with zero or negative progress are left out of the migration list.
        if (progress > 0) {
            val episodeId = TrackingIds.buildEpisodeId(channelNo, episodeNo)
            // playTime is multiplied by 1000 and truncated, so 12.5 becomes 12500.
            migrationEpisodeVOs.add(MigrationEpisodeVO(episodeId, channelNo, episodeNo, progress.toLong(), (playTime * 1000).toLong()))
        }
    }

    // A field missing from the class is skipped, and one that is already nullable too, since
    // setNullable throws for both.
    private fun makeFieldsNullable(schema: RealmObjectSchema, vararg fieldNames: String) {
        for (field in fieldNames) {
            if (schema.hasField(field) && schema.isRequired(field)) {
                schema.setNullable(field, true)
            }
        }
    }

    private fun logMigrationDone(startTimestamp: Long, migrationEpisodeVOs: List<MigrationEpisodeVO>) {
        // The elapsed time runs from the start of the version 3 branch, so it covers the
        // transform, the field removals and saving the episodes.
        val took: Long = System.currentTimeMillis() - startTimestamp
        val msg: String = String.format(Locale.getDefault(), "realm version 4 migration done. total migrationSize:%s, took:%sms", migrationEpisodeVOs.size, took)
        // The same message goes to both the remote logger and the local log.
        NeloLogger.logDebug("NELO_MIGRATION_INFO", msg)
        Logger2.info(msg)
    }
}
