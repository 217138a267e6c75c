/*
 * Reads and writes channel records in the episode Realm, matching a record by its channelNo field.
 * Reads go through query and writes through runInTransaction, each handed a static helper that
 * receives the Realm.
 */
package app.repository;

import android.text.TextUtils;

import app.database.RealmExecutor;
import episode.ChannelMapper;
import app.realm.EpisodeRealm;

import com.naver.naveraudio.legacy.vo.ChannelVO;

import data.model.ChannelRO;

import io.realm.Realm;

public class ChannelRepository extends RealmExecutor {

    public ChannelVO getChannel(int channelNo) {
        return query(EpisodeRealm.INSTANCE, realm -> queryChannel(channelNo, realm));
    }

    private static ChannelVO queryChannel(int channelNo, Realm realm) {
        // findFirst can return null when no channel has this number. That result is passed to the
        // mapper as it is.
        ChannelRO channelRO = (ChannelRO) realm.where(ChannelRO.class).equalTo("channelNo", channelNo).findFirst();
        return ChannelMapper.toChannelVO(realm, channelRO);
    }

    public void saveChannel(ChannelVO channelVO) {
        runInTransaction(EpisodeRealm.INSTANCE, realm -> upsertChannel(channelVO, realm));
    }

    /**
     * Updates the first record with this channelNo, or creates one. bgColor and cpNo are stored as
     * strings through String.valueOf, so a cpNo of 12 becomes "12".
     */
    private static void upsertChannel(ChannelVO channelVO, Realm realm) {
        ChannelRO channelRO = (ChannelRO) realm.where(ChannelRO.class).equalTo("channelNo", channelVO.getChannelNo()).findFirst();
        if (channelRO == null) {
            channelRO = (ChannelRO) realm.createObject(ChannelRO.class);
        }
        channelRO.setChannelNo(channelVO.getChannelNo());
        channelRO.setCpName(channelVO.getCpName());
        channelRO.setBgColor(String.valueOf(channelVO.getBgColor()));
        channelRO.setChannelName(channelVO.getChannelName());
        channelRO.setChannelTypeCode(channelVO.getChannelTypeCode());
        channelRO.setCoverImageUrl(channelVO.getCoverImageUrl());
        channelRO.setImageUrl(channelVO.getImageUrl());
        channelRO.setEpisodeCount(channelVO.getEpisodeCount());
        channelRO.setSubscribed(channelVO.isSubscribed());
        channelRO.setChannelId(channelVO.getChannelId());
        channelRO.setCpNo(String.valueOf(channelVO.getCpNo()));
        channelRO.setSubscribedCount(channelVO.getSubscribedCount());
        channelRO.setLinkText(channelVO.getLinkText());
        channelRO.setLinkUrl(channelVO.getLinkUrl());
        // An empty or null description leaves the stored one in place rather than clearing it.
        if (!TextUtils.isEmpty(channelVO.getDescription())) {
            channelRO.setDescription(channelVO.getDescription());
        }
    }

    public void updateSubscription(int channelNo, boolean subscribed) {
        runInTransaction(EpisodeRealm.INSTANCE, realm -> updateSubscribedState(channelNo, subscribed, realm));
    }

    /**
     * A missing channel is ignored. The count moves by one on every call whatever the stored flag
     * was: 10 becomes 11 on true and 9 on false.
     */
    private static void updateSubscribedState(int channelNo, boolean subscribed, Realm realm) {
        ChannelRO channelRO = (ChannelRO) realm.where(ChannelRO.class).equalTo("channelNo", channelNo).findFirst();
        if (channelRO == null) {
            return;
        }
        int subscribedCount = channelRO.getSubscribedCount();
        channelRO.setSubscribed(subscribed);
        if (subscribed) {
            subscribedCount++;
        } else {
            subscribedCount--;
        }
        channelRO.setSubscribedCount(subscribedCount);
    }
}
