/*
 * Supplies a Realm through a single no-argument method.
 */
package app.realm4;

import io.realm.Realm;

public interface RealmProvider {
    Realm getRealm();
}
