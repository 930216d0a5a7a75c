package k7;

import android.net.Uri;

/**
 * The city list of the home region's weather service: its top cities, or those whose name holds
 * the search text.
 */
public class DomesticCityApi {
    private static final String CITIES = "https://weather.example/weather/cities";

    public static String getTopCitiesUrl() {
        return CITIES;
    }

    public static String getSearchUrl(String text) {
        return CITIES + "?q=" + Uri.encode(text);
    }
}
