/*
 * Names the two kinds of content right: streaming and download.
 */
package com.naver.naveraudio.legacy.vo

enum class UserRightType{
    STREAMING,
    DOWNLOAD
}
