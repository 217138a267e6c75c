package app.realm

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject

/** True when the object was deleted or its realm closed, so it can no longer be read. */
fun Realm.isInvalid(obj: RealmModel): Boolean = !RealmObject.isValid(obj)

/** A detached copy of a managed object, readable after the realm is closed. */
fun <T : RealmModel> Realm.copyUnmanaged(obj: T): T? = copyFromRealm(obj)
