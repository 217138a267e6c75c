/*
 * Copies a MaterialProperty into an immutable model and turns each null string field into an empty
 * string, so the model's strings are never null; propertyNo is copied unchanged.
 */
package content.model

import com.naver.naveraudio.legacy.vo.MaterialProperty

data class MaterialPropertyModel(
    val propertyNo: Int,
    val propertyName: String,
    val propertyTitle: String,
    val description: String
){
  companion  object {
      fun fromMaterialProperty(src: MaterialProperty): MaterialPropertyModel {
          return MaterialPropertyModel (
              propertyNo = src.propertyNo,
              propertyName = src.propertyName?:"",
              propertyTitle = src.propertyTitle?:"",
              description = src.description?:""

          )
      }
  }
}
