package startup;

import android.content.Context;

import com.talletia.weather.sdk.model.api.GetWeatherWorker;

/**
 * Starts the SDKs that may run only once the privacy policy is accepted: the weather SDK (the map
 * SDK needs no start).
 */
public class SdkInitializer {
    public static void initSdk(Context context) {
        GetWeatherWorker.self().init(context);
    }
}
