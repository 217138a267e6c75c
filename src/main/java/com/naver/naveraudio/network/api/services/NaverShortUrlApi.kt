package com.naver.naveraudio.network.api.services

/**
 * 단축 URL API. No call of the app goes through it yet.
 */
interface NaverShortUrlApi
