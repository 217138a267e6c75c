/*
 * Realm model for a tag, with a nullable name and color string, both null until set.
 */
package app.model

import io.realm.RealmObject

open class Tag : RealmObject() {
    var name: String? = null
    var color: String? = null
}
