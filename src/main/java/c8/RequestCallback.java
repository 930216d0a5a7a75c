package c8;

/**
 * The answer of a cloud request, on the main thread: the body text, or the HTTP code (0 without an
 * answer) and the error.
 */
public interface RequestCallback {
    void onFailure(int code, String message);

    void onSuccess(String s);
}
