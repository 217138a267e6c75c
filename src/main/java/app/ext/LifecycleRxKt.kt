package app.ext

import autodispose.AutoDisposeConverters
import autodispose.AutoDisposeMaybe
import autodispose.AutoDisposeObservable
import autodispose.AutoDisposeSingle
import io.reactivex.disposables.Disposable
import autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Maybe

/**
 * Each binding passes the stream through AutoDisposeConverters.from(provider), tying its
 * subscription to that provider's scope.
 */
fun Completable.bindCompletable(provider: ScopeProvider): Disposable = f(AutoDisposeConverters.from(provider))

fun <T : Any> Maybe<T>.bindMaybe(provider: ScopeProvider): AutoDisposeMaybe<T> = c(AutoDisposeConverters.from(provider))

fun <T : Any> Observable<T>.bindFlowable(provider: ScopeProvider): AutoDisposeObservable<T> = `as`(AutoDisposeConverters.from(provider))

fun <T : Any> Single<T>.bindSingle(provider: ScopeProvider): AutoDisposeSingle<T> = d(AutoDisposeConverters.from(provider))
