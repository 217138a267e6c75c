package com.naver.audioeditor.ui;

/**
 * 탭 화면에서 보여주는 작업 타입
 */
public enum Prototype {

    /**
     * 볼륨조절
     */
    NORMALIZE,

    /**
     * 음성합성
     */
    MIX,

    /**
     * 빈소리파일
     */
    EMPTY_SOUND,
}
