/*
 * Maps a Realm to a value of type T in one call.
 */
package app.realm4;

import io.realm.Realm;

public interface RealmTransform<T>{
    T transform(Realm realm);
}
