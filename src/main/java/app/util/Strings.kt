package app.util

import androidx.annotation.StringRes
import com.naver.naveraudio.MainApplication

/** The app's string resource, formatted with the given arguments. */
fun getString(@StringRes id: Int, vararg args: Any?): String =
    MainApplication.getInstance().getString(id, *args)
