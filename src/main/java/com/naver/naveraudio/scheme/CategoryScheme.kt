package com.naver.naveraudio.scheme

import android.net.Uri

import app.scheme.SchemeType
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryScheme(
    val categoryNo: Int? = null,
    val categoryType: String? = null
) : AudioClipScheme(CATEGORY_HOST_NAME) {

    companion object {
        private const val CATEGORY_HOST_NAME = "category"
    }

    /**
     * Unlike the other schemes, there is no null check here, so a null categoryNo is written as
     * the text "null".
     */
    override fun toUri(): Uri = Uri.Builder().apply {
        scheme("naveraudio")
        authority(CATEGORY_HOST_NAME)
        appendQueryParameter("categoryNo", categoryNo.toString()) // add categoryNo
        appendQueryParameter("type", categoryType) // add type
    }.appendQueryParameter(
        "version",
        SchemeType.CATEGORY.version.toString()
    ).build()
}
