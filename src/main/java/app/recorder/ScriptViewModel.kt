/*
 * Loads the channel's sample clip script once on creation, off the main thread. It posts the
 * script as a flat list in which each chapter is followed by its non-empty text sections. A failed
 * request or a missing chapter list leaves items unset.
 */
package app.recorder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.naver.naveraudio.legacy.vo.ServerChapterVO
import com.naver.naveraudio.legacy.vo.TextSectionVO
import app.chapter.Chapter
import app.chapter.TextItem
import app.network.audioClipApi
import app.util2.JsonMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScriptViewModel(private val channelNo: Int, private val episodeNo: Int?) : ViewModel() {

    val items = MutableLiveData<List<Any>>()

    init {
        loadScript()
    }

    private fun toChapterItem(chapter: ServerChapterVO): Chapter {
        return Chapter(chapter.chapterNo, chapter.startTime, chapter.chapterTitle ?: "")
    }

    private fun toTextSections(chapter: ServerChapterVO): List<TextItem>? {
        return chapter.sections?.mapNotNull {
            // Only sections whose type field equals TEXT, ignoring case, are converted, by
            // round-tripping them through JSON into TextSectionVO.
            val section = if ("TEXT".equals(it["type"].asText(), ignoreCase = true)) JsonMapper.fromJson(JsonMapper.toJson(it), TextSectionVO::class.java) else null
            // Non-text sections and sections with a null or empty description become null and are
            // dropped.
            return@mapNotNull if (section?.description.isNullOrEmpty()) null else TextItem(section!!.description!!)
        }
    }

    private fun loadScript() {
        viewModelScope.launch(Dispatchers.IO) {
            // blockingGet runs on the IO dispatcher; any exception becomes null and ends the load
            // without posting.
            val vo = runCatching { audioClipApi.getVoiceCreatorSampleClip(channelNo).blockingGet() }.getOrNull() ?: return@launch

            val chapters = vo.chapters ?: return@launch
            val items = mutableListOf<Any>()
            for (chapter in chapters) {
                items.add(toChapterItem(chapter))
                // A chapter with no sections list keeps its Chapter entry, because continue only
                // skips the addAll.
                items.addAll(toTextSections(chapter) ?: continue)
            }

            this@ScriptViewModel.items.postValue(items)
        }
    }
}
