/*
 * Realm model holding a show's title, image URL and description, all nullable and null by default.
 */
package app.model

import io.realm.RealmObject

open class ShowInfo : RealmObject() {
    var title: String? = null
    var imageUrl: String? = null
    var description: String? = null
}
