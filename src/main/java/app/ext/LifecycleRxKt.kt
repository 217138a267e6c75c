package app.ext

import com.uber.autodispose.AutoDispose as AutoDisposeConverters
import com.uber.autodispose.MaybeSubscribeProxy as AutoDisposeMaybe
import com.uber.autodispose.ObservableSubscribeProxy as AutoDisposeObservable
import com.uber.autodispose.SingleSubscribeProxy as AutoDisposeSingle
import com.uber.autodispose.CompletableSubscribeProxy as Disposable
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Maybe

/**
 * Each binding passes the stream through AutoDisposeConverters.from(provider), tying its
 * subscription to that provider's scope.
 */
fun Completable.bindCompletable(provider: ScopeProvider): Disposable = `as`(AutoDisposeConverters.autoDisposable<Any>(provider))

fun <T : Any> Maybe<T>.bindMaybe(provider: ScopeProvider): AutoDisposeMaybe<T> = `as`(AutoDisposeConverters.autoDisposable(provider))

fun <T : Any> Observable<T>.bindFlowable(provider: ScopeProvider): AutoDisposeObservable<T> = `as`(AutoDisposeConverters.autoDisposable(provider))

fun <T : Any> Single<T>.bindSingle(provider: ScopeProvider): AutoDisposeSingle<T> = `as`(AutoDisposeConverters.autoDisposable(provider))
