/*
 * Lets a task hand itself back to TaskMap for a deferred release.
 */
package app.live2

fun LivePollingTask.release() = LivePollingTask.TaskMap.release(this)
