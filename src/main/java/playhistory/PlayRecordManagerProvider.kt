/*
 * Builds PlayRecordManager instances, with or without a CompositeDisposable that tracks
 * syncEpisodes subscriptions.
 */
package playhistory

import io.reactivex.disposables.CompositeDisposable

object PlayRecordManagerProvider {
    fun create() = PlayRecordManager()

    fun create(disposables: CompositeDisposable) = PlayRecordManager(disposables)
}
