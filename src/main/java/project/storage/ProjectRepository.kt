/*
 * Stores sound-editing projects as folders under the app's files directory, each holding a
 * data.json, and keeps imported audio in one shared sound folder that all projects point into.
 * Each public operation is queued on a single background thread and reports a Success or Failure
 * through its callback from that thread, so operations run one at a time in the order they were
 * submitted. Importing copies audio into the shared folder unless a file with the same content
 * hash is already there, and writes a .md5 sidecar that later imports use for that lookup. Saving
 * rewrites segment paths to bare file names, and loading turns them back into absolute paths under
 * the sound folder.
 */
package project.storage

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriResult.ResultCallback
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.SoriTrack
import com.naver.sorieditor.model.toHexString
import com.naver.sorieditor.project.SoriProjectDataSource
import app.waveform.WaveformLoader
import playback.log.Logger2 as Logger
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.security.SecureRandom
import java.util.concurrent.Executors

/**
 * 어플리케이션 데이터 영역에 파일을 직접 저장하여 프로젝트를 불러오거나 생성하는 클래스입니다.
 */
class ProjectRepository(context: Context, private val waveformLoader: WaveformLoader) :
    SoriProjectDataSource {

    companion object

    private val context = context.applicationContext
    /**
     * One worker thread serializes every disk operation, so a save and a load of the same project
     * never interleave.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Uses the first external app-specific files directory, falling back to internal storage when
     * none is reported; each project is a subfolder named by its id.
     */
    private val projectsDir: File = run {
        val baseDir = ContextCompat.getExternalFilesDirs(context, null).firstOrNull() ?: context.filesDir
        File(baseDir, "sorieditor").apply { mkdirs() }
    }
    /**
     * Shared pool of imported audio, deduplicated across projects by content hash rather than by
     * name.
     */
    private val soundDir = File(projectsDir, "sound").apply { mkdirs() }
    private val random = SecureRandom()

    override fun importAudio(
        audioUri: Uri,
        audioFileName: String,
        startTimeSec: Double,
        callback: ResultCallback<SoriSegment>
    ) {
        // The task picks the copy path by URI scheme and also builds a waveform cache file before
        // answering.
        executor.submit(CreateSegmentTask(this, callback, audioUri, audioFileName, startTimeSec))
    }

    override fun createProject(
        title: String,
        duration: Double,
        tracks: List<SoriTrack>,
        callback: ResultCallback<SoriProject>
    ) {
        // Only builds the project in memory; nothing is written until saveProject is called with
        // it.
        executor.submit {
            val data = runCatching {
                // A shorter duration, including zero or negative, ends here with an
                // IllegalArgumentException delivered as Failure.
                require(duration >= 0.01) { "Duration must be greater than '0.01' seconds. duration: $duration" }
                val now = System.currentTimeMillis()
                val id = generateId(now)
                SoriProject(
                    version = 0,
                    id = id,
                    title = title,
                    duration = duration,
                    createdTimestamp = now,
                    modifiedTimestamp = now,
                    tracks = tracks
                )
            }

            when {
                data.isSuccess -> callback.onResult(SoriResult.Success(data.getOrThrow()))
                else -> callback.onResult(SoriResult.Failure(data.exceptionOrNull()!!))
            }
        }
    }

    override fun loadProject(id: String, callback: ResultCallback<SoriProject>) {
        executor.submit {
            val data = runCatching {
                val dir = File(projectsDir, id)

                // A missing folder fails with IllegalArgumentException, while a folder without
                // data.json fails with IllegalStateException via check.
                require(dir.exists()) { "The project with that id($id) does not exist." }

                val dataFile = File(dir, "data.json")
                check(dataFile.exists()) { "Failed to find 'data.json'." }

                val jsonString = dataFile.readText()
                val project = SoriProject.fromJsonString(jsonString)

                // Stored segments hold only a file name, so each is resolved against the shared
                // sound folder to give players an absolute path.
                val inflatedTracks = project.tracks.map { track ->
                    val inflatedSegments = track.segments.map { segment ->
                        val realFile = File(soundDir, segment.audioFileName)
                        segment.copy(audioFileName = realFile.absolutePath)
                    }

                    track.copy(segments = inflatedSegments)
                }

                project.copy(tracks = inflatedTracks)
            }

            when {
                data.isSuccess -> callback.onResult(SoriResult.Success(data.getOrThrow()))
                else -> callback.onResult(SoriResult.Failure(data.exceptionOrNull()!!))
            }
        }
    }

    private fun createSegmentFromUri(
        uri: Uri,
        audioFileName: String,
        startTimeSec: Double
    ): SoriSegment {
        var finalFile: File
        val retriever = MediaMetadataRetriever()

        // The retriever is released in finally so a failing setDataSource does not leak it.
        val durationMs = try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            retriever.release()
        }
        // The duration string is in milliseconds, e.g. "12345" becomes 12.345 seconds; a null or
        // non-numeric value throws here and the import fails.
        val duration = durationMs.toLong().toDouble() / 1000
        val hash = ContentHasher.hashUri(uri, context)
        val md5 = hash.toHexString()

        // Identical content already imported is reused, so importing the same clip twice costs no
        // extra storage.
        val soundFile = findSoundFile(md5)
        if (soundFile != null) {
            finalFile = soundFile
        } else {
            // Keeps the extension of the display name, e.g. "voice.m4a" gives "m4a"; a name
            // without a dot gives "" and the new file has no extension.
            val extension = audioFileName.substringAfterLast('.', "")
            val fileName = generateFileName(extension)
            finalFile = File(soundDir, fileName)

            if (finalFile.exists() && !finalFile.delete()) throw IOException("Tried to overwrite the destination, but failed to delete it.")
            finalFile.parentFile?.mkdirs()

            context.contentResolver.openInputStream(uri)!!.buffered().use { input ->
                finalFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            // The sidecar is named after the audio file plus .md5, which is how findSoundFile maps
            // a hash back to its audio file.
            val md5File = File(soundDir, "$fileName.md5")
            md5File.createNewFile()
            md5File.writeText(md5)
        }

        val realPath = finalFile.absolutePath

        return SoriSegment(
            audioFileName = realPath,
            sourceDuration = duration,
            sourceTimeRange = SoriTimeRange(0.0, duration),
            targetTimeRange = SoriTimeRange(startTimeSec, startTimeSec + duration),
            name = audioFileName,
            md5 = md5
        )
    }

    private fun createSegmentFromFile(
        file: File,
        audioFileName: String,
        startTimeSec: Double
    ): SoriSegment {
        var finalFile: File
        val audioUri = file.let {
            // A relative path is rejected before any metadata is read.
            require(it.isAbsolute) { "AudioUri must be absolute. path: ${it.path}" }
            Uri.fromFile(it)
        }
        val retriever = MediaMetadataRetriever()

        val durationMs = try {
            retriever.setDataSource(context, audioUri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            retriever.release()
        }
        val duration = durationMs.toLong().toDouble() / 1000
        val hash = ContentHasher.hashFile(file)
        val md5 = hash.toHexString()

        val soundFile = findSoundFile(md5)
        if (soundFile != null) {
            finalFile = soundFile
        } else {
            val fileName = generateFileName(file.extension)
            finalFile = File(soundDir, fileName)
            // Overwrite is allowed because the generated name is fresh and any existing file at
            // that path is taken to be stale.
            file.copyTo(finalFile, overwrite = true)

            val md5File = File(soundDir, "$fileName.md5")
            md5File.createNewFile()
            md5File.writeText(md5)
        }

        val realPath = finalFile.absolutePath

        return SoriSegment(
            audioFileName = realPath,
            sourceDuration = duration,
            sourceTimeRange = SoriTimeRange(0.0, duration),
            targetTimeRange = SoriTimeRange(startTimeSec, startTimeSec + duration),
            name = audioFileName,
            md5 = md5
        )
    }

    /**
     * Scans every sidecar on each call, so lookup time grows with the number of imported sounds.
     */
    private fun findSoundFile(md5: String): File? {
        val md5Files = soundDir.listFiles(Md5FileFilter)
        if (!md5Files.isNullOrEmpty()) {
            for (md5File in md5Files) {
                // Compares only the first line; an empty sidecar makes first() throw, which fails
                // the calling operation.
                if (md5File.bufferedReader()
                        .use {
                            it.lineSequence().first()
                        } == md5) {
                    // Strips the .md5 suffix, e.g. "ab_3f.mp3.md5" maps to the audio file
                    // "ab_3f.mp3".
                    return File(soundDir, md5File.nameWithoutExtension)
                }
            }
        }
        return null
    }

    /**
     * Hex timestamp plus one random hex byte in 00..fe, e.g. timestamp 255 and random 10 give
     * "ff_0a"; ids made in the same millisecond differ only by that byte.
     */
    private fun generateId(timestamp: Long): String {
        val time = timestamp.toString(16)
        val randomByte = random.nextInt(255).toString(16).padStart(2, '0')
        return "${time}_${randomByte}"
    }

    private fun generateFileName(extension: String): String {
        return if (extension.isEmpty()) generateNewId() else generateNewId() + '.' + extension
    }

    override fun generateNewId(): String {
        return generateId(System.currentTimeMillis())
    }

    override fun listProjects(callback: ResultCallback<List<SoriProjectDataSource.Entry>>) {
        executor.submit {
            val data = runCatching {
                // Folders without data.json, such as the sound folder, are skipped, but one
                // unreadable data.json fails the whole listing; a null listing becomes an empty
                // list.
                val entries = projectsDir.listFiles()?.mapNotNull { dir ->
                    val dataFile = File(dir, "data.json")

                    if (!dataFile.exists()) {
                        return@mapNotNull null
                    }

                    val jsonString = dataFile.readText()
                    val project = SoriProject.fromJsonString(jsonString)

                    SoriProjectDataSource.Entry.fromProject(project)
                }.orEmpty()

                entries
            }

            when {
                data.isSuccess -> callback.onResult(SoriResult.Success(data.getOrThrow()))
                else -> callback.onResult(SoriResult.Failure(data.exceptionOrNull()!!))
            }
        }

    }

    override fun saveProject(project: SoriProject, callback: ResultCallback<String>) {
        executor.submit {
            val data = runCatching {
                val projectDir = File(projectsDir, project.id).apply { mkdirs() }
                var shrunkProject = project

                val segments = mutableListOf<SoriSegment>()

                // Segments from all tracks are gathered first so each one can be relocated into
                // the sound folder before paths are rewritten.
                for (track in shrunkProject.tracks) {
                    segments.addAll(track.segments)
                }

                for (segment in segments) {
                    val srcAudioFile = File(segment.audioFileName).apply {
                        // Relative paths are rejected because the parent-folder comparison below
                        // needs an absolute location.
                        require(
                            parentFile != null && parentFile!!.isAbsolute
                        ) { "Segment must be have absolute path." }
                    }
                    val audioFile: File

                    // Audio already in the shared folder is kept in place; only outside files are
                    // matched by hash or copied in.
                    if (soundDir == srcAudioFile.parentFile) {
                        audioFile = srcAudioFile
                    } else {
                        val existsAudioFile = findSoundFile(segment.md5)

                        if (existsAudioFile != null && existsAudioFile.exists()) {
                            audioFile = existsAudioFile
                        } else {
                            // The millisecond prefix keeps the copy from colliding with an
                            // existing sound of the same name; copyTo without overwrite throws if
                            // it still exists.
                            val fileName = "${System.currentTimeMillis()}_${srcAudioFile.name}"
                            audioFile = File(soundDir, fileName)
                            srcAudioFile.copyTo(audioFile)
                        }
                    }

                    // Every segment pointing at the same source path is rewritten to the stored
                    // bare name, which loadProject later resolves against the sound folder.
                    shrunkProject = shrunkProject.copy(
                        tracks = shrunkProject.tracks.map { track ->
                            track.copy(
                                segments = track.segments.map { seg ->
                                    if (seg.audioFileName == segment.audioFileName) {
                                        seg.copy(audioFileName = audioFile.name) // overwrite
                                    } else {
                                        seg
                                    }
                                },
                            )
                        },
                    )

                }

                val dataFile = File(projectDir, "data.json")
                val now = System.currentTimeMillis()
                // A first save stamps both timestamps; later saves keep the createdTimestamp
                // carried in the passed project and refresh only the modified time.
                val newProject = if (!dataFile.exists()) {
                    dataFile.createNewFile()
                    shrunkProject.copy(createdTimestamp = now, modifiedTimestamp = now)
                } else {
                    shrunkProject.copy(modifiedTimestamp = now)
                }

                // The whole file is rewritten on each save, ending with a newline.
                dataFile.bufferedWriter().use {
                    val jsonString = newProject.toJsonString()
                    it.write(jsonString)
                    it.newLine()
                }

                newProject.id
            }

            when {
                data.isSuccess -> callback.onResult(SoriResult.Success(data.getOrThrow()))
                else -> callback.onResult(SoriResult.Failure(data.exceptionOrNull()!!))
            }
        }
    }

    override fun deleteProject(id: String, callback: ResultCallback<Unit>) {
        executor.submit {
            val data = runCatching<Unit> {
                val dir = File(projectsDir, id)

                require(dir.exists()) { "The project with that id($id) does not exist." }

                // Removes the project folder only; audio in the shared sound folder stays, since
                // other projects may reference it.
                dir.deleteRecursively()
            }

            when {
                data.isSuccess -> callback.onResult(SoriResult.Success(data.getOrThrow()))
                else -> callback.onResult(SoriResult.Failure(data.exceptionOrNull()!!))
            }
        }
    }

    /**
     * Selects the hash sidecars among the audio files in the sound folder by their .md5 extension.
     */
    private object Md5FileFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            return pathname.extension == "md5"
        }
    }

    private class CreateSegmentTask(
        private val repository: ProjectRepository,
        private val callback: ResultCallback<SoriSegment>,
        private val uri: Uri,
        private val audioFileName: String,
        private val startTimeSec: Double
    ) : Runnable {
        override fun run() {
            val data = runCatching {
                // File URIs are copied straight from disk; any other scheme is read through the
                // content resolver.
                val segment = if (uri.scheme.equals("file", ignoreCase = true)) {
                    repository.createSegmentFromFile(uri.toFile(), audioFileName, startTimeSec)
                } else {
                    repository.createSegmentFromUri(uri, audioFileName, startTimeSec)
                }

                // Waveform peaks are cached next to the stored audio and built once, so a reused
                // sound skips this step.
                val pksFile = File(segment.audioFileName + ".pks")

                if (!pksFile.exists()) {
                    val audioFile = File(segment.audioFileName)
                    // Blocks the worker thread until preloading finishes, delaying later queued
                    // operations; a failure is only logged and the segment is still returned.
                    runBlocking {
                        repository.waveformLoader
                            .preload(audioFile, pksFile)
                    }.run {
                        if (this is SoriResult.Failure) {
                            Logger.i(throwable, "Failed to preload waveforms.")
                        }
                    }
                }

                segment
            }

            when {
                data.isSuccess -> {
                    callback.onResult(SoriResult.Success(data.getOrThrow()))
                }

                else -> {
                    callback.onResult(SoriResult.Failure(data.exceptionOrNull()!!))
                }
            }
        }

    }
}
