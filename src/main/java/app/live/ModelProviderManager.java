package app.live;

import androidx.annotation.NonNull;

import app.audiobook.download.AudiobookDownloadRepository;
import app.audiobook.download.ChapterCacheHolder;
import app.audiobook.download.ChapterSortHolder;
import app.playrecord.ChannelRecordController;
import app.playrecord.PlayHistoryController;
import app.playrecord.PlayRecordController;
import app.playrecord.PlayRecordHolder;
import app.playrecord.SyncFailListController;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 모델 클래스별로 인스턴스를 하나씩 생성해 보관한다.
 */
@Deprecated
public enum ModelProviderManager {
    /**
     * The single enum instance holds one model per class for the whole process.
     */
    INSTANCE;

    private final ConcurrentHashMap<Class<? extends BaseModel>, BaseModel> models;

    ModelProviderManager() {
        this.models = new ConcurrentHashMap<>();
    }

    @NonNull
    public <T extends BaseModel> T getModel(final Class<T> kClass) {
        BaseModel model;
        // A null class throws NullPointerException here, since ConcurrentHashMap rejects null
        // keys.
        if ((model = models.get(kClass)) != null) {
            return (T) model;
        } else if (kClass.equals(ChannelRecordController.class)) {
            model = new ChannelRecordController();
        } else if (kClass.equals(ModelActions.class)) {
            model = new ModelActions();
        } else if (kClass.equals(PlayHistoryController.class)) {
            model = new PlayHistoryController();
        } else if (kClass.equals(PlayRecordHolder.class)) {
            model = new PlayRecordHolder();
        } else if (kClass.equals(PlayRecordController.class)) {
            model = new PlayRecordController();
        } else if (kClass.equals(SyncFailListController.class)) {
            model = new SyncFailListController();
        } else if (kClass.equals(AudiobookDownloadRepository.class)) {
            model = new AudiobookDownloadRepository();
        } else if (kClass.equals(ChapterSortHolder.class)) {
            model = new ChapterSortHolder();
        } else if (kClass.equals(ChapterCacheHolder.class)) {
            model = new ChapterCacheHolder();
        } else {
            // ModelNotFoundError is an Error, so callers that catch Exception will not see it.
            throw new ModelNotFoundError(kClass.getSimpleName() + " is not found ModelProviderManager");
        }
        models.put(kClass, model);
        return (T) model;
    }

    public class ModelNotFoundError extends NoClassDefFoundError {
        ModelNotFoundError(final String message) {
            super(message);
        }
    }
}
