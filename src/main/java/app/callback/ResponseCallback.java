package app.callback;

/**
 * Receives the result of an asynchronous model request, on the main thread. The response may be
 * null; onError gets the failure's message.
 */
public interface ResponseCallback<T> {

    void onResponse(T response);

    void onError(String message);
}
