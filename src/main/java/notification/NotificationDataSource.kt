/*
 * Loads pages of notification list items from the notifications API, keyed by cursor strings. Each
 * load runs only while the user is logged in and asks for 10 items. It sorts them newest first,
 * inserts date headers, passes the list and the next cursor to the paging callback, and posts
 * Loading, Idle or Failed to loadStatus. headerDates is shared by every load of one instance, so a
 * date that got a header on an earlier page gets no second header.
 */
package notification

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.audiobook.repository.LoadState
import app.login3.LoginManager2
import app.network.audioClipApi
import com.naver.naveraudio.network.api.response.MyNotificationResponse
import io.reactivex.Single
import playback.log.Logger2 as Logger
import java.util.concurrent.TimeUnit

class NotificationDataSource : PageKeyedDataSource<String, ListItem>() {
    val loadStatus = MutableLiveData<LoadState>()
    /**
     * Dates that already have a header in this source. The list is never cleared, so only a new
     * instance starts empty.
     */
    private val headerDates = mutableListOf<String>()

    /**
     * Only non-null cursors are added as query params, while limit is always sent. The Single
     * errors if no response arrives within 10 seconds.
     */
    private fun fetchNotifications(before: String? = null, after: String? = null, limit: Int): Single<MyNotificationResponse> {
        val params = mutableMapOf<String, String>().apply {
            before?.let {
                put("before", it)
            }

            after?.let {
                put("after", it)
            }
            put("limit", limit.toString())
        }
        return audioClipApi.getMyNotifications(params).timeout(10000, TimeUnit.MILLISECONDS)
    }

    // Puts a date header before each notification whose date has no header yet.
    private fun insertDateHeaders(notifications: List<MyNotificationModel>): List<ListItem> {
        if (notifications.isEmpty()) return emptyList()

        return mutableListOf<ListItem>().apply {
            val firstNoti = notifications.first()
            // The first item has no predecessor in the reduce below, so its header is checked
            // here.
            if (firstNoti.formattedDate !in headerDates) {
                add(DateHeaderModel(firstNoti.formattedDate))
                headerDates.add(firstNoti.formattedDate)
            }
            add(firstNoti)

            // The accumulator is the previous item, so a header is considered only when the date
            // changes from one item to the next. For dates A, A, B with no known headers, the
            // result is [header A, n1, n2, header B, n3]. With one item, the lambda never runs.
            notifications.reduce { acc, notiModel ->
                if (acc.formattedDate != notiModel.formattedDate) {
                    if (notiModel.formattedDate !in headerDates) {
                        add(DateHeaderModel(notiModel.formattedDate))
                        headerDates.add(notiModel.formattedDate)
                    }
                }
                add(notiModel)
                notiModel
            }
        }
    }

    private fun postLoadStatus(loadDataStatus: LoadState) {
        Logger.tag("MyNotiDataSource").debug("loadDataStatus : $loadDataStatus")
        // postValue can be called from any thread, and the subscribe callbacks here may run off
        // the main thread.
        loadStatus.postValue(loadDataStatus)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, ListItem>) {
        Logger.debug("loadAfter")
        // When logged out, nothing is fetched and the callback is never called, so loadStatus
        // keeps its last value.
        when (LoginManager2.isLoggedIn) {
            true -> {
                postLoadStatus(LoadState.Loading("more"))
                // The page key is sent as the after cursor. The response's after cursor becomes
                // the next key, and a null key ends further appends.
                fetchNotifications(null, params.key, 10).subscribe({
                    // A null notifications list becomes an empty page.
                    val notifications = insertDateHeaders(it?.notifications
                            ?.sortedByDescending { noti -> noti.timestamp } ?: emptyList())
                    callback.onResult(notifications, it.cursors?.after)
                    postLoadStatus(LoadState.Idle)
                }, {
                    Logger.error("loadAfter(), Get Notification Failed. error:$it")
                    postLoadStatus(LoadState.Failed(it))
                })
            }
            false -> {
                /*
                No-op. Not login status.
                */
            }
        }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, ListItem>) {
        Logger.debug("loadBefore")
        when (LoginManager2.isLoggedIn) {
            true -> {
                postLoadStatus(LoadState.Loading("more"))
                // This mirrors loadAfter, using the before cursor for both the request and the
                // next key.
                fetchNotifications(params.key, null, 10).subscribe({
                    val notifications = insertDateHeaders(it?.notifications
                            ?.sortedByDescending { noti -> noti.timestamp } ?: emptyList())
                    callback.onResult(notifications, it.cursors?.before)
                    postLoadStatus(LoadState.Idle)
                }, {
                    Logger.error("loadBefore(), Get Notification Failed. error:$it")
                    postLoadStatus(LoadState.Failed(it))
                })
            }
            false -> {
                /*
                No-op. Not login status.
                 */
            }
        }
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, ListItem>) {
        Logger.debug("loadInitial")
        when (LoginManager2.isLoggedIn) {
            true -> {
                postLoadStatus(LoadState.Loading("init"))
                fetchNotifications(null, null, 10).subscribe({
                    val notifications = insertDateHeaders(it?.notifications
                            ?.sortedByDescending { noti -> noti.timestamp } ?: emptyList())
                    // Both cursors are passed so the list can later page in either direction.
                    callback.onResult(notifications,
                            it.cursors?.before,
                            it.cursors?.after)

                    when {
                        // An empty first page posts Failed with no throwable, while empty later
                        // pages post Idle.
                        notifications.isNotEmpty() -> postLoadStatus(LoadState.Idle)
                        else -> postLoadStatus(LoadState.Failed())
                    }
                }, {
                    Logger.error("loadInitial(), Get Notification Failed. error:$it")
                    postLoadStatus(LoadState.Failed(it))
                })
            }
            false -> {
                /*
                No-op. Not login status.
                */
            }
        }
    }

    companion object
}
