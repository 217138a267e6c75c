/*
 * Abstract base whose onMessage hook does nothing unless overridden.
 */
package app.live;

public abstract class BaseModel {
    protected void onMessage(final String key) {
    }
}
