/*
 * Rewrites the imageUrl field of each migrated Realm object from one URL prefix to another;
 * objects whose imageUrl is null or empty are left unchanged.
 */
package app.migration

import android.text.TextUtils
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal class ImageUrlMigrator : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val target = obj.getString("imageUrl")
        if (TextUtils.isEmpty(target)) {
            return
        }
        obj.setString(
            "imageUrl",
            target!!.replace("https://legacy-images.example/audio/", "https://audio-images.example/")
        )
    }
}
