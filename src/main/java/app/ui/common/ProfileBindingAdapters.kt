/*
 * Lets data-binding layouts set an AudiSimpleDraweeView image through a profileImageUrl attribute,
 * passing the nullable URL straight to setImageURI.
 */
package app.ui.common

import androidx.databinding.BindingAdapter
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView
import kotlin.jvm.JvmStatic

object ProfileBindingAdapters {

    @JvmStatic
    @BindingAdapter("profileImageUrl")
    fun bindProfileImage(simpleDraweeView: AudiSimpleDraweeView, imageUrl: String?) {
        simpleDraweeView.setImageURI(imageUrl)
    }
}
