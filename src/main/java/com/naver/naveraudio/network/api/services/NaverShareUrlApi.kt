package com.naver.naveraudio.network.api.services

/**
 * 공유 URL API. No call of the app goes through it yet.
 */
interface NaverShareUrlApi
