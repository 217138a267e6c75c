/*
 * Holds two stateless start and stop hooks; neither returns normally.
 */
package bgm;

public class BgmStub {

    public void onStart() {
        throw null;
    }

    public void onStop() {
        throw null;
    }
}
