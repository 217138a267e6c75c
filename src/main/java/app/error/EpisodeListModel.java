/*
 * Index-based episode store offering lookup by object or by channel and episode numbers, size,
 * append, whole-list replacement and a nullable getItem.
 */
package app.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import java.util.List;

public interface EpisodeListModel {
    int indexOf(@Nullable LocalEpisodeVO episodeVO);

    int indexOfEpisode(int channelNo, int episodeNo);

    int size();

    void addAll(@NonNull List<LocalEpisodeVO> items);

    @Nullable
    LocalEpisodeVO getItem(int position);

    void replaceAll(@NonNull List<LocalEpisodeVO> items);
}
