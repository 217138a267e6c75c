/*
 * Fetches the signed-in user's play records for episodes and audiobook chapters from the AudioClip
 * API. loadBulk and loadChapterBulk are suspend calls that join ids with commas and await the Rx
 * response. syncEpisodes is callback based: it fetches on the io scheduler, delivers on the main
 * thread, and merges server records into the local episodes through EpisodeSyncSubscriber. When
 * the manager is built with a CompositeDisposable, each syncEpisodes subscription is added to it
 * so the owner can dispose it.
 */
package playhistory

import app.analytics.TrackingIds
import app.ext.mergeEpisodeRecords
import app.login3.LoginManager2
import app.network.ApiDisposableObserver
import app.network.getAudioClipApi
import app.util3.StringUtils
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.UserChapterRecord
import com.naver.naveraudio.network.api.response.UserEpisodeInfo
import com.naver.naveraudio.network.api.response.UserEpisodeRecord
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await
import java.util.concurrent.TimeUnit

class PlayRecordManager() {

    /**
     * Null when the no-argument constructor is used; syncEpisodes subscriptions are then added to
     * no container.
     */
    private var disposables: CompositeDisposable? = null

    constructor(disposables: CompositeDisposable) : this() {
        this.disposables = disposables
    }

    private fun isAudiobookChapterSyncTarget(
        localAudiobookChapterVO: LocalAudiobookChapterVO,
        userChapterRecord: UserChapterRecord
    ): Boolean {
        // True only when the ids match and the local timestamp is strictly older than the
        // server's, so equal timestamps do not count as a sync target.
        return StringUtils.isEqual(localAudiobookChapterVO.contentsId, userChapterRecord.contentsId)
            && localAudiobookChapterVO.playRecordTimestamp < userChapterRecord.timestamp
    }

    /**
     * Returns an empty list without a network call when logged out or given no ids. The empty
     * check also keeps reduce from throwing on an empty list. For example, ids [a, b, c] are sent
     * as "a,b,c".
     */
    suspend fun loadBulk(ids: List<String>): List<UserEpisodeRecord> {
        if (!LoginManager2.isLoggedIn) {
            return emptyList()
        }
        if (ids.isEmpty()) {
            return emptyList()
        }
        return getAudioClipApi()
            .getUserEpisodeInfo(ids.reduce { acc, s -> "$acc,$s" })
            .await()
            .episodes
    }

    suspend fun loadChapterBulk(ids: List<String>): List<UserChapterRecord> {
        if (!LoginManager2.isLoggedIn) {
            return emptyList()
        }
        if (ids.isEmpty()) {
            return emptyList()
        }
        // Unlike loadBulk, a null userChapterRecords in the response becomes an empty list.
        return getAudioClipApi()
            .getUserChaptersInfo(ids.reduce { acc, s -> "$acc,$s" })
            .await()
            .userChapterRecords
            ?: emptyList()
    }

    fun syncEpisodes(localEpisodes: List<LocalEpisodeVO>, onSyncListener: SyncListener<LocalEpisodeVO>) {
        // Reports onSyncFailed synchronously when logged out, without calling the API.
        if (!LoginManager2.isLoggedIn) {
            onSyncListener.onSyncFailed()
            return
        }

        val contentsIds = TrackingIds.joinContentsIds(localEpisodes)
        getAudioClipApi()
            .getUserEpisodeInfo(contentsIds)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(30 * 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeWith(EpisodeSyncSubscriber(onSyncListener, localEpisodes))
            .also { disposables?.add(it) }
    }

    class EpisodeSyncSubscriber(
        private val listener: SyncListener<LocalEpisodeVO>,
        private val localEpisodes: List<LocalEpisodeVO>
    ) : ApiDisposableObserver<UserEpisodeInfo>() {
        override fun onFailure(error: ApiError) {
            listener.onSyncFailed()
        }

        override fun onResponse(userEpisodeInfo: UserEpisodeInfo) {
            val bulkEpisodeInfo = userEpisodeInfo.episodes
            // Merges the server records into the local episode list and hands the merged list to
            // the listener.
            listener.onSyncResult(localEpisodes.mergeEpisodeRecords(bulkEpisodeInfo))
        }
    }
}
