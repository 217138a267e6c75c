/*
 * Carries a category's number and name from JSON, along with a LiveData flag the UI can observe
 * for selection.
 */
package com.naver.naveraudio.legacy.vo

import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.annotation.JsonProperty

data class CategoryInfo(
    @JsonProperty("categoryNo")
    val no: Int,

    @JsonProperty("categoryName")
    val name: String
) {
    @JsonProperty("aceAction")
    var aceAction: String? = null

    @JsonProperty("isSelected")
    val isSelected = MutableLiveData<Boolean>()

    companion object {
        // Marks a category number that does not refer to a real category.
        const val INVALID_NO = -1
    }
}
