package app.realm4

import io.realm.v0_2

object RealmRegistry {
    /**
     * One map shared by the whole process, keyed by string.
     */
    val cache: HashMap<String, v0_2> = HashMap()
}
