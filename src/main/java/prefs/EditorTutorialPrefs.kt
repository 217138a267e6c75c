package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The audio editor's one-time tutorials: each flag starts true and is cleared once its tutorial
 * has been shown.
 */
private fun Context.editorTutorialPrefs(): SharedPreferences =
    getSharedPreferences("audio_editor_tutorials", Context.MODE_PRIVATE)

/** The video tutorial shown when the editor first opens. */
var Context.needsTutorial: Boolean
    get() = editorTutorialPrefs().getBoolean("needs_tutorial", true)
    set(value) = editorTutorialPrefs().edit().putBoolean("needs_tutorial", value).apply()

/** The tooltip that shows how to pick a segment. */
var Context.needsEditorPickTutorial: Boolean
    get() = editorTutorialPrefs().getBoolean("needs_pick_tutorial", true)
    set(value) = editorTutorialPrefs().edit().putBoolean("needs_pick_tutorial", value).apply()

/** The tooltip that shows how to move a segment, after the pick tooltip. */
var Context.needsEditorMoveTutorial: Boolean
    get() = editorTutorialPrefs().getBoolean("needs_move_tutorial", true)
    set(value) = editorTutorialPrefs().edit().putBoolean("needs_move_tutorial", value).apply()
