/*
 * Builds one model per supported class on first request and caches it for the whole process. The
 * when block lists every buildable class; any other class raises ModelNotFoundError.
 */
package app.live

import app.audiobook.download.AudiobookDownloadRepository
import app.audiobook.download.ChapterCacheHolder
import app.audiobook.download.ChapterSortHolder
import app.playrecord.ChannelRecordController
import app.playrecord.PlayHistoryController
import app.playrecord.PlayRecordController
import app.playrecord.PlayRecordHolder
import app.playrecord.SyncFailListController
import java.util.concurrent.ConcurrentHashMap

/**
 * 모델 클래스별로 인스턴스를 하나씩 생성해 보관한다.
 */
@Deprecated("")
object ModelProviderManager {

    /**
     * The object itself, for callers that name it as the enum's single instance. The one
     * instance holds one model per class for the whole process.
     */
    val INSTANCE: ModelProviderManager
        get() = this

    /**
     * Values go in only through putIfAbsent, so a class keeps the first model stored for it for
     * the life of the process.
     */
    private val models = ConcurrentHashMap<Class<out BaseModel>, BaseModel>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseModel> getModel(kClass: Class<T>): T {
        // A cached model returns at once, with no construction.
        models[kClass]?.let { return it as T }
        val model: BaseModel = when (kClass) {
            ChannelRecordController::class.java -> ChannelRecordController()
            ModelActions::class.java -> ModelActions()
            PlayHistoryController::class.java -> PlayHistoryController()
            PlayRecordHolder::class.java -> PlayRecordHolder()
            PlayRecordController::class.java -> PlayRecordController()
            SyncFailListController::class.java -> SyncFailListController()
            AudiobookDownloadRepository::class.java -> AudiobookDownloadRepository()
            ChapterSortHolder::class.java -> ChapterSortHolder()
            ChapterCacheHolder::class.java -> ChapterCacheHolder()
            else -> throw ModelNotFoundError(kClass.simpleName + " is not found ModelProviderManager")
        }
        // Two threads missing the cache together may each build a model; putIfAbsent keeps the
        // first one stored, both callers get that one, and the other is dropped.
        return (models.putIfAbsent(kClass, model) ?: model) as T
    }

    /** Same as [getModel]. */
    @JvmStatic
    fun <T : BaseModel> get(kClass: Class<T>): T = getModel(kClass)

    /**
     * An Error, not an Exception, so a catch of Exception does not stop it.
     */
    class ModelNotFoundError internal constructor(message: String) : NoClassDefFoundError(message)
}
