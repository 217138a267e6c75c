/*
 * Declares the three string ids an implementer must supply.
 */
package com.naver.naveraudio.legacy.vo

interface PlayRecordIdProvider {
    val contentsId: String
    val memberId: String
    val groupId: String
}
