package com.navercorp.nid.utils

import android.content.Context
import com.navercorp.nid.login.NLoginGlobalUIManager

/**
 * Login should start on the simple-login screen (saved IDs) rather than the ID and password one.
 */
fun Context.isStartSimpleLogin(): Boolean = NLoginGlobalUIManager.isShowSimpleLogin(this)
