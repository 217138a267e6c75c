/*
 * Holds one project row's display data plus a mutable selection flag.
 */
package app.projects

data class ProjectItem(
    val id: String,
    var title: String,
    val duration: String,
    val modifiedTimestamp: Long,
    val createdTimestamp: Long
) {
    var selected = false
}
