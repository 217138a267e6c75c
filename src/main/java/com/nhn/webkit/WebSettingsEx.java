package com.nhn.webkit;

/**
 * Android SDK에서 제공 하지 않는 WebSettings를 확장하기 위해 지원되야하는 method들을 모아 놓은 interface
 * 
 * 
 */
public interface WebSettingsEx {
	
	/**
	 * @see setBuiltInZoomControls(bool)
	 */
	void setBuiltInZoomControls(boolean enabled);
	 
	 /**
	  * @see WebView#setDefaultUserAgent(String)
	  * @param userAgent
	  */
	 void setUserAgentString(String userAgent) ;

	 /**
	  * @see WebView#setDefaultUserAgent()
	  * @see setUserAgentString()
	  * @return
	  */
	 String getUserAgentString() ;

}
