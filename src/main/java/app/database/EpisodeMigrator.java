/*
 * Reads and writes episode progress rows and a play-history list in the Realm from
 * MigrationRealm.INSTANCE. Each public method runs a transaction, either synchronous or
 * asynchronous, and hands the Realm to a private static helper. The readers turn rows into
 * MigrationEpisodeVO through toMigrationEpisode and skip null rows or rows without an episode key.
 * The play history is a UserEpisodeListRO found by listId. Its list links to the same
 * MigrationEpisodeProgressRO rows that getAllEpisodes returns.
 */
package app.database;

import androidx.annotation.NonNull;

import com.naver.naveraudio.legacy.enums.MigrationEpisodeListType;
import com.naver.naveraudio.legacy.vo.MigrationEpisodeVO;
import com.naver.naveraudio.legacy.vo.RecordableVO;

import app.analytics.TrackingIds;
import app.callback2.OnFinishedListener;
import app.realm.MigrationRealm;
import app.realm.model2.MigrationEpisodeProgressRO;
import app.realm.model2.UserEpisodeListRO;

import data.model.EpisodeKey;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 마이그레이션으로 추가된 데이터만 별도로 관리하는 DB.
 */
public class EpisodeMigrator {

  /**
   * 저장된 기존 Episode를 모두 읽어온다.
   *
   * @return Episode 리스트
   */
  public List<MigrationEpisodeVO> getAllEpisodes() {
    // Reads every progress row, whether or not it is linked from the play history.
    RealmResults<MigrationEpisodeProgressRO> episodeList = MigrationRealm.INSTANCE.getRealm()
        .where(MigrationEpisodeProgressRO.class)
        .findAll();
    // An empty store yields an immutable empty list, so callers must not add to the result.
    if (episodeList == null || episodeList.isEmpty()) {
      return Collections.emptyList();
    }

    ArrayList<MigrationEpisodeVO> list = new ArrayList<>();
    for (MigrationEpisodeProgressRO episode : episodeList) {
      // Keyless rows are dropped, so the result can be shorter than the stored row count.
      if (episode == null || episode.getEpisodeKey() == null) {
        continue;
      }

      list.add(toMigrationEpisode(episode));
    }
    return list;
  }

  /**
   * 저장된 기존 플레이 히스토리를 읽어온다.
   *
   * @return 플레이 히스토리 Episode 리스트
   */
  public List<MigrationEpisodeVO> getPlayHistory() {
    // Only the first list whose listId matches PLAY_HISTORY is read; entries come back in the
    // stored list order.
    UserEpisodeListRO playHistory = MigrationRealm.INSTANCE.getRealm()
        .where(UserEpisodeListRO.class)
        .equalTo("listId", MigrationEpisodeListType.PLAY_HISTORY.getListId())
        .findFirst();

    if (playHistory == null || playHistory.getUserEpisodeList() == null) {
      return Collections.emptyList();
    }

    List<MigrationEpisodeVO> list = new ArrayList<>();
    for (MigrationEpisodeProgressRO episode : playHistory.getUserEpisodeList()) {
      if (episode == null || episode.getEpisodeKey() == null) {
        continue;
      }

      list.add(toMigrationEpisode(episode));
    }
    return list;
  }

  /**
   * 히스토리를 마이그레이션 Realm에 저장함. (비동기)
   *
   * @param recordables recordable 히스토리 리스트
   * @param timestampMap key : contentsId, value : timestamp
   * @param onFinishedListener 작업 완료 리스너
   */
  public void migrateRecordables(
      List<RecordableVO> recordables,
      Map<String, Long> timestampMap,
      OnFinishedListener onFinishedListener
  ) {
    // The write runs on Realm's background thread, and the listener is passed only as the success
    // callback, so a failed transaction never calls it.
    MigrationRealm.INSTANCE.getRealm().executeTransactionAsync(
        realm -> saveRecordableList(recordables, timestampMap, realm), () -> notifyFinished(onFinishedListener));
  }

