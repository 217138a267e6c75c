/*
 * Lets a caller pause an implementer and later resume it through two no-argument calls.
 */
package app.cache;

public interface ViewCallback {
    void pause();

    void resume();
}
