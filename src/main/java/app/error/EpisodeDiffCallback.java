/*
 * DiffUtil item callback for episodes. Identity is LocalEpisodeVO.equals, and two equal episodes
 * count as unchanged only when play position, download state, progress and duration, and the new
 * and complete flags all match. DiffUtil calls areContentsTheSame only after areItemsTheSame
 * returns true.
 */
package app.error;

import androidx.recyclerview.widget.DiffUtil;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

public class EpisodeDiffCallback extends DiffUtil.ItemCallback<LocalEpisodeVO> {

    private boolean isDownloadStateSame(LocalEpisodeVO oldItem, LocalEpisodeVO newItem) {
        return oldItem.getDownloadState() == newItem.getDownloadState() &&
                oldItem.getDownloadFileProgress() == newItem.getDownloadFileProgress() &&
                oldItem.getDownloadFileDuration() == newItem.getDownloadFileDuration();
    }

    private boolean isFlagsSame(LocalEpisodeVO oldItem, LocalEpisodeVO newItem) {
        return oldItem.isNew() == newItem.isNew() &&
                oldItem.isComplete() == newItem.isComplete();
    }

    private boolean isPositionSame(LocalEpisodeVO oldItem, LocalEpisodeVO newItem) {
        return oldItem.getPlayPosition() == newItem.getPlayPosition();
    }

    @Override
    public boolean areItemsTheSame(LocalEpisodeVO oldItem, LocalEpisodeVO newItem) {
        // Whatever LocalEpisodeVO.equals compares decides whether DiffUtil treats a row as the
        // same item.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(LocalEpisodeVO oldItem, LocalEpisodeVO newItem) {
        return isPositionSame(oldItem, newItem) &&
                isDownloadStateSame(oldItem, newItem) &&
                isFlagsSame(oldItem, newItem);
    }
}
