/*
 * Download record that adds a group key, used in equality and in the default lookup key built as
 * group key, delimiter, file name. It counts as invalid when any of group key, path or file name
 * is empty.
 */
package app.download5;

import app.download3.DownloadType;
import app.util3.StringUtils;

public class KeyedDownloadInfo extends DownloadInfo2 {
    private String groupKey;

    public KeyedDownloadInfo(String groupKey, String path, String fileName, DownloadType downloadType) {
        super(path, fileName, downloadType);
        this.groupKey = groupKey;
    }

    public String getGroupKey() {
        return groupKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KeyedDownloadInfo == false) {
            return false;
        }

        KeyedDownloadInfo info = (KeyedDownloadInfo) obj;
        return super.equals(obj) && StringUtils.equals(info.getGroupKey(), getGroupKey());
    }

    @Override
    public String getKey() {
        // For group "g1" and file "a.mp3" this gives "g1_a.mp3".
        return groupKey + KEY_DELIMITER + getFileName();
    }

    @Override
    public int hashCode() {
        // The group key stays out of the hash; records equal here share path and file name and so
        // still hash alike.
        return super.hashCode();
    }

    @Override
    public boolean isInvalid() {
        return StringUtils.isEmpty(groupKey) || StringUtils.isEmpty(getPath()) || StringUtils.isEmpty(getFileName());
    }
}
