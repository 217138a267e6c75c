package proxyserver;

/**
 * A running local proxy server.
 */
public interface ProxyHandle {
    boolean isRunning();

    void stop();
}
