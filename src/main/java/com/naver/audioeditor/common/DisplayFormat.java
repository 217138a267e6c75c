package com.naver.audioeditor.common;

/**
 * 화면에 표시될 값에 대한 포맷
 */
public class DisplayFormat {

    /**
     * 화면 표시를 위한 시간 단위
     */
    public static final long UNIT_MILLISECONDS = 10;

    /**
     * 화면 표시를 위해 각각의 Unit이 지니는 Sample Num
     */
    public static final long SAMPLE_NUM_PER_UNIT = 882;

    /**
     * Constants only, never instantiated.
     */
    private DisplayFormat() {
    }
}
