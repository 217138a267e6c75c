/*
 * Pages a category's sounds for the Paging library and picks the source from the number noProvider
 * returns on each call. A value of -1 means the files in the category's local folder, and any
 * other value means the remote list fetched by that number. The initial load reads either source
 * from position 0. Later range loads only go to the server, so local mode delivers its whole
 * filtered folder as one page.
 */
package app.tortalia

import android.annotation.SuppressLint
import androidx.paging.PositionalDataSource
import app.brilano.BrilaNoProvider
import playback.log.Logger2 as Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking

/**
 * 서버 또는 로컬로 부터 사운드 리스트를 받아온다.
 */
class SoundListDataSource(private val parentCategoryNo: Int, private val noProvider: () -> Int) :
    PositionalDataSource<LibrarySound>() {
    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<LibrarySound>
    ) {
        // noProvider is called again on every load, so the mode follows its current value rather
        // than a value fixed when the source was built.
        if (noProvider() == -1) {
            callback.onResult(fetchFromLocal(), 0)
        } else {
            callback.onResult(fetchFromServer(0, params.pageSize), 0)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<LibrarySound>) {
        // Only server mode pages further, because local data arrives entirely in loadInitial.
        if (noProvider() != -1) {
            callback.onResult(fetchFromServer(params.startPosition, params.loadSize))
        }
    }

    /**
     * 로컬 사운드 파일들을 불러온다.
     */
    private fun fetchFromLocal(): List<LibrarySound> {
        Logger.log("SoundCategories - fetchFromLocal()")
        val localBgmDir = TortaLiaViewModel.getCategoryPath(parentCategoryNo)
        // listFiles() returns null when the folder is missing or unreadable, and that case becomes
        // an empty list.
        val list: List<LibrarySound> = File(localBgmDir).listFiles()?.map { file ->
            val duration = TortaLiaViewModel.getDuration(localBgmDir + "/" + file.name)
            Logger.log("SoundCategories - localBgmDir:$localBgmDir , fileName:${file.name} , duration:${duration}")
            LibrarySound(
                "downloadedId",
                file.name,
                file.name,
                -1,
                file.path,
                file.name,
                duration.toDouble(),
                formatDuration(duration.toDouble()),
                0
            ).apply {
                selected = true
            }
        } ?: emptyList()
        return list.filter { it.playTime > 0 }//재생시간이 0 이하인 항목은 걸러낸다.
    }


    /**
     * 서버로 부터 사운드 파일들을 불러온다.
     */
    private fun fetchFromServer(offset: Int, limit: Int): List<LibrarySound> {
        Logger.log("SoundCategories - fetchFromServer() offset:${offset} , limit:${limit}")
        // runBlocking holds the loading thread until the request returns, and a null tortaLia
        // becomes an empty list.
        return runBlocking {
            BrilaNoProvider.brilaNo.getTortaLia(noProvider(), offset, limit)
                .tortaLia
        } ?: emptyList()
    }

    /**
     * Treats the duration as milliseconds in UTC, so the device offset is ignored: 83000 formats
     * as 01:23, and minutes wrap past 59, so 3600000 gives 00:00.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatDuration(duration: Double): String =
        SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date().also { it.time = duration.toLong() })
}
