package com.naver.naveraudio.network.api.params;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Api 호출에 사용되는 지정되는 파라미터를 정의하고 파라미터 타입을 통일한다.
 */
public class BaseApiParams extends HashMap<String, String> {
    /**
     * Protected so subclasses can add their own factories. Plain maps come from create().
     */
    protected BaseApiParams() { }

    /**
     * BaseApiParams를 만드는 팩토리 메소드
     */
    public static BaseApiParams create() {
        return new BaseApiParams();
    }

    /**
     * 값이 비어 있으면 해당 키를 제거하고 빈 문자열을 반환한다.
     */
    @Override
    public String put(final String key, final String value) {
        // Callers can pass optional strings without checking them, because a blank value never
        // reaches the request and removes any earlier value for that key.
        if(TextUtils.isEmpty(value)) {
            remove(key);
            return "";
        }
        return super.put(key,value);
    }
    //primitive type은 항상 값이 들어가므로 null체크를 할 필요가 없어서 String으로 변환하여 넣는다.
    public void put(final String key, final int value){
        super.put(key,String.valueOf(value));
    }
    public void put(final String key, final long value){
        super.put(key,String.valueOf(value));
    }
    public void put(final String key, final boolean value){
        super.put(key,String.valueOf(value));
    }
}
