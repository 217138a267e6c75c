/*
 * Holds a category's number and name, read from the JSON keys categoryNo and categoryName or
 * copied from a CategoryInfo.
 */
package app.category2

import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.annotation.JsonProperty

data class SimpleCategoryInfo(
    @JsonProperty("categoryNo")
    override val no: Int = 0,

    @JsonProperty("categoryName")
    override val name: String = "",
): CategoryBase(no, name) {
    companion object {
        @JvmStatic
        fun fromInfo(info: CategoryInfo): SimpleCategoryInfo {
            return SimpleCategoryInfo(no = info.categoryNo, name = info.categoryName)
        }
    }

    /**
     * Declared in the body, so label and selection stay out of equals, hashCode and copy.
     */
    var label: String? = null
    val selectedLiveData = MutableLiveData<Boolean>()
}
