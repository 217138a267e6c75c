/*
 * Data-binding adapters that turn bound values into animation calls on a LikeAnimContainer. Each
 * adapter plays its animation only when the bound value is non-null, or non-zero for the burst
 * count, so an initial or cleared value plays nothing.
 */
package app.live2

import android.view.View
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.ui.live.LikeAnimContainer

@BindingAdapter("bigLikeEvent")
fun bindBigLikeEvent(layout: LikeAnimContainer, bigLike: Unit?)
{
    if (bigLike != null)
    {
        layout.playSpecial()
    }
}

@BindingAdapter("longLikeEvent")
fun bindLongLikeEvent(layout: LikeAnimContainer, longLike: View?)
{
    if (longLike != null)
    {
        layout.playLongPress()
    }
}

@BindingAdapter("multiLikeEvent")
fun bindMultiLikeEvent(layout: LikeAnimContainer, multiLike: Int)
{
    if (multiLike != 0)
    {
        layout.playBurst(multiLike)
    }
}

@BindingAdapter("singleLikeEvent")
fun bindSingleLikeEvent(layout: LikeAnimContainer, singleLike: View?)
{
    if (singleLike != null)
    {
        layout.playLike()
    }
}
