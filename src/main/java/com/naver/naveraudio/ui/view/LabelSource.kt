/*
 * A label given either as literal text or as a resId integer.
 */
package com.naver.naveraudio.ui.view

sealed class LabelSource {

    class TextLabel(val label: String) : LabelSource()

    class ResourceLabel(val resId: Int) : LabelSource()
}
