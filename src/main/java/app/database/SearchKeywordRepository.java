/*
 * Recent search keywords stored in EpisodeRealm through the RealmExecutor helpers. A single
 * KeywordList orders the Keyword rows with the oldest first. addKeyword appends at the end, moves
 * a repeated keyword to the end and caps the list at 20. getKeywords returns the keywords in list
 * order.
 */
package app.database;

import app.realm.EpisodeRealm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import data.model.Keyword;
import data.model.KeywordList;

import app.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 검색 키워드 저장소
 */
public class SearchKeywordRepository extends RealmExecutor {

  /**
   * DB에 저장된 모든 검색 키워드를 삭제한다.
   */
  public void clearKeywords() {
    // Failures are logged and rolled back inside runInTransaction, not thrown.
    runInTransaction(EpisodeRealm.INSTANCE, SearchKeywordRepository::deleteAllKeywords);
  }

  /**
   * DB에 저장된 검색 키워드를 목록으로 반환한다.
   *
   * @return DB에 저장된 검색 키워드 목록
   */
  public List<String> getKeywords() {
    // Returns null if loading throws; otherwise the result is a list, which may be empty.
    return query(EpisodeRealm.INSTANCE, SearchKeywordRepository::loadKeywords);
  }

  /**
   * 검색 키워드를 추가한다. db에 동일한 키워드가 있으면 해당 키워드를 가장 위로 올린다.
   *
   * @param keyword 추가할 키워드
   */
  public void addKeyword(String keyword) {
    runInTransaction(EpisodeRealm.INSTANCE, realm -> saveKeyword(keyword, realm));
  }

  /**
   * 키워드 리스트에서 키워드를 한개 지운다.
   *
   * @param keyword 삭제할 키워드
   */
  public void removeKeyword(String keyword) {
    runInTransaction(EpisodeRealm.INSTANCE, realm -> deleteKeyword(keyword, realm));
  }

  private static void deleteAllKeywords(Realm realm) {
    // Deletes every Keyword row; the KeywordList row itself is not deleted.
    RealmResults<Keyword> existed = realm.where(Keyword.class).findAll();
    if (existed != null) {
      existed.deleteAllFromRealm();
    }
  }

  /**
   * Only the first KeywordList is read. Strings are copied out because query closes the Realm
   * before this result is returned.
   */
  private static List loadKeywords(Realm realm) {
    List<String> keywords = new ArrayList<>();

    KeywordList existed = realm.where(KeywordList.class).findFirst();
    if (existed != null) {
      final RealmList<Keyword> savedKeywords = existed.getKeywords();
      if (CollectionUtils.isNotEmpty(savedKeywords)) {
        for (Keyword keyword : savedKeywords) {
          keywords.add(keyword.getKeyword());
        }
      }
    }

    return keywords;
  }

  private static void saveKeyword(String keyword, Realm realm) {
    Keyword item = realm.where(Keyword.class)
        .equalTo("keyword", keyword)
        .findFirst();
    // The lookup by text keeps one row per keyword; a new row is created without a key.
    if (item == null) {
      item = realm.createObject(Keyword.class);
    }
    item.setKeyword(keyword);

    KeywordList list = realm.where(KeywordList.class).findFirst();
    if (list == null) {
      list = realm.createObject(KeywordList.class);
    }
    final RealmList<Keyword> keywords = list.getKeywords();
    // Removing first means a repeated keyword moves to the end instead of appearing twice.
    if (keywords.contains(item)) {
      keywords.remove(item);
    }

    // keywords 사이즈가 20개를 초과하지 않게 prune한다.
    if (keywords.size() >= 20) {
      Keyword deletedKeyword = keywords.remove(0);
      deletedKeyword.deleteFromRealm();
    }

    keywords.add(item);
  }

  private static void deleteKeyword(String keyword, Realm realm) {
    KeywordList list = realm.where(KeywordList.class).findFirst();
    Keyword item = realm.where(Keyword.class)
        .equalTo("keyword", keyword)
        .findFirst();
    // Does nothing if either the list or the keyword row is missing.
    if (list != null && item != null) {
      list.getKeywords().remove(item);
      item.deleteFromRealm();
    }
  }

}
