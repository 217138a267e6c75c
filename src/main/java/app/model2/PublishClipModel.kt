/*
 * Stores one published clip as a Realm object with seven String fields and one Int field. The
 * public properties have no storage of their own: each getter and setter calls a
 * realmGet$/realmSet$ pair, which by default reads or writes a private backing field. Construction
 * runs the field initializers first and then the init block. The init block injects the object
 * context for RealmObjectProxy instances and then writes every String field through its setter.
 */
package app.model2

import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy

/**
 * Each public property reads and writes through an overridable accessor, not the private field, so
 * a subclass overriding the realmGet$/realmSet$ accessors controls the storage.
 */
open class PublishClipModel : RealmObject() {
    /**
     * Kotlin runs initializers and init blocks in declaration order, so these defaults are already
     * assigned when the init block below runs.
     */
    private var titleValue: String = ""
    /**
     * This is the only field the init block does not write, so a new instance keeps 0 here until
     * indexValue is set through its setter.
     */
    private var indexValue = 0
    private var descriptionValue: String = ""
    private var subtitleValue: String = ""
    private var thumbnailValue: String = ""
    private var authorValue: String = ""
    private var dateValue: String = ""
    private var urlValue: String = ""

    // 공개 프로퍼티는 Realm 접근자를 거쳐 값을 읽고 쓴다
    var title: String
        get() = `realmGet$titleValue`()
        set(value) {
            `realmSet$titleValue`(value)
        }

    /**
     * Like the other properties, index keeps no value itself; each read calls realmGet$indexValue
     * again.
     */
    var index: Int
        get() = `realmGet$indexValue`()
        set(value) {
            `realmSet$indexValue`(value)
        }

    var description: String
        get() = `realmGet$descriptionValue`()
        set(value) {
            `realmSet$descriptionValue`(value)
        }

    var subtitle: String
        get() = `realmGet$subtitleValue`()
        set(value) {
            `realmSet$subtitleValue`(value)
        }

    var thumbnail: String
        get() = `realmGet$thumbnailValue`()
        set(value) {
            `realmSet$thumbnailValue`(value)
        }

    var author: String
        get() = `realmGet$authorValue`()
        set(value) {
            `realmSet$authorValue`(value)
        }

    var date: String
        get() = `realmGet$dateValue`()
        set(value) {
            `realmSet$dateValue`(value)
        }

    var url: String
        get() = `realmGet$urlValue`()
        set(value) {
            `realmSet$urlValue`(value)
        }

    /**
     * These default accessors touch the private field directly. The properties above and the init
     * block reach the fields only through these functions.
     */
    fun `realmGet$titleValue`(): String {
        return titleValue
    }

    fun `realmSet$titleValue`(value: String) {
        this.titleValue = value
    }

    fun `realmGet$indexValue`(): Int {
        return indexValue
    }

    fun `realmSet$indexValue`(value: Int) {
        this.indexValue = value
    }

    fun `realmGet$descriptionValue`(): String {
        return descriptionValue
    }

    fun `realmSet$descriptionValue`(value: String) {
        this.descriptionValue = value
    }

    fun `realmGet$subtitleValue`(): String {
        return subtitleValue
    }

    fun `realmSet$subtitleValue`(value: String) {
        this.subtitleValue = value
    }

    fun `realmGet$thumbnailValue`(): String {
        return thumbnailValue
    }

    fun `realmSet$thumbnailValue`(value: String) {
        this.thumbnailValue = value
    }

    fun `realmGet$authorValue`(): String {
        return authorValue
    }

    fun `realmSet$authorValue`(value: String) {
        this.authorValue = value
    }

    fun `realmGet$dateValue`(): String {
        return dateValue
    }

    fun `realmSet$dateValue`(value: String) {
        this.dateValue = value
    }

    fun `realmGet$urlValue`(): String {
        return urlValue
    }

    fun `realmSet$urlValue`(value: String) {
        this.urlValue = value
    }

    init {
        // Only instances that also implement RealmObjectProxy get realm$injectObjectContext, and it runs before the setters below.
        if (this is RealmObjectProxy) {
            (this as RealmObjectProxy).`realm$injectObjectContext`()
        }
        // Because these writes go through the setters rather than the fields, a RealmObjectProxy
        // instance receives all seven writes after its context is injected.
        `realmSet$titleValue`("")
        `realmSet$subtitleValue`("")
        `realmSet$descriptionValue`("")
        `realmSet$authorValue`("")
        `realmSet$dateValue`("")
        `realmSet$thumbnailValue`("")
        `realmSet$urlValue`("")
    }
}
