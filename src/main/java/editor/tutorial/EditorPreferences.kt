/*
 * Context extension properties over the private "editorPreference" SharedPreferences. Each
 * tutorial flag reads as true until it is set, and setters commit asynchronously through apply().
 */
package editor.tutorial

import android.content.Context
import android.content.SharedPreferences

val Context.editorPreference: SharedPreferences
    get() = getSharedPreferences("editorPreference", Context.MODE_PRIVATE)

/**
 * Uses the key "needsTutorial", separate from the move and pick flags below.
 */
var Context.needsEditorTutorial: Boolean
    get() = editorPreference.getBoolean("needsTutorial", true)
    set(value) = editorPreference.edit().putBoolean("needsTutorial", value).apply()

var Context.needsEditorSegmentMoveTutorial: Boolean
    get() = editorPreference.getBoolean("needsEditorMoveTutorial", true)
    set(value) = editorPreference.edit().putBoolean("needsEditorMoveTutorial", value).apply()

var Context.needsEditorSegmentPickTutorial: Boolean
    get() = editorPreference.getBoolean("needsEditorPickTutorial", true)
    set(value) = editorPreference.edit().putBoolean("needsEditorPickTutorial", value).apply()
