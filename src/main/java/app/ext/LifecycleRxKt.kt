/*
 * Routes Maybe, Observable and Single streams through AutoDispose, so callers subscribe on the
 * returned proxy and the subscription ends with the provider's scope.
 */
package app.ext

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Maybe

/**
 * Each binding passes the stream through AutoDispose.autoDisposable(provider), tying its
 * subscription to that provider's scope.
 */
fun Completable.bindCompletable(provider: ScopeProvider): CompletableSubscribeProxy = `as`(AutoDispose.autoDisposable<Any>(provider))

fun <T : Any> Maybe<T>.bindMaybe(provider: ScopeProvider): MaybeSubscribeProxy<T> = `as`(AutoDispose.autoDisposable(provider))

/**
 * Takes an Observable and returns an ObservableSubscribeProxy; no conversion to Flowable happens
 * here.
 */
fun <T : Any> Observable<T>.bindFlowable(provider: ScopeProvider): ObservableSubscribeProxy<T> = `as`(AutoDispose.autoDisposable(provider))

fun <T : Any> Single<T>.bindSingle(provider: ScopeProvider): SingleSubscribeProxy<T> = `as`(AutoDispose.autoDisposable(provider))
