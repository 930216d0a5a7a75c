package callback;

/**
 * Result of an asynchronous sync or request: the value on success, or an error code and message.
 */
public interface SyncCallback<T> {
    void onSuccess(T value);

    void onError(int code, String msg);
}
