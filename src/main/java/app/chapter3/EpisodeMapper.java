/*
 * Converts a list of server episodes into local episodes through the play-record controller,
 * blocking on its result; unlike the channel mapper it sets no channel name.
 */
package app.chapter3;

import com.naver.naveraudio.legacy.vo.EpisodeVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import app.util2.CollectionUtils;

import java.util.List;

import app.live.ModelProviderManager;

import app.playrecord.PlayRecordController;

import io.reactivex.functions.Function;

public class EpisodeMapper implements Function<List<EpisodeVO>, List<LocalEpisodeVO>> {

    private final PlayRecordController service = ModelProviderManager.INSTANCE.getModel(PlayRecordController.class);

    @Override
    public List<LocalEpisodeVO> apply(List<EpisodeVO> episodeVOs) throws Exception {
        // Null or empty input errors the stream rather than emitting an empty list.
        if (CollectionUtils.isNullOrEmpty(episodeVOs)) {
            throw new IllegalStateException("episodeVOs == empty");
        }
        return service.toLocalEpisodes(episodeVOs).blockingGet();
    }
}
