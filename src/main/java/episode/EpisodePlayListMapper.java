/*
 * Builds a play list object from a channel's stored episodes. Each episode is mapped through
 * LocalEpisodeMapper, and only those that map to a non-null value are kept. The result is always a
 * new play list with a non-null list, which is empty when the channel has no episodes.
 */
package episode;

import com.naver.naveraudio.legacy.vo.EpisodePlayListVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import java.util.ArrayList;
import java.util.List;

import app.episode.LocalEpisodeMapper;
import data.model.ChannelEpisodes;
import data.model.Episode;
import io.realm.Realm;

/**
 * A stored episode play list (Realm) as the play list model; deleted episodes are left out.
 */
public final class EpisodePlayListMapper {
    private EpisodePlayListMapper() {
    }

    public static EpisodePlayListVO toEpisodePlayList(Realm realm, ChannelEpisodes channelEpisodes) {
        List<LocalEpisodeVO> playList = new ArrayList<>();
        List<Episode> episodes = channelEpisodes.getEpisodes();
        // A null episode list gives an empty play list rather than a null one.
        if (episodes != null) {
            for (Episode episode : episodes) {
                LocalEpisodeVO vo = LocalEpisodeMapper.toLocalEpisodeVO(realm, episode);
                // Episodes that map to null are skipped, so the play list can be shorter than the
                // stored list; the remaining episodes keep their order.
                if (vo != null) {
                    playList.add(vo);
                }
            }
        }
        EpisodePlayListVO playListVO = new EpisodePlayListVO();
        playListVO.setPlayList(playList);
        return playListVO;
    }
}
