package app.realm4;

import io.realm.Realm;

/**
 * Work run against a Realm with no result, usable as a lambda.
 */
public interface RealmAction{
    void execute(Realm realm);
}
