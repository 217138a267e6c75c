package com.naver.naveraudio.network.api.body;

/**
 * Api 호출 시, body에 아무 내용이 없음을 나타낼 때 사용
 */
public final class EmptyApiBody {}
