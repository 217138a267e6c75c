/*
 * Stores playback state for each content (position, completion and last-played time) as Realm
 * records keyed by contentsId, plus named sync-fail lists that link to those records. Writes run
 * inside runInTransaction and reads inside readValue, each given an initializer object;
 * loadAllRecords uses ExtraInitializer and every other entry point uses LegacyInitializer. Most
 * writers go through getOrCreateRecord, so saving for an unseen content id first creates its
 * record with group and member ids. Most reads map stored records to VOs with
 * toUserPlayRecordDataVO, while convertRecords fills the caller's own VOs in place.
 */
package app.playrecord3

import app.database.RealmTaskRunner
import app.initializer.ExtraInitializer
import app.initializer.LegacyInitializer
import app.playrecord2.PlayRecordRO
import app.playrecord2.PlayRecordSyncFailListRO
import app.playrecord2.copyFromRecordable
import app.playrecord2.toUserPlayRecordDataVO
import app.playrecord2.toUserPlayRecordDataVOList
import app.playrecord2.updatePlayPositionAndTime
import app.playrecord2.updatePlayRecord
import app.util2.CollectionUtils
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.SyncFailListType
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.PlayRecordIdProvider
import com.naver.naveraudio.legacy.vo.RecordableVO
import com.naver.naveraudio.legacy.vo.UserPlayRecordDataVO
import io.realm.Realm
import io.realm.Sort
import java.util.Collections

class PlayRecordRepository : RealmTaskRunner() {

    companion object

    /**
     * Looks up the record by contentsId. When createIfNotExist is true and none exists, it creates
     * one with contentsId as the primary key and copies groupId and memberId. With false it is a
     * pure lookup and may return null. Creating needs an open write transaction, so every caller
     * passing true runs inside runInTransaction.
     */
    private fun Realm.getOrCreateRecord(playRecordId: PlayRecordIdProvider, createIfNotExist: Boolean): PlayRecordRO? {
        var record = where(PlayRecordRO::class.java)
            .equalTo("contentsId", playRecordId.contentsId)
            .findFirst()

        if (createIfNotExist && record == null) {
            record = createObject(PlayRecordRO::class.java, playRecordId.contentsId).apply {
                groupId = playRecordId.groupId
                memberId = playRecordId.memberId
            }
        }
        return record
    }

    /**
     * Writes position and time for one content in its own transaction, creating the record if it
     * is absent.
     */
    private fun savePositionInTransaction(playRecord: PlayRecordIdProvider, playPosition: Long, timestamp: Long) =
        runInTransaction(LegacyInitializer) { realm ->
            realm.getOrCreateRecord(playRecord, true)?.updatePlayPositionAndTime(playPosition, timestamp)
        }

    /**
     * Same shape as savePositionInTransaction but also sets completion; the played time written is
     * read from the clock inside the transaction rather than taken from timestamp.
     */
    private fun savePlayedStateInTransaction(playRecord: PlayRecordIdProvider, playPosition: Long, complete: Boolean, timestamp: Long) =
        runInTransaction(LegacyInitializer) { realm ->
            realm.getOrCreateRecord(playRecord, true)?.updatePlayRecord(playPosition, complete, System.currentTimeMillis())
        }

    enum class RecordType {
        EPISODE,
        CHAPTER
    }

    // Copies the stored play state into each given VO and returns the same VO objects.
    private fun convertRecords(playRecordVOS: List<RecordableVO>, type: RecordType): List<Any>? {
        return readValue(LegacyInitializer) { realm ->
            mutableListOf<Any>().apply {
                // Walks the caller's VOs in order and adds each one whether or not a record
                // exists, so the output has the same size as the input and VOs without a record
                // keep their own values.
                Collections.unmodifiableList(playRecordVOS).forEach { vo ->
                    realm.getOrCreateRecord(vo, false)?.run {
                        vo.playPosition = playPosition
                        vo.isComplete = isComplete
                        vo.playedTimeStamp = playedTimeStamp
                    }
                    add(vo)
                }
            }
        }
    }

    /**
     * Deletes every PlayRecordRO; the sync-fail list objects themselves are not deleted here.
     */
    fun clearRecords() = runInTransaction(LegacyInitializer) { realm ->
        realm.delete(PlayRecordRO::class.java)
    }

    fun loadAllRecords(): List<RecordableVO> = readValue(ExtraInitializer) { realm ->
        val roList = realm.where(PlayRecordRO::class.java).findAll()
        // An empty result returns an empty list, and a null from readValue is also turned into an
        // empty list by the elvis below.
        if (CollectionUtils.isNullOrEmpty(roList)) return@readValue emptyList()
        roList.toUserPlayRecordDataVOList()
    } ?: emptyList()

    /**
     * Newest first by playedTimeStamp; for example, timestamps 300, 100 and 200 come back as 300,
     * 200, 100.
     */
    fun loadGroupRecords(groupId: String): List<RecordableVO>? = readValue(LegacyInitializer) { realm ->
        realm.where(PlayRecordRO::class.java)
            .equalTo("groupId", groupId)
            .sort("playedTimeStamp", Sort.DESCENDING)
            .findAll()?.map { ro ->
                ro.toUserPlayRecordDataVO()
            }
    }

    /**
     * Returns null when no list exists for that listId.
     */
    fun loadSyncFailRecords(syncFailListType: SyncFailListType): List<RecordableVO>? = readValue(LegacyInitializer) { realm ->
        realm.where(PlayRecordSyncFailListRO::class.java)
            .equalTo("listId", syncFailListType.listId)
            .findFirst()?.userSyncDataFailList?.toUserPlayRecordDataVOList()
    }

