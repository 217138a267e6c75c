package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's plain (presenter-less) screens.
 */
open class BaseActivity : AppCompatActivity()