  /**
   * 현재 Episode를 마이그레이션 DB에 저장한다.
   *
   * @param episodes episode 리스트
   */
  public void saveEpisodes(List<MigrationEpisodeVO> episodes) {
    // Blocks the calling thread until the transaction commits; an exception inside the helper
    // cancels the whole batch and is rethrown.
    MigrationRealm.INSTANCE.getRealm().executeTransaction(realm -> saveEpisodeList(episodes, realm));
  }

  /**
   * 마이그레이션 DB에 없는 에피소드를 추가한다.
   *
   * @param episodeKeys 추가해야할 에피소드 리스트
   */
  public void addMissingEpisodes(List<EpisodeKey> episodeKeys) {
    MigrationRealm.INSTANCE.getRealm().executeTransaction(realm -> insertMissingEpisodes(episodeKeys, realm));
  }

  /**
   * 플레이 히스토리를 모두 리스트로 변경함.
   *
   * @param recordables 변경된 플레이 히스토리;
   */
  public void replacePlayHistory(List<? extends RecordableVO> recordables) {
    MigrationRealm.INSTANCE.getRealm().executeTransaction(
        realm -> replacePlayHistoryList(MigrationEpisodeListType.PLAY_HISTORY, recordables, realm));
  }

  /**
   * 마이그레이션 Realm에 기록된 에피소드 정보를 초기화한다. 비동기로 실행됨.
   */
  public void clearEpisodes() {
    // Removes progress rows only; UserEpisodeListRO rows are left in place.
    MigrationRealm.INSTANCE.getRealm().executeTransactionAsync(EpisodeMigrator::deleteAllEpisodes);
  }

  /**
   * Copies field values out of the managed row into a new VO, so readers hand back VO objects
   * rather than Realm rows.
   */
  @NonNull
  private MigrationEpisodeVO toMigrationEpisode(@NonNull MigrationEpisodeProgressRO episode) {
    return new MigrationEpisodeVO(
        episode.getEpisodeKey(),
        episode.getChannelNo(),
        episode.getEpisodeNo(),
        episode.getProgress(),
        episode.getLastUpdated()
    );
  }

  /**
   * The contents ID becomes the episode key, the group ID the channel number and the member ID the
   * episode number. Everything is written with one copyToRealmOrUpdate, so existing rows are
   * overwritten, and if a row fails, the whole transaction rolls back.
   */
  private static void saveRecordableList(
      List<RecordableVO> recordables, Map<String, Long> timestampMap, Realm realm
  ) {
    List<MigrationEpisodeProgressRO> list = new ArrayList<>();
    for (RecordableVO recordable : recordables) {
      String episodeKey = recordable.getContentsId();
      // An absent contents ID falls back to 0; with a map of {"a": 1000}, "a" gets 1000 and "b"
      // gets 0.
      long timestamp = timestampMap.containsKey(episodeKey) ? timestampMap.get(episodeKey) : 0L;

      MigrationEpisodeProgressRO episode = new MigrationEpisodeProgressRO();
      episode.setEpisodeKey(episodeKey);
      // Group and member IDs must be decimal integer strings, e.g. "12" gives 12; any other text
      // makes parseInt throw.
      episode.setChannelNo(Integer.parseInt(recordable.getGroupId()));
      episode.setEpisodeNo(Integer.parseInt(recordable.getMemberId()));
      episode.setLastUpdated(timestamp);
      episode.setProgress(recordable.getPlayPosition());
      list.add(episode);
    }
    realm.copyToRealmOrUpdate(list);
  }

  private static void notifyFinished(OnFinishedListener listener) {
    if (listener != null) {
      listener.onFinished();
    }
  }

