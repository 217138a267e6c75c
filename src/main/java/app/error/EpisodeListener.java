/*
 * Callbacks a presenter uses to push changes to its list view; all three are marked for the main
 * thread.
 */
package app.error;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

public interface EpisodeListener {
    @MainThread
    void onItemChanged(int position);

    @MainThread
    void onDataSetChanged();

    @MainThread
    void onCurrentEpisodeChanged(@Nullable LocalEpisodeVO episodeVO);
}
