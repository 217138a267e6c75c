/*
 * Reads and writes audiobook-level AudiobookRO rows in CommonAudiobookRealm, keyed by audiobookId.
 * getAudiobook converts a row into an AudiobookVO through toAudiobookVO. saveAudiobook copies a VO
 * onto a row through applyAudiobookVO. The write methods create the row when it is missing, so
 * saving and updating need no earlier insert.
 */
package app.audiobook.db

import app.audiobook.realm.AudiobookRO
import app.audiobook.realm.applyAudiobookVO
import app.audiobook.realm.toAudiobookVO
import app.database.RealmTaskRunner
import audiobook.realm.CommonAudiobookRealm
import com.naver.naveraudio.legacy.vo.AudiobookVO

/**
 * 오디오북 공통 저장소 제어용 DAO
 */
class AudiobookDao : RealmTaskRunner() {

    /**
     * Realm 객체를 AudiobookVO 로 변환하여 반환한다.
     */
    fun getAudiobook(audiobookId: String): AudiobookVO? = readValue(realmProvider = CommonAudiobookRealm) { realm ->
        realm.where(AudiobookRO::class.java).equalTo("audiobookId", audiobookId).findFirst()?.toAudiobookVO(realm)
    }

    /**
     * A missing audiobook gives 0, not null; null appears only if readValue itself yields null.
     */
    fun getChapterCount(audiobookId: String): Int? = readValue(realmProvider = CommonAudiobookRealm) { realm ->
        realm.where(AudiobookRO::class.java).equalTo("audiobookId", audiobookId).findFirst()?.chapterCount ?: 0
    }

    /**
     * This is an upsert keyed by audiobookVO.audiobookId; applyAudiobookVO then overwrites the row
     * from the VO.
     */
    fun saveAudiobook(audiobookVO: AudiobookVO) {
        runInTransaction(realmProvider = CommonAudiobookRealm) { realm ->
            val audiobookRO = realm.where(AudiobookRO::class.java).equalTo("audiobookId", audiobookVO.audiobookId)
                .findFirst() ?: realm.createObject(AudiobookRO::class.java, audiobookVO.audiobookId)
            audiobookRO!!.applyAudiobookVO(audiobookVO)
        }
    }

    /**
     * 오디오북 정보가 없으면 생성한 후 값을 갱신한다.
     * @param audiobookId
     */
    fun updateStatus(audiobookId: String, status: Int) {
        runInTransaction(realmProvider = CommonAudiobookRealm) { realm ->
            val audiobook = realm.where(AudiobookRO::class.java).equalTo("audiobookId", audiobookId)
                .findFirst() ?: realm.createObject(AudiobookRO::class.java, audiobookId)
            // The status value is stored in chapterCount, so getChapterCount returns whatever
            // status was last written here.
            audiobook.chapterCount = status
        }
    }

    companion object
}
