/*
 * ArrayList-backed EpisodeListModel that matches episodes by channel and episode number rather
 * than object equality, and returns null instead of throwing for out-of-range reads.
 */
package app.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListModelImpl implements EpisodeListModel {
    private final List<LocalEpisodeVO> episodes = new ArrayList<>();

    @Override
    public final int indexOf(@Nullable LocalEpisodeVO episodeVO) {
        // A null episode has no match and gives -1, the same result as not found.
        if (episodeVO == null) {
            return -1;
        }
        int channelNo = episodeVO.getChannelNo();
        int episodeNo = episodeVO.getEpisodeNo();
        return indexOfEpisode(channelNo, episodeNo);
    }

    @Override
    public int indexOfEpisode(int channelNo, int episodeNo) {
        int cursor = -1;
        // Linear scan that stops at the first match, so with duplicates the lowest index wins; for
        // example, channel 7 episode 2 stored at indexes 1 and 4 gives 1.
        for (int i = 0, loopTo = episodes.size() - 1; i <= loopTo; i++) {
            LocalEpisodeVO data = episodes.get(i);
            if (data.getChannelNo() == channelNo && data.getEpisodeNo() == episodeNo) {
                cursor = i;
                break;
            }
        }
        return cursor;
    }

    @Override
    public int size() {
        return episodes.size();
    }

    @Override
    public void addAll(@NonNull List<LocalEpisodeVO> items) {
        episodes.addAll(items);
    }

    @Nullable
    @Override
    public LocalEpisodeVO getItem(int position) {
        // A negative or past-the-end position yields null, so callers must check the result.
        if (isOutOfRange(position)) {
            return null;
        }
        return episodes.get(position);
    }

    @Override
    public void replaceAll(@NonNull List<LocalEpisodeVO> items) {
        // Copies the elements in, so later changes to the caller's list do not reach this model.
        episodes.clear();
        episodes.addAll(items);
    }

    private boolean isOutOfRange(int position) {
        return position < 0 || position >= episodes.size();
    }
}
