/*
 * Events read from the view model's eventSubject, which PublishAudioActivity turns into screen
 * work such as picking images, picking dates or closing.
 */
package com.naver.naveraudio.audioeditor.publish

sealed class PublishAction {
    class PickThumbnailAction(val showPreset: Boolean) : PublishAction()
    class ShowMessageAction(val message: String) : PublishAction()
    class PublishedAction(private val channelNo: Int) : PublishAction()
    object PickDateAction : PublishAction()
    object HideKeyboardAction : PublishAction()
    object CloseAction : PublishAction()
}
