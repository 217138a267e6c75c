package com.naver.naveraudio.ads

/**
 * 응답받은 데이터를 파싱할 데이터 클래스
 * @param totalCount 컴포넌트 페이지의 전체 리스트 개수
 * @param holderModels 파싱된 컴포넌트 정보 리스트
 */
data class ComponentResponse(val totalCount:Int, val holderModels: List<ViewHolderModel>)
