/*
 * Passes h() plus clazz to i, then returns the receiver for chaining.
 */
package app.module

import app.di2.a_2
import kotlin.reflect.KClass

fun <T> a_2<T>.bind(clazz: KClass<*>): a_2<T> {
    this.i(this.h() + clazz)
    return this
}
