/*
 * Realm-stored script row with order, kind, text and score fields.
 */
package app.script3

import io.realm.RealmObject

open class ScriptRowEntity : RealmObject() {

    var displayOrder: Int = 0

    var kind: Int = 0

    var text: String = ""

    var score: Double = 0.0
}
