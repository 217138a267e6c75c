/*
 * Plain holder of a contents id and a group id, both null until their setters run.
 */
package com.naver.naveraudio.network.api.params;

public class PlaybackRecordParams {

    private String contentsId;
    private String groupId;

    public String getContentsId() {
        return contentsId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Debug text in the form PlaybackRecordParams{contentsId='x', groupId='y'}; an unset value
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "PlaybackRecordParams{" +
                "contentsId='" + contentsId + '\'' +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
