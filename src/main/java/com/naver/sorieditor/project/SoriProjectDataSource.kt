/*
 * Declares the storage contract for projects: loading, creating, listing, saving and deleting
 * them, and importing audio as a segment at a start time. Each operation reports its outcome
 * through a SoriResult.ResultCallback instead of a return value, apart from generateNewId. Entry
 * is the summary row that listProjects hands back.
 */
package com.naver.sorieditor.project

import android.net.Uri

import androidx.annotation.Keep

import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTrack

interface SoriProjectDataSource {

    @Keep
    data class Entry(
            val id: String,
            val title: String,
            val duration: Double,
            val createdTimestamp: Long,
            val modifiedTimestamp: Long
    ) {
        companion object {
            /**
             * Copies the five summary fields of a project; nothing else from the project is kept
             * in the entry.
             */
            fun fromProject(project: SoriProject) = Entry(
                    id = project.id,
                    title = project.title,
                    duration = project.duration,
                    createdTimestamp = project.createdTimestamp,
                    modifiedTimestamp = project.modifiedTimestamp
            )
        }
    }

    fun loadProject(id: String, callback: SoriResult.ResultCallback<SoriProject>)

    fun createProject(title: String, duration: Double, tracks: List<SoriTrack>, callback: SoriResult.ResultCallback<SoriProject>)

    fun importAudio(audioUri: Uri, audioFileName: String, startTimeSec: Double, callback: SoriResult.ResultCallback<SoriSegment>)

    fun generateNewId(): String

    fun listProjects(callback: SoriResult.ResultCallback<List<Entry>>)

    fun saveProject(project: SoriProject, callback: SoriResult.ResultCallback<String>)

    fun deleteProject(id: String, callback: SoriResult.ResultCallback<Unit>)
}
