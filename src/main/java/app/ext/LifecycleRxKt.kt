package app.ext

import autodispose.AutoDisposeConverters
import autodispose.AutoDisposeMaybe
import autodispose.AutoDisposeObservable
import autodispose.AutoDisposeSingle
import autodispose.Disposable
import autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.b_2
import io.reactivex.c0
import io.reactivex.m_2

/**
 * Each binding passes the stream through AutoDisposeConverters.from(provider), tying its
 * subscription to that provider's scope.
 */
fun b_2.bindCompletable(provider: ScopeProvider): Disposable = f(AutoDisposeConverters.from(provider))

fun <T : Any> m_2<T>.bindMaybe(provider: ScopeProvider): AutoDisposeMaybe<T> = c(AutoDisposeConverters.from(provider))

fun <T : Any> Observable<T>.bindFlowable(provider: ScopeProvider): AutoDisposeObservable<T> = `as`(AutoDisposeConverters.from(provider))

fun <T : Any> c0<T>.bindSingle(provider: ScopeProvider): AutoDisposeSingle<T> = d(AutoDisposeConverters.from(provider))
