/*
 * Stores and reads episode records in the episode Realm, finding each record by its pair of
 * channelNo and episodeNo. Writers run inside runInTransaction or queryInTransaction and follow
 * one pattern: look up the first matching record, create it if missing, then copy fields in from a
 * value object. Readers run through query and map records back to LocalEpisodeVO or ContentDetail.
 * Pairs that have no record are skipped.
 */
package app.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.database.RealmExecutor;
import app.download3.DownloadState;
import app.episode.EpisodeFieldMapper;
import app.episode.LocalEpisodeMapper;
import app.model.content.ContentDetail;
import app.playback.media.PlaybackTarget;
import app.realm.EpisodeRealm;
import app.util2.CollectionUtils;

import com.naver.naveraudio.legacy.vo.EpisodeNumberProvider;
import com.naver.naveraudio.legacy.vo.EpisodeVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import data.model.Episode;
import data.model.EpisodeKey;

import playback.log.Logger2;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EpisodeRepository extends RealmExecutor {

    public void saveEpisodes(List<EpisodeVO> episodeList) {
        runInTransaction(EpisodeRealm.INSTANCE, realm -> upsertEpisodeRecords(episodeList, realm));
    }

    /**
     * Each server episode is first wrapped as a LocalEpisodeVO with its own channel number and
     * name. It is then written through the same mapper used for local saves.
     */
    private static void upsertEpisodeRecords(List<EpisodeVO> episodeList, Realm realm) {
        for (EpisodeVO episode : episodeList) {
            Episode record = realm.where(Episode.class)
                    .equalTo("channelNo", episode.getChannelNo())
                    .equalTo("episodeNo", episode.getEpisodeNo())
                    .findFirst();
            if (record == null) {
                // A newly created record gets its fields only from the mapper call below.
                record = realm.createObject(Episode.class);
            }
            LocalEpisodeVO localVO = LocalEpisodeVO.Companion.newInstance(
                    episode,
                    episode.getChannelNo(),
                    episode.getChannelName()
            );
            // Existing records are overwritten field by field. Saving the same episode again
            // updates one record instead of adding another.
            LocalEpisodeMapper.INSTANCE.updateEpisode(localVO, record);
        }
    }

    public void saveLocalEpisode(LocalEpisodeVO localEpisode) {
        runInTransaction(EpisodeRealm.INSTANCE, realm -> upsertLocalEpisodeRecord(localEpisode, realm));
    }

    /**
     * Same lookup-or-create as saveEpisodes, but for a single value that is already a
     * LocalEpisodeVO.
     */
    private static void upsertLocalEpisodeRecord(LocalEpisodeVO localEpisode, Realm realm) {
        Episode localEpisodeRO = realm.where(Episode.class)
                .equalTo("channelNo", localEpisode.getChannelNo())
                .equalTo("episodeNo", localEpisode.getEpisodeNo())
                .findFirst();
        if (localEpisodeRO == null) {
            localEpisodeRO = realm.createObject(Episode.class);
        }
        LocalEpisodeMapper.INSTANCE.updateEpisode(localEpisode, localEpisodeRO);
    }

    public List<LocalEpisodeVO> getLocalEpisodes(List<? extends EpisodeNumberProvider> episodeIeds) {
        return query(EpisodeRealm.INSTANCE, realm -> queryLocalEpisodes(episodeIeds, realm));
    }

    /**
     * The result follows the input order and leaves out ids that have no record, so it can be
     * shorter than the input. An empty input gives an empty list.
     */
    private static List queryLocalEpisodes(List<? extends EpisodeNumberProvider> episodeIdList, Realm realm) {
        List<LocalEpisodeVO> localEpisodeList = new ArrayList<>();
        for (EpisodeNumberProvider episodeIdVO : episodeIdList) {
            Episode localEpisodeRO = realm.where(Episode.class)
                    .equalTo("channelNo", episodeIdVO.getChannelNo())
                    .equalTo("episodeNo", episodeIdVO.getEpisodeNo())
                    .findFirst();
            if (localEpisodeRO != null) {
                localEpisodeList.add(LocalEpisodeMapper.toLocalEpisodeVO(realm, localEpisodeRO));
            }
        }
        return localEpisodeList;
    }

    @Nullable
    public LocalEpisodeVO getLocalEpisode(PlaybackTarget.ClipTarget playbackTarget) {
        return query(EpisodeRealm.INSTANCE, realm -> queryLocalEpisode(playbackTarget, realm));
    }

    /**
     * The target's clip number is matched against episodeNo.
     */
    private static LocalEpisodeVO queryLocalEpisode(PlaybackTarget.ClipTarget playbackTarget, Realm realm) {
        Episode localEpisodeRO = realm.where(Episode.class)
                .equalTo("channelNo", playbackTarget.getChannelNo())
                .equalTo("episodeNo", playbackTarget.getClipNo())
                .findFirst();
        if (localEpisodeRO == null) {
            return null;
        }
        return LocalEpisodeMapper.toLocalEpisodeVO(realm, localEpisodeRO);
    }

    @Nullable
    public List<LocalEpisodeVO> getDownloadedEpisodes() {
        return query(EpisodeRealm.INSTANCE, EpisodeRepository::queryDownloadedEpisodes);
    }

    /**
     * Matches records whose stored download code equals the db code of COMPLETED. When nothing
     * matches, the list comes back empty, not null.
     */
    private static List queryDownloadedEpisodes(Realm realm) {
        List<LocalEpisodeVO> downloadedEpisodes = new ArrayList<>();
        RealmResults<Episode> realmResults = realm.where(Episode.class)
                .equalTo("downloadStateOridinal", DownloadState.COMPLETED.getDbCode())
                .findAll();
        if (CollectionUtils.isNotEmpty(realmResults)) {
            for (Episode localEpisodeRO : realmResults) {
                downloadedEpisodes.add(LocalEpisodeMapper.toLocalEpisodeVO(realm, localEpisodeRO));
            }
        }
        return downloadedEpisodes;
    }

    public List<LocalEpisodeVO> updateLocalEpisodes(List<LocalEpisodeVO> localEpisodes, boolean saveIfNotInRealm) {
        return queryInTransaction(EpisodeRealm.INSTANCE, realm -> upsertLocalEpisodes(localEpisodes, saveIfNotInRealm, realm));
    }

    /**
     * With saveIfNotInRealm false, pairs that have no record are logged and left out; with true
     * they are created. Each returned value is read back from the record after the update, so it
     * reflects what was stored. For example, three inputs with one unknown pair and the flag false
     * give two results.
     */
    private static List upsertLocalEpisodes(List<LocalEpisodeVO> localEpisodes, boolean saveIfNotInRealm, Realm realm) {
        List resultList = new ArrayList<>();
        for (LocalEpisodeVO localVO : Collections.unmodifiableList(localEpisodes)) {
            Episode localEpisodeRO = realm.where(Episode.class)
                    .equalTo("channelNo", localVO.getChannelNo())
                    .equalTo("episodeNo", localVO.getEpisodeNo())
                    .findFirst();
            if (localEpisodeRO == null) {
                if (!saveIfNotInRealm) {
                    Logger2.info("skip updateEpisode : it's not in realmDB");
                    continue;
                } else {
                    localEpisodeRO = realm.createObject(Episode.class);
                }
            }
            LocalEpisodeMapper.INSTANCE.updateEpisode(localVO, localEpisodeRO);
            LocalEpisodeVO updated = LocalEpisodeMapper.toLocalEpisodeVO(realm, localEpisodeRO);
            resultList.add(updated);
        }
        return resultList;
    }

    public void clearDownloadStates(List<EpisodeKey> keyList) {
        runInTransaction(EpisodeRealm.INSTANCE, realm -> clearDownloadStatesInRealm(keyList, realm));
    }

    /**
     * For every key that has a record, resets the download state, updated timestamp and play
     * position together. Unknown keys are skipped.
     */
    private static void clearDownloadStatesInRealm(List<EpisodeKey> keyList, Realm realm) {
        for (EpisodeKey episodeId : Collections.unmodifiableList(keyList)) {
            Episode localEpisodeRO = realm.where(Episode.class)
                    .equalTo("channelNo", episodeId.getChannelNo())
                    .equalTo("episodeNo", episodeId.getEpisodeNo())
                    .findFirst();
            if (localEpisodeRO != null) {
                localEpisodeRO.setDownloadState(DownloadState.NONE);
                localEpisodeRO.setUpdatedTimestamp(0L);
                localEpisodeRO.setPlayPosition(0L);
            }
        }
    }

    @NonNull
    public List<LocalEpisodeVO> saveEpisodeVos(List<EpisodeVO> episodeVOs) {
        return queryInTransaction(EpisodeRealm.INSTANCE, realm -> upsertEpisodeVoRecords(episodeVOs, realm));
    }

    /**
     * Null entries are skipped. Fields come from the server object through EpisodeFieldMapper, and
     * each result takes its live like count from the server object rather than from the record.
     */
    private static List upsertEpisodeVoRecords(List<EpisodeVO> episodeVOs, Realm realm) {
        List resultList = new ArrayList<>();
        for (EpisodeVO serverEpisodeVO : Collections.unmodifiableList(episodeVOs)) {
            if (serverEpisodeVO == null) continue;
            Episode localVOInRealm = realm.where(Episode.class)
                    .equalTo("channelNo", serverEpisodeVO.getChannelNo())
                    .equalTo("episodeNo", serverEpisodeVO.getEpisodeNo())
                    .findFirst();
            if (localVOInRealm == null) {
                localVOInRealm = realm.createObject(Episode.class);
            }
            EpisodeFieldMapper.copyFields(serverEpisodeVO, localVOInRealm);
            resultList.add(LocalEpisodeMapper.toLocalEpisodeVOWithLikes(realm, localVOInRealm, serverEpisodeVO.getLiveLikeCount()));
        }
        return resultList;
    }

    @Nullable
    public ContentDetail getEpisodeDownloadInfo(int channelNo, int episodeNo) {
        return query(EpisodeRealm.INSTANCE, realm -> queryEpisodeDownloadInfo(channelNo, episodeNo, realm));
    }

    @Nullable
    private static ContentDetail queryEpisodeDownloadInfo(int channelNo, int episodeNo, Realm realm) {
        Episode localEpisodeRO = realm.where(Episode.class)
                .equalTo("channelNo", channelNo)
                .equalTo("episodeNo", episodeNo)
                .findFirst();
        if (localEpisodeRO != null) {
            return new ContentDetail(localEpisodeRO);
        }
        return null;
    }
}
