/*
 * Holds one key and value string pair; PairList collects these as the asset list passed to
 * ARFilter.
 */
package com.navercorp.vtech.broadcast.record.filter.ar;

public class NamePair {

    private String key;
    private String value;

    public NamePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
