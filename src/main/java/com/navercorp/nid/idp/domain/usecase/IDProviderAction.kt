/*
 * Declares what each identity provider offers: its descriptor, an init step, a login Intent built
 * from an activity, and translation of activity results.
 */
package com.navercorp.nid.idp.domain.usecase

import android.content.Intent
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.idp.domain.vo.NidIDP

@Keep
interface IDProviderAction {
    fun idpInfo(): NidIDP
    fun init()
    fun login(activity: AppCompatActivity): Intent
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Intent?
}
