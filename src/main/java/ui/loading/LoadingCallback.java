package ui.loading;

/**
 * Two abstract methods, so this cannot be implemented by a lambda.
 */
public interface LoadingCallback
{
    void show2();
    void setInteractive(boolean interactive);
}
