/*
 * Defines the data a MigrationTask uses for one run: loaded in prepare, checked with
 * hasNothingToMigrate, and dropped in release.
 */
package app.callback2;

public interface MigrationStep {
    boolean hasNothingToMigrate();

    void prepare();

    void release();
}
