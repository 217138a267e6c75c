/*
 * Ordered list of NamePair entries plus an enabled flag fixed at construction; getPairs returns
 * the live list, so changes through it affect this object.
 */
package com.navercorp.vtech.broadcast.record.filter.ar;

import java.util.ArrayList;
import java.util.List;

public class PairList {

    private List<NamePair> pairs;
    private boolean enabled;

    public PairList(boolean enabled) {
        this.enabled = enabled;
        this.pairs = new ArrayList<>();
    }

    public List<NamePair> getPairs() {
        return pairs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void add(NamePair pair) {
        pairs.add(pair);
    }
}
