package base

import app.audio.ui.EdgeToEdgeActivity

/**
 * Base of the main screen: an edge-to-edge activity, so the screens shown in it reach its deep-link
 * handling through EdgeToEdgeActivity.
 */
abstract class BaseActivity : EdgeToEdgeActivity()
