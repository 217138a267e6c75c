/*
 * A Realm object wrapping one nullable keyword string, defaulting to empty, with a plain getter
 * and setter.
 */
package data.model

import io.realm.RealmObject

open class Keyword () : RealmObject() {

    private var keywordRealm: String? = ""

    fun getKeyword(): String? {
        return keywordRealm
    }

    fun setKeyword(keyword: String?) {
        keywordRealm = keyword
    }
}
