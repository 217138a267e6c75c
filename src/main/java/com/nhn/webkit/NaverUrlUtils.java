package com.nhn.webkit;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class NaverUrlUtils {
	public static final String naverMobileUrls[] = { "http://m.mail.naver.com/",
			"http://m.calendar.naver.com/main.nhn",
			"http://m.commcast.naver.com/",
			"http://m.commcast.naver.com/",
			"http://m.kin.naver.com/mobile/mykin/messageList.nhn",
			"http://m.ndrive.naver.com/", "http://m.nphoto.naver.com/",
			"http://m.contact.naver.com/", "http://m.note.naver.com/" };
	
	public static final String naverMobileHosts[] = {
			"m.mail.naver.com",
			"m.mail.naver.com/write/index.nhn",
			
			"m.calendar.naver.com/main.nhn",
			"m.calendar.naver.com",
			
			"m.kin.naver.com/mobile/mykin/messageList.nhn",
			"m.kin.naver.com/mobile/qna/question.nhn",
			
			"m.ndrive.naver.com",
			"m.nphoto.naver.com",
			"m.contact.naver.com",
			
			"moneybook.naver.com/m",
			"m.myshelf.naver.com",
			
			"m.memo.naver.com",
			"m.memo.naver.com/plugin/view.nhn",
			"m.memo.naver.com/mobile/memo.nhn",
			
			"m.note.naver.com",
			
			"m.me.naver.com/mobile/main.nhn",
			"nid.naver.com/mobile/user/help/myInfo.nhn",
			
			"m.bookmark.naver.com/mobile/index.nhn",
			
			"m.me.naver.com/mobile/main.nhn?vTabCode=V0001"
	};
			

	/**
	 * url에서 특정 param에 대한 값을 얻어 오는 함수 
	 * 
	 * @param url url
	 * @param name param 이름
	 * @return value 값 
	 */
	public static String extractQueryParam(String url, String name) {
		
		int qindex = url.indexOf('?');
		if (qindex >= 0) {
			// The match is by key: the name must follow '?' or '&', so for "?returl=x&url=y" and
			// name "url" it skips the "url=" inside "returl=" and returns "y".
			int st = url.indexOf(name + "=", qindex + 1);
			while (st > qindex + 1 && url.charAt(st - 1) != '&') {
				st = url.indexOf(name + "=", st + 1);
			}
			int end = url.indexOf('&', st);
			if (st >= 0) {
				String value;
				if (end >= 0) {
					value = url.substring(st + name.length() + 1, end);
				} else {
					value = url.substring(st + name.length() + 1);
				}

				// Only the value is decoded, and '+' becomes a space: "a+b%2F" gives "a b/".
				try {
					return URLDecoder.decode(value);
				} catch (IllegalArgumentException e) {
					return value;
				}
			}
		}
		// Null when the URL has no query or lacks the parameter.
		return null;
	}

		
	/**
	 * 네이버 Mobile URL 변환 함수 
	 * url=를 사용하여 변환값을 얻어온다.  
	 * 
	 * @param url url
	 * @return  변환 url
	 */
	public static String extractUrlParam(String url) {
		return extractQueryParam(url, "url");
	}
	
	/**
	 * returl 값을 추출하는 함수 
	 * 
	 * @param url
	 * @return  return Url
	 */
	public static String extractReturnUrl(String url) {
		return extractQueryParam(url, "returl");
	}
	
	public static boolean isNaverMobileUrl(String url) {
		boolean matched = false;

		if(Pattern.matches("https?://[^/?#]*\\.naver.com(/.*)?", url)){
			String loginType = extractQueryParam(url, "logintype");
			// logintype=applogin alone is enough, whatever the host or path.
			matched = loginType != null ? loginType.equals("applogin") : false;

			if (!matched) {
				try {
					URL aURL = new URL(url);
					String host = aURL.getHost();
					String path = aURL.getPath();
					if (!TextUtils.isEmpty(path) && path.length() > 1) {
						host = host + path;
					}
					for (String aHost : naverMobileHosts) {
						if (aHost.equals(host)) {
							matched = true;
							break;
						}
					}
				} catch (MalformedURLException ex) {
					// logintype=applogin 체크에서 matched은 여기로 연결되면 false 입니다.
					for (String aUrl : naverMobileUrls) {
						// Exact, case-sensitive comparison against the whole URL string.
						if (aUrl.equals(url)) {
							matched = true;
							break;
						}
					}
				}
			}

		}
		
		return matched;
	}
	
	/**
	* 
	* @param url		검사할 url
	* @return	로그인에 필요한 url 이면 true 리턴
	*/
	public static boolean isNidLoginUrl(String url) {
		// Unlike isNaverMobileUrl, the subdomain is optional here, and so is the query after
		// nidlogin.login.
		return java.util.regex.Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?", url);		
	}	
	
	/**
	 * 
	 * @param url		검사할 url
	 * @return			로그아웃에 필요한 url 이면 true 리턴
	 */
	public static boolean isNidLogoutUrl(String url) {
		return java.util.regex.Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?", url);
	}
	
	/**
	 * Phone Scheme URL(sms, mms, tel)을 검사 한다. 
	 * 
	 * @param URL url
	 * @return 검사 결과 
	 */
	public static boolean isPhoneSchemeUrl(String URL){
		// The scheme is case-sensitive, so "TEL:123" does not match.
		boolean bsms = Pattern.matches("(sms|mms):.*", URL);
		boolean btel = Pattern.matches("tel:.*", URL);
		
		if(bsms || btel ){
			return true;
		}
		
		return false;
	}
	
}
