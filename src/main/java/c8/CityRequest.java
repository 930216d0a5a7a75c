/*
 * Posts an empty JSON object to the given URL and reduces the answer to the array under its "data"
 * key. Outcomes reach the callback on OkHttp's thread, not the main thread.
 */
package c8;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.talletia.sports.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks a weather service for a city list (a POST of the URL's query); the list of the answer's
 * "data" reaches the callback.
 */
public class CityRequest {
    private final String mUrl;

    public CityRequest(String url) {
        mUrl = url;
    }

    public void execute(CityCallback callback) {
        Request request = new Request.Builder().url(mUrl)
                .post(RequestBody.create("{}", MediaType.get("application/json"))).build();
        Utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No HTTP answer, e.g. a timeout: code 0 and the exception text.
                callback.onFailure(0, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                JsonElement data = null;
                if (response.isSuccessful()) {
                    try {
                        JsonElement root = JsonParser.parseString(body);
                        if (root.isJsonObject()) {
                            data = root.getAsJsonObject().get("data");
                        }
                    } catch (JsonParseException e) {
                        data = null;
                    }
                }
                // Anything but an array counts as failure with the real code: a 200 whose body is
                // not JSON, not an object, lacks "data" or holds an object there gives
                // onFailure(200, body).
                if (data == null || !data.isJsonArray()) {
                    callback.onFailure(response.code(), body);
                } else {
                    // The array is serialised back to JSON text for the callback to parse.
                    callback.onSuccess(data.toString());
                }
            }
        });
    }
}
