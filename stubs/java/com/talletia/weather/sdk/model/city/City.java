package com.talletia.weather.sdk.model.city;

/**
 * Replacement for the weather SDK's (com.talletia.weather.sdk) city rules: a city of the home
 * region has a nine-digit id starting 101; other ids belong to cities abroad.
 */
public class City {
    public static boolean isHomeCityId(String cityId) {
        return cityId != null && cityId.matches("101\\d{6}");
    }
}
