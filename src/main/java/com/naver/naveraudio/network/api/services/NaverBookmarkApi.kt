package com.naver.naveraudio.network.api.services

/**
 * 북마크 API. No call of the app goes through it yet.
 */
interface NaverBookmarkApi
