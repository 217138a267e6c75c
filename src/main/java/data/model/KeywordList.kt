/*
 * A Realm object whose keyword list starts empty. Only a getter exists, so contents change through
 * the returned list.
 */
package data.model

import io.realm.RealmList
import io.realm.RealmObject

open class KeywordList () : RealmObject() {

    private var keywordsRealm: RealmList<Keyword>? = RealmList<Keyword>()

    fun getKeywords(): RealmList<Keyword>? {
        return keywordsRealm
    }
}
