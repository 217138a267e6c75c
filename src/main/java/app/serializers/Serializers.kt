/*
 * Exposes serializers for the Kotlin primitives, String, Unit and primitive arrays. Each function
 * returns a shared field of a po object, typed as b_2 of the matching type, so callers can reach
 * them without naming those objects.
 */
package app.serializers

import app.serialization.b_2
import po.a1_2
import po.e0_2
import po.f0_2
import po.g_2
import po.h_2
import po.j_2
import po.k_2
import po.m_2
import po.n_2
import po.p_2
import po.q_2
import po.s_2
import po.t_2
import po.w
import po.w0_2
import po.x
import po.x0_2
import po.y0_2

fun Boolean.Companion.booleanSerializer(): b_2<Boolean> = h_2.b
fun Byte.Companion.byteSerializer(): b_2<Byte> = k_2.b
fun Char.Companion.charSerializer(): b_2<Char> = n_2.b
fun Double.Companion.doubleSerializer(): b_2<Double> = q_2.b
fun Float.Companion.floatSerializer(): b_2<Float> = t_2.b
fun Int.Companion.intSerializer(): b_2<Int> = x.b
fun Long.Companion.longSerializer(): b_2<Long> = f0_2.b
fun Short.Companion.shortSerializer(): b_2<Short> = x0_2.b
fun String.Companion.stringSerializer(): b_2<String> = y0_2.b
/**
 * Declared on Unit itself, because Unit is an object without a Companion. It is called as
 * Unit.unitSerializer().
 */
fun Unit.unitSerializer(): b_2<Unit> = a1_2.b

/**
 * The array versions are top-level functions rather than extensions, because the primitive array
 * classes have no companion object to extend.
 */
fun booleanArraySerializer(): b_2<BooleanArray> = g_2.c_4
fun byteArraySerializer(): b_2<ByteArray> = j_2.c
fun charArraySerializer(): b_2<CharArray> = m_2.c
fun doubleArraySerializer(): b_2<DoubleArray> = p_2.c
fun floatArraySerializer(): b_2<FloatArray> = s_2.c
fun intArraySerializer(): b_2<IntArray> = w.c
fun longArraySerializer(): b_2<LongArray> = e0_2.c
fun shortArraySerializer(): b_2<ShortArray> = w0_2.c
