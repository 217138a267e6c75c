/*
 * Copies a stored channel record into a new channel view object, one field at a time, so screens
 * work on a plain object instead of the stored one. Each field is read once through its getter and
 * set on the fresh object. Nothing is written back to the record.
 */
package episode;

import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.vo.ChannelVO;

import data.model.ChannelRO;
import io.realm.Realm;

/**
 * A stored channel (Realm) as the channel model the screens use; the fields that
 * ChannelRepository.saveChannel stores.
 */
public final class ChannelMapper {
    /**
     * Not instantiable; the class is used only through its static method.
     */
    private ChannelMapper() {
    }

    @Nullable
    public static ChannelVO toChannelVO(Realm realm, @Nullable ChannelRO channelRO) {
        // A null record maps to null rather than to an empty channel, so callers must check the
        // result.
        if (channelRO == null) {
            return null;
        }
        // A fresh object on each call, so later changes to it do not touch the stored record.
        ChannelVO channelVO = new ChannelVO();
        channelVO.setChannelNo(channelRO.getChannelNo());
        channelVO.setCpNo(channelRO.getCpNo());
        channelVO.setCpName(channelRO.getCpName());
        channelVO.setBgColor(channelRO.getBgColor());
        channelVO.setChannelName(channelRO.getChannelName());
        channelVO.setChannelTypeCode(channelRO.getChannelTypeCode());
        channelVO.setCoverImageUrl(channelRO.getCoverImageUrl());
        channelVO.setImageUrl(channelRO.getImageUrl());
        channelVO.setDescription(channelRO.getDescription());
        channelVO.setEpisodeCount(channelRO.getEpisodeCount());
        channelVO.setSubscribed(channelRO.isSubscribed());
        channelVO.setChannelId(channelRO.getChannelId());
        channelVO.setSubscribedCount(channelRO.getSubscribedCount());
        channelVO.setLinkText(channelRO.getLinkText());
        channelVO.setLinkUrl(channelRO.getLinkUrl());
        channelVO.setRecentEpisodeApprovalTimestamp(channelRO.getRecentEpisodeApprovalTimestamp());
        return channelVO;
    }
}
