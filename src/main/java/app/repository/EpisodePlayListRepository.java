/*
 * Looks up a stored playlist in the episode Realm and maps it to a value object, or returns null
 * when none is stored.
 */
package app.repository;

import androidx.annotation.Nullable;

import app.database.RealmExecutor;
import episode.EpisodePlayListMapper;
import app.realm.EpisodeRealm;

import com.naver.naveraudio.legacy.enums.ChannelPlayListType;
import com.naver.naveraudio.legacy.vo.EpisodePlayListVO;

import data.model.ChannelEpisodes;

import io.realm.Realm;

public class EpisodePlayListRepository extends RealmExecutor {

    @Nullable
    public EpisodePlayListVO getPlayList(ChannelPlayListType playListType) {
        return query(EpisodeRealm.INSTANCE, realm -> findEpisodePlayList(playListType, realm));
    }

    private static EpisodePlayListVO findEpisodePlayList(ChannelPlayListType playListType, Realm realm) {
        // Records are keyed by the enum ordinal. Reordering the ChannelPlayListType constants
        // therefore changes which record each type matches.
        ChannelEpisodes roEpisodePlayList = realm.where(ChannelEpisodes.class)
                .equalTo("playListId", playListType.ordinal())
                .findFirst();
        if (roEpisodePlayList == null) {
            return null;
        }
        return EpisodePlayListMapper.toEpisodePlayList(realm, roEpisodePlayList);
    }
}
