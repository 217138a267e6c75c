/*
 * Exposes an integer list id through the read-only listId property.
 */
package com.naver.naveraudio.legacy.enums

interface ListIdProvider {
    val listId: Int
}
