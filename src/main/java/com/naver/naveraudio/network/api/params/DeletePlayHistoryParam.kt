/*
 * Carries the group id of the play history to delete.
 */
package com.naver.naveraudio.network.api.params

data class DeletePlayHistoryParam(val groupId: String)
