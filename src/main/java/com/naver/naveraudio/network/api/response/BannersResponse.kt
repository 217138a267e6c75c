package com.naver.naveraudio.network.api.response

/**
 * 배너 목록. No screen of the app reads its fields yet.
 */
class BannersResponse
