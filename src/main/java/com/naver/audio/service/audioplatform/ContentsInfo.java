package com.naver.audio.service.audioplatform;

import java.util.List;

/**
 * The history server's answer to a position lookup: the contents it knows, first the one asked for.
 */
public class ContentsInfo {

    private List<Content> contents;

    public List<Content> getContents() {
        return contents;
    }
}
