package c8;

/**
 * The answer of a city list request: the list as JSON text, or the HTTP code (0 without an answer)
 * and the error. Called on a background thread.
 */
public interface CityCallback {
    void onFailure(int code, String error);

    void onSuccess(String data);
}
