/*
 * Contract for starting and stopping a page load and for reporting whether one is running.
 */
package app.channel;

public interface LoadMoreController {
    void startLoading();
    void stopLoading();
    boolean isLoading();
}
