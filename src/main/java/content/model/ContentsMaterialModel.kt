/*
 * Converts a material record into a model with non-null fields. Each nullable text field becomes
 * an empty string, and a null property list becomes empty, while present properties are mapped one
 * by one through MaterialPropertyModel.fromMaterialProperty.
 */
package content.model

import com.naver.naveraudio.legacy.vo.MaterialVO

data class ContentsMaterialModel(
    val materialNo: Int,
    val materialType: String,
    val title: String,
    val thumbnailUrl: String,
    val pcUrl: String,
    val mobileUrl: String,
    val properties: List<MaterialPropertyModel>,
) {
    companion object {
        fun fromMaterial(src: MaterialVO): ContentsMaterialModel {
            return ContentsMaterialModel(
                materialNo = src.materialNo,
                materialType = src.materialType ?: "",
                title = src.title ?: "",
                thumbnailUrl = src.thumbnailUrl ?: "",
                pcUrl = src.pcUrl ?: "",
                mobileUrl = src.mobileUrl ?: "",
                properties = src.properties?.map { MaterialPropertyModel.fromMaterialProperty(it) }.orEmpty(),
            )
        }
    }
}
