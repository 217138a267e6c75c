package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.popup.bookmark.BookmarkModel;

/**
 * 북마크 변경 이벤트: a bookmark was added, edited or deleted. The model holds the bookmark as it is
 * now (as it was, for a deletion).
 */
public class BookmarkEvent {

    @Nullable
    private final BookmarkModel model;
    @NonNull
    private final BookmarkEventType type;

    public BookmarkEvent(@Nullable BookmarkModel model, @NonNull BookmarkEventType type) {
        this.model = model;
        this.type = type;
    }

    @Nullable
    public BookmarkModel getModel() {
        return model;
    }

    @NonNull
    public BookmarkEventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "BookmarkEvent{" +
                "model=" + model +
                ", type=" + type +
                '}';
    }
}
