/*
 * Returns the SearchCommand whose realName equals the given name, or null.
 */
package com.naver.naveraudio.scheme

fun findSearchCommand(commandName: String): SearchScheme.SearchCommand? {
    return SearchScheme.SearchCommand.values().find { it.realName == commandName }
}
