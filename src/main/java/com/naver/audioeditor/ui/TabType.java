package com.naver.audioeditor.ui;

/**
 * 탭 화면에서 보여주는 탭 타입
 */
public enum TabType {

    /**
     * 녹음 탭
     */
    RECORDER,

    /**
     * (전체)파일목록 탭
     */
    LIBRARY,

    /**
     * 사용법 확인
     */
    MANUAL,

    /**
     * 선택하지 않음
     */
    NONE,
}
