/*
 * Runtime-retained marker on functions; RetrofitPathInterceptor reads its value by reflection and
 * attaches it to the request.
 */
package app.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiPath(val value: String)
