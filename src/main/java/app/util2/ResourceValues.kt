package app.util2

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.naver.naveraudio.MainApplication

/** The colour value of a colour resource, e.g. R.color.white_40.color. */
val @receiver:ColorRes Int.color: Int
    get() = ContextCompat.getColor(MainApplication.getInstance(), this)

/** The string resource formatted with [args], e.g. R.string.live_chat_welcome_logout.text(title). */
fun @receiver:StringRes Int.text(vararg args: Any?): String =
    MainApplication.getInstance().getString(this, *args)
