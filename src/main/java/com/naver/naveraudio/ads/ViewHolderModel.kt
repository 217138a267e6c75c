/*
 * Base class for models shown by the ads list adapters. Subclasses fix the view type, and the list
 * code fills in slot, template, screen, scope and delegator. Equality and hashing use only view
 * type, template id and slot position, so screen, scope and delegator never affect comparisons.
 */
package com.naver.naveraudio.ads

import kotlinx.coroutines.CoroutineScope

import com.naver.naveraudio.ads.event.ADSEventDelegator

abstract class ViewHolderModel {

    abstract val viewType: HolderType

    var slotPosition: Int = 0

    var templateId: String = ""

    var screen: String = ""

    var scope: CoroutineScope? = null

    var eventDelegator: ADSEventDelegator? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewHolderModel) return false

        if (viewType != other.viewType) return false
        if (templateId != other.templateId) return false
        if (slotPosition != other.slotPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType.hashCode()
        result = 31 * result + templateId.hashCode()
        result = 31 * result + slotPosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "ViewHolderModel(viewType=$viewType, templateId=$templateId, slotPosition=$slotPosition)"
    }

    /**
     * Identifies an item by view type and slot only, so a new template in the same slot still
     * counts as the same item.
     */
    fun isSameItem(other: ViewHolderModel): Boolean {
        if (viewType != other.viewType) return false
        return slotPosition == other.slotPosition
    }

    /**
     * Data-class subclasses generate their own toString, so this compares their constructor
     * properties instead of the three fields above.
     */
    fun isSameContent(other: ViewHolderModel): Boolean {
        return other.toString() == toString()
    }
}