  private static void saveEpisodeList(List<MigrationEpisodeVO> episodes, Realm realm) {
    List<MigrationEpisodeProgressRO> list = new ArrayList<>();
    for (MigrationEpisodeVO episode : episodes) {
      MigrationEpisodeProgressRO ro = new MigrationEpisodeProgressRO();
      ro.setEpisodeKey(episode.getEpisodeKey());
      ro.setChannelNo(episode.getChannelNo());
      ro.setEpisodeNo(episode.getEpisodeNo());
      ro.setProgress(episode.getPlayPosition());
      ro.setLastUpdated(episode.getPlayTimeMS());
      list.add(ro);
    }
    // This is a plain insert. episodeKey is the primary key, as the createObject calls here show,
    // so copyToRealm throws on a key that is already stored and executeTransaction then cancels
    // the whole batch.
    realm.copyToRealm(list);
  }

  private static void insertMissingEpisodes(List<EpisodeKey> episodeKeyList, Realm realm) {
    for (EpisodeKey episodeKey : episodeKeyList) {
      // Builds the row key from the provider key, so these rows can match keys stored by the other
      // methods.
      String id = TrackingIds.buildEpisodeIdFromProvider(episodeKey);

      MigrationEpisodeProgressRO found = realm.where(MigrationEpisodeProgressRO.class)
          .equalTo("episodeKey", id)
          .findFirst();

      // An existing row is left untouched and keeps its progress and timestamp; a new row gets
      // only channel and episode numbers, and its other fields stay at their defaults.
      if (found == null) {
        // 새로 넣어야 하는 경우
        MigrationEpisodeProgressRO episode = realm.createObject(MigrationEpisodeProgressRO.class, id);
        episode.setChannelNo(episodeKey.getChannelNo());
        episode.setEpisodeNo(episodeKey.getEpisodeNo());
      }
    }
  }

  private static void replacePlayHistoryList(
      MigrationEpisodeListType listType,
      List<? extends RecordableVO> recordables,
      Realm realm
  ) {
    UserEpisodeListRO episodeList = realm.where(UserEpisodeListRO.class)
        .equalTo("listId", listType.getListId())
        .findFirst();
    // Reuses the existing list after clearing it; otherwise a list row is created with the type's
    // listId as its key.
    if (episodeList != null && episodeList.getUserEpisodeList() != null) {
      episodeList.getUserEpisodeList().clear();
    } else {
      episodeList = realm.createObject(UserEpisodeListRO.class, listType.getListId());
    }

    List<RecordableVO> recordableList = Collections.unmodifiableList(recordables);
    List<MigrationEpisodeProgressRO> list = episodeList.getUserEpisodeList();
    if (list == null) {
      return;
    }

    Iterator<RecordableVO> iterator = recordableList.iterator();
    while (iterator.hasNext()) {
      RecordableVO recordable = iterator.next();
      // Reuses an existing progress row when one exists, so history entries link to the same rows
      // that keep progress and timestamps.
      MigrationEpisodeProgressRO ro = realm.where(MigrationEpisodeProgressRO.class)
          .equalTo("episodeKey", recordable.getContentsId())
          .findFirst();
      if (ro == null) {
        ro = realm.createObject(MigrationEpisodeProgressRO.class, recordable.getContentsId());
        ro.setChannelNo(Integer.parseInt(recordable.getGroupId()));
        ro.setEpisodeNo(Integer.parseInt(recordable.getMemberId()));
      }

      // Remove-then-add moves a repeated item to the end. Input [a, b, a] builds [a], then [a, b],
      // then [b], then [b, a]. The list was cleared first, so duplicates can only come from
      // recordables.
      if (list.contains(ro)) {
        list.remove(ro);
      }
      // This is the same managed list held in list, so the append is persisted with the
      // transaction.
      episodeList.getUserEpisodeList().add(ro);
    }
  }

  private static void deleteAllEpisodes(Realm realm) {
    realm.delete(MigrationEpisodeProgressRO.class);
  }

}
