package com.nhn.webkit;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.inappwebview.ui.DialogManager;

/**
 * XXXPlugIn의 기본 클래스
 */
public class PluginBase {
	
	/**
	 * 부모 activity를 리턴하는 콜백.
	 */
	public interface ParentActivityProvider {
		/**
		 * mParent starts null, so a subclass may find no provider set when it reads it.
		 */
		Activity getParentActivity();
	}

	/**
	 * Protected, so instances come only from subclasses. Every default declines: the matchers,
	 * processURL and fireActivityResult return false, execute and finish do nothing, the type is
	 * CATEGORY_URL_FILTER and the code PLUGIN_NOT_MATCHED (-1). A subclass overrides getPlugInCode
	 * with one of the 1001 to 1018 codes and the matcher for its category.
	 */
	protected PluginBase() { }

	/** 페러미터로 넘어온 url이 해당 플러그인에 의해 처리가능한지 리턴. */
	public boolean isMatchedURL(String url) { return false; }
	
	/** 페러미터로 넘어온 scheme이 해당 플러그인에 의해 처리가능한지 리턴. */
	public boolean isMatchedScheme(String scheme) { return false; }
	
	/** 페러미터로 넘어온 mime type이 해당 플러그인에 의해 처리가능한지 리턴. */
	public boolean isMatchedMIMEType(String type) { return false; }

	/** xml 설정으로 부터 호출되는 execute이 실행되는 함수. */
	public void execute(NaverWebView WebView, String command, Object msgObject) { }

	/** 실행된 액티비티의 결과를 받아 처리. */
	public boolean fireActivityResult(NaverWebView WebView, int requestCode, int resultCode, Intent data) { return false; }

	/** 해당 플러그인에 의해 처리됐으면 true, 처리되지 않았으면 false를 리턴. */
	public boolean processURL(NaverWebView WebView, String url, Object msgObject) { return false; }
	
	/** 사용한 자원들을 정리하는 메서드 */
	public void finish() {};
	
	/** 해당 플러그인의 처리 진입 타입 */
	public int getPlugInType() { return CATEGORY_URL_FILTER; }
	
	/** 해당 플러그인의 코드 */
	public int getPlugInCode() { return PLUGIN_NOT_MATCHED; }

	/** 부모 activity를 리턴하는 콜백. */
	protected ParentActivityProvider mParent = null;
	
	/** 부모 dialog를 컨트롤하는 */
	public static DialogManager mDialogManager;
	
	/** 기본 타입 정의 URL 필터 */
	public static final int CATEGORY_URL_FILTER = 0;
	/** 기본 타입 정의 스키마 필터 */
	public static final int CATEGORY_SCHEME_FILTER = 1;
	/** 기본 타입 정의 MIME 타입 필터 */
	public static final int CATEGORY_MIME_TYPE_FILTER = 2;
	
	/** 매칭되는 플러그인이 없을 때의 코드 */
	public static final int PLUGIN_NOT_MATCHED = -1;
	
	/** 안드로이드 market plugin 코드 */
	public static final int PLUGIN_ANDROID_MARKET = 1001;
	/** custom uri plugin 코드 */
	public static final int PLUGIN_CUSTOM_URI = 1002;
	/** 내 연락처plugin 코드 */
	public static final int PLUGIN_NAVER_CODE_CONTACT = 1003;
	/** 내 지도 plugin 코드 */
	public static final int PLUGIN_NAVER_CODE_MAP = 1004;
	/** 네이버 검색 plugin 코드 */
	public static final int PLUGIN_SEARCH_KEYWORD = 1005;
	/** 앱 다운로드 plugin 코드 */
	public static final int PLUGIN_APP_DOWNLOADER = 1006;
	/** ignore case plugin 코드 */
	public static final int PLUGIN_IGNORE_CASE = 1007;
	/** naver앱 home plugin 코드 */
	public static final int PLUGIN_NAVER_HOME = 1008;
	/** naver redirect plugin 코드 */
	public static final int PLUGIN_NAVER_REDIRECT = 1009;
	/** toolbar fix plugin 코드 */
	public static final int PLUGIN_TOOLBAR_FIX = 1010;
	/** naver앱 내정보 plugin 코드 */
	public static final int PLUGIN_NAVER_ME = 1011;
	/** SE window plugin 코드 */
	public static final int PLUGIN_SE_WINDOW = 1012;
	/** logout url plugin 코드 */
	public static final int PLUGIN_LOGOUT_URL = 1013;
	/** favorite site plugin 코드 */
	public static final int PLUGIN_FAVORITE_SITE = 1014;
	/** 내 연락처 연결 plugin 코드 */
	public static final int PLUGIN_PICK_CONTACT = 1015;
	/** Movie pluging 코드 */
	public static final int PLUGIN_MOVIE_PLAY = 1016;
	/** 모바일 설정 기능 플러그인 */
	public static final int PLUGIN_SETUP_URI = 1017;
	/** 전화번호 선택 plugin 코드 */
	public static final int PLUGIN_PICK_PHONENUMS= 1018;
}
