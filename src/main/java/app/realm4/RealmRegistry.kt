/*
 * Holds one process-wide map from String keys to RealmConfiguration instances.
 */
package app.realm4

import io.realm.RealmConfiguration

object RealmRegistry {
    val cache: HashMap<String, RealmConfiguration> = HashMap()
}
