package com.nhn.webkit;

import java.util.Vector;

/**
 * 
 * 등록된 WebView들을 기준으로 WebTimer를 조절하기 위한 class
 *
 */
public class WebTimerController {
	enum TimerState{
		NONE, RUNNING, PAUSED 
	}	
	
	public enum ControlMode{
		 None, Controlled 
	}

	int activeCount = 0;
	public static ControlMode controlMode = ControlMode.None;
	
	Vector<NaverWebView> webViews = new Vector<NaverWebView>();
	TimerState timerState = TimerState.NONE;
	
	static WebTimerController instance = null;
			
	boolean ready = false;
	public boolean isReady(){
		return ready;
	}

	public static WebTimerController getInstance(){
		if(instance == null){
			instance = new WebTimerController();
			instance.ready = false;
		}
		return instance;
	}
	
	
	/**
	 * 
	 * @param webview
	 */
	public int getActiveCount(NaverWebView webview){
		// Ignores the argument; returns zero while no views are registered.
		if(webViews.size() == 0 ) return 0;
		return activeCount;
	}
	
	/**
	 * 
	 * @param webview
	 */
	public void registerView(NaverWebView webview){
		// Nothing checks for duplicates, so registering a view twice adds it twice and counts it
		// twice.
		activeCount++;
		webViews.add(webview);
	}
	
	/**
	 * 
	 * 마지막 WebView가 제거되면 Pause 하여 WebTimer를 멈춘다.
	 * @param webview
	 */
	public void unregisterView(NaverWebView webview){
		webViews.removeElement(webview);
		
		// 남은 WebView가 없으면 timer를 멈춘다. 
		if(timerState == TimerState.RUNNING){
			if(webViews.size() == 0){
				// Timers are paused through the departing view because no registered view remains.
				webview.pauseTimers();
				timerState = TimerState.PAUSED;
			}
		}
		activeCount--;
	}

	
	/** 
	 * WebView를 등록하고 Timer가 멈춰 있으면 다시 시작한다. 
	 * 
	 * @param webview
	 */
	public int resumeView(NaverWebView webview){
		
		// 등록되지 않은 WebView는 먼저 등록한다.
		if(webview != null && !webViews.contains(webview)){
			registerView(webview);
		}
		
    	if(webViews.size() == 0){
			return 0;
		}
		
    	// Timer가 시작되지 않았거나 멈춘 상태이면 다시 시작한다. webview가 없으면 마지막 WebView를 사용한다.
		if( timerState == TimerState.NONE || timerState == TimerState.PAUSED  ){
			
			if(webview == null ){
				webview = webViews.lastElement();
			}
			
			// State is set to RUNNING first, so a repeat call resumes the timers only once until
			// they are paused again.
			timerState = TimerState.RUNNING;
			webview.resumeTimers();
		}
		
		return activeCount;
	}
	
	NaverWebView primaryView = null;
	
	public void setPrimaryView(NaverWebView wv){
		primaryView = wv;
	}
	
}
