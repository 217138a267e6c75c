/*
 * Reacts to a loaded chapter by posting the chapter title and a playing flag to the view model. It
 * then builds the view model's chapter from the chapter data plus the audiobook's download, image,
 * title, sale and ownership fields.
 */
package app.audiobook.end

import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.hasOwnPermission
import com.naver.naveraudio.legacy.vo.hasPlayRight
import audiobook.chapter.AudiobookEndChapter

internal class ChapterLoadedHandler(
    private val audiobook: AudiobookVO,
    private val viewModel: AudiobookEndViewModel,
) : (LocalAudiobookChapterVO) -> Unit {

        override fun invoke(chapterVO: LocalAudiobookChapterVO) {
            // Without play right only false is posted and the title stays unchanged.
            if (audiobook.hasPlayRight()) {
                viewModel.chapterTitle.postValue(chapterVO.chapterVO.chapterTitle)
                viewModel.playingState.postValue(true)
            } else {
                viewModel.playingState.postValue(false)
            }

            viewModel.chapter = AudiobookEndChapter.factory.create(
                chapterVO.chapterVO,
                audiobook.isDownloadable,
                audiobook.imageUrl ?: "",
                audiobook.audiobookTitle,
                audiobook.saleType == "FREE",
                audiobook.hasOwnPermission(),
            )
        }
    }
