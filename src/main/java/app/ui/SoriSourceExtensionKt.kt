/*
 * Turns the repository's callback-based project operations into suspending calls and combines them
 * into a rename. Each wrapper suspends until its callback fires. It then resumes with the success
 * value or throws the failure's throwable. A rename loads the project and saves a copy under the
 * new title. The old id is deleted only when the save returns a different id. A stream player
 * session is ended by clearing its listeners, requesting a stop and then closing it.
 */
package app.ui

import android.net.Uri
import app.player2.StreamPlayer
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTrack
import com.naver.sorieditor.project.SoriProjectDataSource
import project.storage.ProjectRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Inside the block, the four-argument createProject resolves to the repository's member, because
 * members take precedence over extensions, so this does not recurse.
 */
suspend fun ProjectRepository.createProject(
    title: String,
    duration: Double,
    tracks: List<SoriTrack>
): SoriProject = suspendCoroutine { cont ->
    createProject(title, duration, tracks, SoriResult.ResultCallback { result ->
        (result as? SoriResult.Success)?.value?.let {
            // The failure branch is tried only when the result is not a success that carries a
            // non-null value.
            cont.resume(it)
        } ?: (result as? SoriResult.Failure)?.throwable?.let {
            cont.resumeWithException(it)
        }
    })
}

suspend fun ProjectRepository.addAudioSegment(audioUri: Uri, audioFileName: String, startTimeSec: Double): SoriSegment = suspendCoroutine { cont ->
    importAudio(audioUri, audioFileName, startTimeSec, SoriResult.ResultCallback { result ->
        (result as? SoriResult.Success)?.value?.let {
            cont.resume(it)
        } ?: (result as? SoriResult.Failure)?.throwable?.let {
            cont.resumeWithException(it)
        }
    })
}

suspend fun ProjectRepository.openProject(projectId: String): SoriProject = suspendCoroutine { cont ->
    loadProject(projectId, SoriResult.ResultCallback { result ->
        (result as? SoriResult.Success)?.value?.let {
            cont.resume(it)
        } ?: (result as? SoriResult.Failure)?.throwable?.let {
            cont.resumeWithException(it)
        }
    })
}

/**
 * The inner listProjects takes a callback, so it calls the repository member and not this
 * extension.
 */
internal suspend fun ProjectRepository.listProjects(): List<SoriProjectDataSource.Entry> = suspendCoroutine { cont ->
    listProjects(SoriResult.ResultCallback { result ->
        (result as? SoriResult.Success)?.value?.let {
            cont.resume(it)
        } ?: (result as? SoriResult.Failure)?.throwable?.let {
            cont.resumeWithException(it)
        }
    })
}

internal fun StreamPlayer.closeSession() {
    clearListeners()
    requestStop()
    close()
}

internal suspend fun ProjectRepository.deleteProject(projectId: String) =
 suspendCoroutine<Unit> { cont ->
    deleteProject(projectId, SoriResult.ResultCallback { result ->
        (result as? SoriResult.Success)?.value?.let {
            // The success value is only checked for non-null, and callers receive Unit.
            cont.resume(Unit)
        } ?: (result as? SoriResult.Failure)?.throwable?.let {
            cont.resumeWithException(it)
        }
    })
}

/**
 * Saves [project] through the repository and returns the resulting string.
 */
suspend fun ProjectRepository.exportProject(project: SoriProject): String =
 suspendCoroutine { cont ->
    saveProject(project, object : SoriResult.ResultCallback<String> {
        override fun onResult(result: SoriResult<String>) {
            (result as? SoriResult.Success)?.value?.let {
                cont.resume(it)
            } ?: (result as? SoriResult.Failure)?.throwable?.let {
                cont.resumeWithException(it)
            }
        }
    })
}

/**
 * 새로운 타이틀을 가진 새로운 파일로 이동 (ㅠㅠ)
 */
suspend fun ProjectRepository.updateProjectTitle(
    projectId: String,
    newTitle: String
): String {
    val project = openProject(projectId)
    // The renamed copy is saved first, so a failing export leaves the original in place.
    val newProject = project.copy(title = newTitle)
    val saved = exportProject(newProject)
    // If the save returns a new id, for example "a" renamed and saved as "b", then "a" is deleted.
    // If the same id comes back, deleting it would remove the project that was just saved.
    if (saved != projectId) {
        deleteProject(projectId)
    }
    // Callers get the id from the save, because the old id may no longer exist.
    return saved
}
