/*
 * Actions a play-history list can request from its presenter: item selection, play, download,
 * detail taps and ready or detached hooks, plus queries about the playing state and bind and data
 * callbacks.
 */
package app.error;

import android.view.View;

import androidx.annotation.NonNull;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import app.ui.base.CategoryEventDelegate;
import io.reactivex.Completable;
import data.model.EpisodeKey;
import like.Likable;
import app.playcount.ValueListener;

public interface PlayHistoryView extends CategoryEventDelegate {
    void onItemSelected(View view, LocalEpisodeVO item, int position);

    void onBindPlaybackItem(@NonNull EpisodeKey key, @NonNull Likable item);

    /**
     * PlayHistoryPresenter answers true only for its current episode while playback is active.
     */
    boolean isCurrentlyPlaying(LocalEpisodeVO episodeVO);

    void onDetached();

    void playOrDownload(View view, LocalEpisodeVO item, int position);

    boolean isPlaying();

    void onReady();

    void onDataReceived(String target, ValueListener listener);

    Completable prepareDownload(LocalEpisodeVO episodeVO, int position);

    void onDetailClicked(View view, LocalEpisodeVO episodeVO, int position);

    void downloadEpisode(View view, LocalEpisodeVO episodeVO, int position);
}
