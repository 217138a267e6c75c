/*
 * Holds the string values used for click-event logging, grouped by blank lines into file list and
 * playback, markers, recording, gnd and BGM, and script-recorder values. The class can be neither
 * instantiated nor subclassed from outside, so only its constants are used.
 */
package com.naver.audioeditor.nclick;

/**
 * Audio editor 클릭 이벤트 로깅 라이브러리
 */
public abstract class ClickEvents {
    /**
     * Values are logged verbatim, so editing one changes the recorded text, spaces and capitals
     * included.
     */
    public static final String ACTION_SELECT = "select File";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_ENLARGEMENT = "enlargement";
    public static final String ACTION_REDUCTION = "reduction";
    /**
     * The "more files_" values start with the text of ACTION_FILE_MORE, so the logged text shows
     * the menu first and the choice after the underscore.
     */
    public static final String ACTION_MORE_RENAME = "more files_Rename";
    public static final String ACTION_MORE_DELETE = "more files_delete";
    public static final String ACTION_MORE_NEXT = "more files_next";
    public static final String ACTION_FILE_MORE = "more files";
    public static final String ACTION_SWIPE = "swipe";
    
    public static final String ACTION_ADD_MARKER = "add marker";
    public static final String ACTION_SELECT_MARKER = "marker selection";
    public static final String ACTION_MARKER_MORE = "more marker";
    public static final String ACTION_MARKER_RENAME = "more marker_Rename";
    public static final String ACTION_MARKER_DELETE = "more marker_Delete";
    public static final String ACTION_MARKER_FILE_REMOVE = "more marker_Delete section";
    
    public static final String ACTION_CONCAT_RECORDING = "recording from the end";
    public static final String ACTION_PLAY_RECORDING = "play the recording";
    public static final String ACTION_NEW_RECORDING = "new recording";
    public static final String ACTION_CONTINUE_RECORDING = "continuous recording";
    public static final String ACTION_START_RECORDING = "recording";
    public static final String ACTION_PAUSE_RECORDING = "pause recording";
    public static final String ACTION_SAVE = "save";
    
    public static final String ACTION_GND_GUIDE = "guide";
    /**
     * Same text as the action ClickEventSender uses for sendLibraryEvent; likewise
     * ACTION_GND_RECORD matches the action of sendReorderEvent.
     */
    public static final String ACTION_GND_LIBRARY = "library";
    public static final String ACTION_GND_RECORD = "record";
    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_BGM_ON = "bgm on";
    public static final String ACTION_BGM_OFF = "bgm off";
    
    public static final String ACTION_SCRIPT_RECORD_CANCEL = "record cancel";
    public static final String ACTION_SCRIPT_CLOSE = "close";
    
    /**
     * Private, and the class is abstract, so no instance can exist.
     */
    private ClickEvents() {
    }

}
