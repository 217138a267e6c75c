/*
 * Carries the status code, error code, message and extra detail of a like-reaction call as a plain
 * value object. Nothing here interprets the codes, so callers decide what counts as success.
 */
package com.naver.naveraudio.network.api.response;

public class LikeReactionResponse {

    private int statusCode;
    private int errorCode;
    private String message;
    private String moreInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Prints all four fields on one line for logging; a null message or moreInfo prints as null.
     */
    @Override
    public String toString() {
        return "LikeReactionResponse{" +
                "statusCode=" + statusCode +
                ", errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", moreInfo='" + moreInfo + '\'' +
                '}';
    }
}
