/*
 * Both helpers read the outer list's first entry and throw if it is empty; the name also needs a
 * non-empty first list.
 */
package ui.bindings

import com.naver.naveraudio.ui.ends.Category

fun List<List<Category>>.getFirstDepthCategories(): List<Category> = this[0]

fun List<List<Category>>.getMainCategoryName(): String = this[0].first().categoryName
