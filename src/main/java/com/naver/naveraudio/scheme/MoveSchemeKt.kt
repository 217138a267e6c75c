/*
 * Package-level lookups that map a query string to a MoveScheme enum constant by exact realName.
 * Each returns null when nothing matches.
 */
package com.naver.naveraudio.scheme

fun String.findCommand(): MoveScheme.Command? = MoveScheme.Command.values().find { it.realName == this }

fun String.findTarget(): MoveScheme.Target2? = MoveScheme.Target2.values().find { it.realName == this }

fun String.findEndpoint(): MoveScheme.Destination? = MoveScheme.Destination.values().find { it.realName == this }