    fun loadEpisodes(playRecordVOS: List<RecordableVO>): List<LocalEpisodeVO> =
        convertRecords(playRecordVOS, RecordType.EPISODE) as List<LocalEpisodeVO>

    fun loadChapters(playRecordVOS: List<RecordableVO>): MutableList<LocalAudiobookChapterVO> =
        convertRecords(playRecordVOS, RecordType.CHAPTER) as MutableList<LocalAudiobookChapterVO>

    fun loadRecordByContents(contentKey: String): RecordableVO? = readValue(LegacyInitializer) { realm ->
        realm.where(PlayRecordRO::class.java)
            .equalTo("contentsId", contentKey)
            .findFirst()?.toUserPlayRecordDataVO()
    }

    /**
     * Null or empty input returns before anything is written. Each VO becomes a fresh unmanaged
     * PlayRecordRO, and insertOrUpdate then overwrites any stored record with the same contentsId
     * instead of failing on the duplicate key.
     */
    fun insertRecords(recordableVOS: List<RecordableVO>) = runInTransaction(LegacyInitializer) { realm ->
        if (CollectionUtils.isNullOrEmpty(recordableVOS)) return@runInTransaction

        realm.insertOrUpdate(
            mutableListOf<PlayRecordRO>().apply {
                recordableVOS.forEach { vo ->
                    add(
                        PlayRecordRO().apply {
                            contentsId = vo.contentsId
                            copyFromRecordable(vo)
                        }
                    )
                }
            }
        )
    }

    /**
     * Unlike insertRecords, this updates existing records field by field through updatePlayRecord,
     * using each VO's own timestamp, and creates any missing records.
     */
    fun updateRecords(localRecordableVOs: List<RecordableVO>) = runInTransaction(LegacyInitializer) { realm ->
        localRecordableVOs.forEach { vo ->
            realm.getOrCreateRecord(vo, true)?.updatePlayRecord(vo.playPosition, vo.isComplete, vo.playedTimeStamp)
        }
    }

    fun savePosition(playRecord: PlayRecordIdProvider, playPosition: Long, timestamp: Long) {
        savePositionInTransaction(playRecord, playPosition, timestamp)
    }

    fun savePlayedState(playRecord: PlayRecordIdProvider, playPosition: Long, complete: Boolean) {
        savePlayedStateInTransaction(playRecord, playPosition, complete, System.currentTimeMillis())
    }

    /**
     * Always targets the SYNC list and creates it if missing. The record is fetched or created
     * before the null check on the list, so it exists even when the method returns early. A record
     * already in the list keeps its playedTimeStamp; a new one gets the current time and is
     * appended, so this path adds each content at most once.
     */
    fun addToSyncFailList(playRecord: PlayRecordIdProvider, playPosition: Long, complete: Boolean) = runInTransaction(LegacyInitializer) { realm ->
        val userSyncDataFailList = realm.where(PlayRecordSyncFailListRO::class.java)
            .equalTo("listId", SyncFailListType.SYNC.listId)
            .findFirst() ?: realm.createObject(PlayRecordSyncFailListRO::class.java, SyncFailListType.SYNC.listId)

        val syncFailList = userSyncDataFailList?.userSyncDataFailList

        val match = realm.getOrCreateRecord(playRecord, true)
        if (syncFailList == null) return@runInTransaction

        if (syncFailList.contains(match)) {
            match?.playPosition = playPosition
            match?.isComplete = complete
        } else {
            match?.playPosition = playPosition
            match?.isComplete = complete
            match?.playedTimeStamp = System.currentTimeMillis()
            syncFailList.add(match)
        }
    }

    fun removeFromSyncFailList(subList: List<RecordableVO>, syncFailListType: SyncFailListType) = runInTransaction(LegacyInitializer) {
        val userSyncDataFailList = it.where(PlayRecordSyncFailListRO::class.java)
            .equalTo("listId", syncFailListType.listId)
            .findFirst() ?: return@runInTransaction

        val syncFailList = userSyncDataFailList.userSyncDataFailList ?: return@runInTransaction

        // Builds a map from contentsId to entry for the current list, then removes the stored
        // record for each VO whose id appears in it. VOs that are not in the list are skipped and
        // no records are created.
        syncFailList.associateBy({ it.contentsId }, { it }).let { contentMap ->
            subList.forEach { vo ->
                val match = it.getOrCreateRecord(vo, false)
                if (contentMap.containsKey(vo.contentsId)) {
                    syncFailList.remove(match)
                }
            }
        }
    }

    /**
     * Clears the list and refills it in input order, creating or overwriting each record from its
     * VO. Records dropped from the list stay in the database because clearing only unlinks them.
     */
    fun replaceSyncFailList(recordableVOList: List<RecordableVO>, syncFailListType: SyncFailListType) = runInTransaction(LegacyInitializer) {
        var userSyncDataFailList = it.where(PlayRecordSyncFailListRO::class.java)
            .equalTo("listId", syncFailListType.listId)
            .findFirst()

        if (userSyncDataFailList == null) {
            userSyncDataFailList = it.createObject(PlayRecordSyncFailListRO::class.java, syncFailListType.listId)
        }

        // The list is cleared before the loop, so an empty input leaves an empty list.
        userSyncDataFailList?.userSyncDataFailList?.run {
            clear()
            recordableVOList.forEach { vo ->
                val match = it.getOrCreateRecord(vo, true)
                if (match != null) {
                    match.copyFromRecordable(vo)
                    add(match)
                }
            }
        }
    }
}
