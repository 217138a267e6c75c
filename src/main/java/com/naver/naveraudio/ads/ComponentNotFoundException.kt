package com.naver.naveraudio.ads

/**
 * 컴포넌트 Type 확인을 위한 예외처리
 * @param componentName 컴포넌트 이름
 */
internal class ComponentNotFoundException(val componentName: String) : Exception() {

    /**
     * The message names a component this version cannot show.
     */
    override fun getLocalizedMessage(): String {
        return "현재 버전에서 존재하지 않는 컴포넌트 입니다.($componentName)"
    }
}
