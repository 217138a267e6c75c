package com.naver.audioeditor.component;

public class ResultCode {

	public static int RESULT_SUCCESS = 999;
	public static int RESULT_BACK = 1000;
	// Library tab open.
	public static int RESULT_TAB_LIBRARY = 1002;
	public static int RESULT_TAB_REC = 1001;
	/**
	 * Shares 1002 with RESULT_TAB_LIBRARY, so callers cannot tell these two results apart.
	 */
	public static int RESULT_TAB_MANUAL = RESULT_TAB_LIBRARY;
	// When a file is chosen from the file list.
	public static int RESULT_FILE_SELECT = 1010;
	public static int RESULT_EDIT_SAVE = 1020;
	public static int RESULT_EDIT_SAVE_TO_MOVE_LIBRARY = 1030;

}
