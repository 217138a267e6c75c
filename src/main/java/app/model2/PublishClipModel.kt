package app.model2

import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy

/**
 * Each public property reads and writes through an overridable accessor, not the private field, so
 * a subclass overriding r2, p1 and the rest controls the storage.
 */
open class PublishClipModel : RealmObject() {
    private var titleValue: String = ""
    private var indexValue = 0
    private var descriptionValue: String = ""
    private var subtitleValue: String = ""
    private var thumbnailValue: String = ""
    private var authorValue: String = ""
    private var dateValue: String = ""
    private var urlValue: String = ""

    // 공개 프로퍼티는 Realm 접근자를 거쳐 값을 읽고 쓴다
    var title: String
        get() = r2()
        set(value) {
            p1(value)
        }

    var index: Int
        get() = S1()
        set(value) {
            t1(value)
        }

    var description: String
        get() = Q2()
        set(value) {
            w0(value)
        }

    var subtitle: String
        get() = a0()
        set(value) {
            l0(value)
        }

    var thumbnail: String
        get() = i2()
        set(value) {
            l1(value)
        }

    var author: String
        get() = d1()
        set(value) {
            k1(value)
        }

    var date: String
        get() = X2()
        set(value) {
            s2(value)
        }

    var url: String
        get() = F2()
        set(value) {
            A0(value)
        }

    fun r2(): String {
        return titleValue
    }

    fun p1(param: String) {
        this.titleValue = param
    }

    fun S1(): Int {
        return indexValue
    }

    fun t1(param: Int) {
        this.indexValue = param
    }

    fun Q2(): String {
        return descriptionValue
    }

    fun w0(str: String) {
        this.descriptionValue = str
    }

    fun a0(): String {
        return subtitleValue
    }

    fun l0(param: String) {
        this.subtitleValue = param
    }

    fun i2(): String {
        return thumbnailValue
    }

    fun l1(param: String) {
        this.thumbnailValue = param
    }

    fun d1(): String {
        return authorValue
    }

    fun k1(param: String) {
        this.authorValue = param
    }

    fun X2(): String {
        return dateValue
    }

    fun s2(param: String) {
        this.dateValue = param
    }

    fun F2(): String {
        return urlValue
    }

    fun A0(param: String) {
        this.urlValue = param
    }

    init {
        // Only instances that also implement RealmObjectProxy get realm$injectObjectContext, and it runs before the setters below.
        if (this is RealmObjectProxy) {
            (this as RealmObjectProxy).`realm$injectObjectContext`()
        }
        // Written through the accessors so an overriding subclass also receives the empty strings;
        // index is not set here and keeps 0.
        p1("")
        l0("")
        w0("")
        k1("")
        s2("")
        l1("")
        A0("")
    }
}
