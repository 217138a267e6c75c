/*
 * Two callbacks: hide the loading indicator and set whether it is interactive.
 */
package ui.loading;

public interface LoadingCallback
{
    void hideLoading();
    void setInteractive(boolean interactive);
}
