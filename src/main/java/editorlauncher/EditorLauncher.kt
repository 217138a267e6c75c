/*
 * Opens the recorder, editor, publishing and saved-project screens by loading their classes by
 * name at run time. Each entry point wraps its work in runCatching and logs any failure, whether
 * the class is missing, cannot be created or cannot be started. Most activity launchers call
 * configureAnalytics first; startPublishActivityForResult and showRecordProjectsDialog do not.
 * Arguments travel as string-keyed extras or a Bundle that the target screen must read under the
 * same keys.
 */
package editorlauncher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.monitor.NeloLogger
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.naver.naveraudio.scheme.RecordScheme
import java.io.File
import playback.log.Logger2
import player2.AudioPlayerManager

/**
 * Starts the recorder, editor and publishing screens.
 */
object EditorLauncher {

    /**
     * Shows the saved-project list as a bottom sheet; unlike the activity launchers, a failure is
     * also passed to onError after logging.
     */
    fun showRecordProjectsDialog(
        fragmentManager: FragmentManager,
        channelNo: Int,
        onError: (Throwable) -> Unit,
        onClose: (() -> Unit)? = null,
    ) {
        runCatching {
            // Creating the fragment through its no-argument constructor and casting it can both
            // throw, and either case lands in onFailure.
            val fragment = Class.forName("app.projects.SavedProjectListDialog").newInstance() as BottomSheetDialogFragment
            val args = Bundle().apply {
                putInt("uiMode", 20)
                putInt("channelNo", channelNo)
            }
            // onClose is only wired when the fragment implements EditorCallback, otherwise it is
            // never called; the wrapper turns a null onClose into a no-op.
            if (fragment is EditorCallback) {
                fragment.setCloseCallback { onClose?.invoke() }
            }
            fragment.arguments = args
            fragment.show(fragmentManager, "ProjectList")
        }.onFailure {
            Logger2.e(it)
            NeloLogger.logException(it, "EDITOR_ERROR", "showRecordProjectsDialog#3")
            onError(it)
        }
    }

    /**
     * channelNo is always put, so a caller that omits it sends -1.
     */
    fun startEditorActivity(context: Context, channelNo: Int = -1) {
        runCatching {
            configureAnalytics()

            val activityClass =
                Class.forName("com.naver.naveraudio.audioeditor.AudioEditorActivity")
            val intent = Intent(context, activityClass).apply {
                putExtra("showProgressBar", false)
                putExtra("channelNo", channelNo)
            }
            context.startActivity(intent)
        }.onFailure {
            Logger2.e(it)
            NeloLogger.logException(it, "EDITOR_ERROR", "startEditorActivity#3")
        }
    }

    /**
     * Passes the recording's absolute path; channelNo is added only when given, so the receiver
     * sees the extra as absent rather than as a default.
     */
    fun startEditorActivity(context: Context, voiceFile: File, channelNo: Int? = null) {
        runCatching {
            configureAnalytics()

            val activityClass =
                Class.forName("com.naver.naveraudio.audioeditor.AudioEditorActivity")
            val intent = Intent(context, activityClass).apply {
                putExtra("voicePath", voiceFile.absolutePath)
                putExtra("showProgressBar", true)
                if (channelNo != null) {
                    putExtra("channelNo", channelNo)
                }
            }
            context.startActivity(intent)
        }.onFailure {
            Logger2.e(it)
            NeloLogger.logException(it, "EDITOR_ERROR", "startEditorActivity")
        }
    }

    fun startPublishActivityForResult(
        activity: Activity,
        projectId: String,
        channelNo: Int
    ) {
        runCatching {
            val activityClass =
                Class.forName("com.naver.naveraudio.audioeditor.AudioEditorActivity")
            val intent = Intent(activity, activityClass).apply {
                putExtra("projectId", projectId)
                putExtra("showProgressBar", true)
                putExtra("channelNo", channelNo)
            }
            // The result returns to this activity under request code 250, which its result
            // handling must match.
            activity.startActivityForResult(intent, 250)
        }.onFailure {
            Logger2.e(it)
            NeloLogger.logException(it, "EDITOR_ERROR", "startPublishActivityForResult")
        }
    }

    fun startPublishActivity(context: Context, channelNo: Int, episodeNo: Int, isEditMode: Boolean) {
        runCatching {
            configureAnalytics()

            val publishActivityClass =
                Class.forName("com.naver.naveraudio.audioeditor.publish.PublishAudioActivity")
            val intent = Intent(context, publishActivityClass).apply {
                putExtra("channelNo", channelNo)
                putExtra("episodeNo", episodeNo)
                putExtra("isEditMode", isEditMode)
            }
            context.startActivity(intent)
        }.onFailure {
            Logger2.e(it)
            NeloLogger.logException(it, "EDITOR_ERROR", "startPublishActivity")
        }
    }

    /**
     * episodeNo is added only when non-null, and recordScheme must be a type one of Intent's
     * putExtra overloads accepts.
     */
    fun startRecordActivity(context: Context, recordScheme: RecordScheme, episodeNo: Int? = null) {
        runCatching {
            configureAnalytics()

            val recorderActivityClass =
                Class.forName("com.naver.naveraudio.recorder.activity.RecorderActivity")
            val intent = Intent(context, recorderActivityClass).apply {
                putExtra("recordScheme", recordScheme)
                if (episodeNo != null) {
                    putExtra("episodeNo", episodeNo)
                }
            }
            context.startActivity(intent)
        }.onFailure {
            Logger2.e(it)
            NeloLogger.logException(it, "EDITOR_ERROR", "startRecordActivity#3")
        }
    }

    /**
     * Unlike the recorder launcher, episodeNo is always sent, defaulting to -1.
     */
    fun startRecordAgreementActivity(context: Context, channelNo: Int, episodeNo: Int = -1) {
        runCatching {
            configureAnalytics()

            val agreementActivityClass =
                Class.forName("com.naver.naveraudio.recorder.activity.AgreementActivity")
            val intent = Intent(context, agreementActivityClass).apply {
                putExtra("channelNo", channelNo)
                putExtra("episodeNo", episodeNo)
            }
            context.startActivity(intent)
        }.onFailure {
            Logger2.e(it)
            NeloLogger.logException(it, "EDITOR_ERROR", "startRecordAgreementActivity#3")
        }
    }

    /**
     * Mutes the player if it is ready.
     */
    private fun configureAnalytics() {
        if (AudioPlayerManager.isReady) {
            AudioPlayerManager.setMuted(true)
        }
    }

    /**
     * Delegates unchanged to the voice-file overload of startEditorActivity.
     */
    fun startEditorActivityForVoice(context: Context, voiceFile: File, channelNo: Int? = null) =
        startEditorActivity(context, voiceFile, channelNo)
}
