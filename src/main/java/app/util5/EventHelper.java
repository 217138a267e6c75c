/*
 * Provides a nested Callback type and a static register method taking one; both have empty bodies.
 */
package app.util5;

public class EventHelper {

    public static class Callback {
    }

    public static void register(Callback callback) {
    }
}
