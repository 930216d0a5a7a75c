package k7;

import android.net.Uri;

/**
 * The city list of the weather service abroad: its top cities, or those whose name holds the
 * search text.
 */
public class AbroadCityApi {
    private static final String CITIES = "https://weather.example/weather/abroad/cities";

    public static String getTopCitiesUrl() {
        return CITIES;
    }

    public static String getSearchUrl(String text) {
        return CITIES + "?q=" + Uri.encode(text);
    }
}
