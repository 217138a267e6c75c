/*
 * Repository type on RealmExecutor that adds no members of its own.
 */
package app.repository;

import app.database.RealmExecutor;

public class PlaceholderRepository extends RealmExecutor {
}
