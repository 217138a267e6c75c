/*
 * A Realm object storing one nullable timestamp, defaulting to 0, with no accessors.
 */
package data.model

import io.realm.RealmObject

open class TimestampHolder() : RealmObject() {

    private var timestampRealm: Long? = 0L

    companion object
}
