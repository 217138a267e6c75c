/*
 * Realm model that groups Tag objects in a nullable RealmList, with an integer sort order that
 * defaults to 0.
 */
package app.model

import io.realm.RealmList
import io.realm.RealmObject

open class TagGroup : RealmObject() {
    var sortOrder: Int = 0
    var tags: RealmList<Tag?>? = null
}
