/*
 * Reconciles local episodes with the signed-in user's server play records inside an RxJava chain.
 * apply emits the input unchanged when it is empty, the user is logged out or the device is
 * offline. Otherwise it requests records for all contents IDs in one call. In the map step,
 * mergeEpisodeInfo indexes those records by contents ID, overwrites stale local fields and saves
 * the whole list with a blocking call before emitting it.
 */
package app.chapter3;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.network.api.response.UserEpisodeInfo;
import com.naver.naveraudio.network.api.response.UserEpisodeRecord;

import app.network.NaverApisKt;
import app.network.NetworkMonitor;

import app.util2.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.StringUtils;

import app.analytics.TrackingIds;

import app.live.ModelProviderManager;

import app.login3.LoginManager2;

import app.playrecord.PlayRecordController;

import io.reactivex.functions.Function;

/**
 * 以伺服器端的播放纪录更新本地集数,并存回本地
 */
public class EpisodeSyncMapper implements Function<List<LocalEpisodeVO>, SingleSource<List<LocalEpisodeVO>>> {

    /**
     * 是否需要更新播放纪录
     */
    private boolean needsPlayRecordUpdate(LocalEpisodeVO localEpisode, UserEpisodeRecord episodeRecord) {
        // Both conditions must hold, and an equal timestamp counts as current: local 1000 with
        // server 1000 gives false, while local 900 with server 1000 gives true.
        boolean isSameContentsId = StringUtils.isEqual(localEpisode.getContentsId(), episodeRecord.getContentsId());
        boolean isLocalRecordOutdated = localEpisode.getPlayRecordTimestamp() < episodeRecord.getTimestamp();
        return isSameContentsId && isLocalRecordOutdated;
    }

    private boolean isNewEpisodeRecord(UserEpisodeRecord episodeRecord) {
        // A zero server timestamp marks an episode with no recorded playback; only then is the new
        // flag copied on its own.
        return episodeRecord.getTimestamp() == 0 && episodeRecord.isNew();
    }

    private List mergeEpisodeInfo(List<LocalEpisodeVO> episodeVOs, UserEpisodeInfo userEpisodeInfo) throws Exception {
        Map<String, UserEpisodeRecord> episodeVOMap = new HashMap<>();
        for (UserEpisodeRecord episodeRecord : userEpisodeInfo.getEpisodes()) {
            // If two records share a contents ID, the later one replaces the earlier in the map.
            episodeVOMap.put(episodeRecord.getContentsId(), episodeRecord);
        }

        for (LocalEpisodeVO localEpisodeVO : episodeVOs) {
            UserEpisodeRecord episodeRecord = episodeVOMap.get(localEpisodeVO.getContentsId());
            if (episodeRecord == null) {
                // Episodes without a server record keep their values but are still saved below.
                continue;
            }
            /* 伺服器端尚未播放过的新集数,同步 new 状态 */
            if (isNewEpisodeRecord(episodeRecord)) {
                localEpisodeVO.setNew(episodeRecord.isNew());
            }
            /* 重写 Local(Raw) 旧播放纪录 */
            if (needsPlayRecordUpdate(localEpisodeVO, episodeRecord)) {
                // All four playback fields are replaced together, so position, timestamp,
                // completion and new flag come from the same server record.
                localEpisodeVO.setPlayPosition(episodeRecord.getPlayPositionMillisec());
                localEpisodeVO.setPlayRecordTimestamp(episodeRecord.getTimestamp());
                localEpisodeVO.setComplete(episodeRecord.isComplete());
                localEpisodeVO.setNew(episodeRecord.isNew());
            }
        }

        /* 将合并后的播放纪录存回本地 */
        saveEpisodes(episodeVOs);

        return episodeVOs;
    }

    private void saveEpisodes(List<LocalEpisodeVO> episodeVOs) {
        ModelProviderManager.INSTANCE.getModel(PlayRecordController.class).updateLocalEpisodes(episodeVOs).blockingGet();
    }

    @Override
    public SingleSource<List<LocalEpisodeVO>> apply(List<LocalEpisodeVO> episodeVOs) throws Exception {
        if (CollectionUtils.isNullOrEmpty(episodeVOs)) {
            return Single.just(Collections.emptyList());
        }
        String contentsIds = TrackingIds.joinContentsIds(episodeVOs);
        // When logged out or offline, the unmerged list is emitted as-is and nothing is saved.
        if (!LoginManager2.instance.isLoggedIn() || NetworkMonitor.INSTANCE.isDisconnected()) {
            return Single.just(episodeVOs);
        }
        return NaverApisKt.getAudioClipApi().getUserEpisodeInfo(contentsIds)
                .map(userEpisodeInfo -> mergeEpisodeInfo(episodeVOs, userEpisodeInfo));
    }
}
