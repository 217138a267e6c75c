/*
 * Looks up the PlayControlCommand whose realName equals the given name, else null.
 */
package com.naver.naveraudio.scheme

fun findPlayControlCommand(commandName: String) = PlayControlScheme.PlayControlCommand.values().find { it.realName == commandName }
