/*
 * Download record for a background-music episode, identified by channel and episode numbers set
 * after construction, with the type fixed to BGM_EPISODE. Equality needs the base path, file name
 * and type to match plus both numbers, while the hash uses only the two numbers, which equal
 * records always share.
 */
package app.download5;

import app.download3.DownloadType;
import app.util3.StringUtils;

public class BgmEpisodeDownloadInfo extends DownloadInfo2 {
    private int channelNo;
    private int episodeNo;

    public BgmEpisodeDownloadInfo(String path, String fileName) {
        super(path, fileName, DownloadType.BGM_EPISODE);
    }

    /**
     * Joins the numbers with the base delimiter, e.g. channel 3 and episode 12 give "3_12".
     */
    private static String generateKey(int channelNo, int episodeNo) {
        return channelNo + KEY_DELIMITER + episodeNo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BgmEpisodeDownloadInfo == false) {
            return false;
        }
        if (super.equals(obj) == false) {
            return false;
        }
        BgmEpisodeDownloadInfo bgmEpisodeDownloadInfo = (BgmEpisodeDownloadInfo) obj;
        return bgmEpisodeDownloadInfo.getChannelNo() == channelNo 
            && bgmEpisodeDownloadInfo.getEpisodeNo() == episodeNo;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    @Override
    public String getKey() {
        // Built on each call, so it follows the setters; before they run both numbers are 0 and
        // the key is "0_0".
        return generateKey(channelNo, episodeNo);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + getChannelNo();
        result = 31 * result + getEpisodeNo();
        return result;
    }

    @Override
    public boolean isInvalid() {
        return StringUtils.isEmpty(getPath()) || StringUtils.isEmpty(getFileName());
    }

    /**
     * No cached hash needs clearing here, because hashCode in this class is recomputed on every
     * call.
     */
    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    @Override
    public String toString() {
        return "BgmEpisodeDownloadInfo{" +
            "channelNo=" + channelNo +
            ", episodeNo=" + episodeNo +
            "} " + super.toString();
    }
}
