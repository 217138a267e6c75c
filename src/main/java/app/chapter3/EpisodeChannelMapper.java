/*
 * Stamps a channel name onto each server episode, then converts the list into local episodes
 * through the play-record controller, blocking until the conversion finishes. An empty or null
 * channel name leaves the episodes untouched.
 */
package app.chapter3;

import android.text.TextUtils;

import com.naver.naveraudio.legacy.vo.EpisodeVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import app.util2.CollectionUtils;

import java.util.List;

import app.live.ModelProviderManager;

import app.playrecord.PlayRecordController;

import io.reactivex.functions.Function;

/**
 * 将频道名称套用到各集数后,转为本地集数
 */
public class EpisodeChannelMapper implements Function<List<EpisodeVO>, List<LocalEpisodeVO>> {

    /**
     * Looked up once when the mapper is constructed and shared by every apply call.
     */
    private final PlayRecordController service = ModelProviderManager.INSTANCE.getModel(PlayRecordController.class);
    private final String channelName;

    public EpisodeChannelMapper(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public List<LocalEpisodeVO> apply(List<EpisodeVO> episodeVOs) throws Exception {
        // A null or empty list fails the stream with IllegalStateException instead of emitting an
        // empty result.
        if (CollectionUtils.isNullOrEmpty(episodeVOs)) {
            throw new IllegalStateException("episodeVOs == empty");
        }
        if (!TextUtils.isEmpty(channelName)) {
            for (EpisodeVO episodeVO : episodeVOs) {
                episodeVO.setChannelName(channelName);
            }
        }
        return service.toLocalEpisodes(episodeVOs).blockingGet();
    }
}
