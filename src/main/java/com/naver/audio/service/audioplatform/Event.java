package com.naver.audio.service.audioplatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The records of one event log send: the last record sent before (pr) and the records sent now
 * (cu).
 */
public class Event {

    private final List<EventRecord> pr = new ArrayList<>();
    private final List<EventRecord> cu = new ArrayList<>();

    public void addPrevLog(EventRecord... records) {
        pr.addAll(Arrays.asList(records));
    }

    public void addCurrLog(EventRecord... records) {
        cu.addAll(Arrays.asList(records));
    }

    public List<EventRecord> getPr() {
        return pr;
    }

    public List<EventRecord> getCu() {
        return cu;
    }
}
