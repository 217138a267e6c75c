package com.navercorp.nid.account;

import java.util.Locale;

/**
 * Forms of a Naver ID. A full ID may carry the "@naver.com" mail domain; a group ID is an ID of a
 * group domain ("member@group").
 */
public final class NaverAccount {

    private static final String NAVER_EMAIL_DOMAIN = "@naver.com";

    private NaverAccount() {
    }

    /**
     * The ID without surrounding blanks and without the "@naver.com" domain; null gives "".
     */
    public static String getRidOfNaverEmail(String id) {
        if (id == null) {
            return "";
        }
        String trimmed = id.trim();
        if (trimmed.toLowerCase(Locale.ROOT).endsWith(NAVER_EMAIL_DOMAIN)) {
            return trimmed.substring(0, trimmed.length() - NAVER_EMAIL_DOMAIN.length());
        }
        return trimmed;
    }

    /**
     * A group ID still has a domain once the Naver mail domain is taken off.
     */
    public static boolean isGroupId(String id) {
        String rid = getRidOfNaverEmail(id);
        int at = rid.indexOf('@');
        return at > 0 && at < rid.length() - 1;
    }

    /**
     * The ID services know the account by: the full ID without the Naver mail domain, in lower
     * case.
     */
    public static String getEffectiveIdFromFullId(String fullId) {
        return getRidOfNaverEmail(fullId).toLowerCase(Locale.ROOT);
    }
}
