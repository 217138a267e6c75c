/*
 * Holds three strings from a short-URL result (hash, orgUrl and url), stored and returned through
 * plain accessors with no checks or defaults.
 */
package com.naver.naveraudio.network.api.response;

public class ShortUrlResult {

    private String hash;
    private String orgUrl;
    private String url;

    public String getHash() {
        return hash;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
