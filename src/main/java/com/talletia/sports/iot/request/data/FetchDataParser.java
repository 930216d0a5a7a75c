/*
 * Static helpers that turn server JSON strings into typed response objects, using one shared Gson
 * instance. Six of the parse methods store their result straight away by calling the response's
 * saveData, and return nothing. The other three return the parsed object for the caller to use.
 * Gson returns null for null or empty input, and each storing method skips saveData in that case.
 * Malformed JSON makes Gson throw JsonSyntaxException, which no method here catches.
 */
package com.talletia.sports.iot.request.data;

import com.google.gson.Gson;
import com.talletia.sports.iot.request.fetched.data.BloodOxygenResponse;
import com.talletia.sports.iot.request.fetched.data.CreateTimeResponse;
import com.talletia.sports.iot.request.fetched.data.DialResponse;
import com.talletia.sports.iot.request.fetched.data.HeartRateResponse;
import com.talletia.sports.iot.request.fetched.data.SleepResponse;
import com.talletia.sports.iot.request.fetched.data.SportsRecordResponse;
import com.talletia.sports.iot.request.fetched.data.StepResponse;
import com.talletia.sports.iot.request.fetched.data.UserResponse;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.watch.source.network.data.calorie.CalorieResponse;

public class FetchDataParser {
    private static final String TAG = "FetchDataParser";
    /**
     * A single Gson instance is shared by every method. Gson is thread-safe, so the parsers can
     * run on any thread at the same time.
     */
    private static Gson sGson = new Gson();

    public static void parseStep(String response) {
        StepResponse stepResponse = sGson.fromJson(response, StepResponse.class);
        if (stepResponse != null) {
            stepResponse.saveData();
        }
    }

    public static void parseBloodOxygen(String response) {
        final BloodOxygenResponse bloodOxygenResponse = sGson.fromJson(response, BloodOxygenResponse.class);
        if (bloodOxygenResponse != null) {
            bloodOxygenResponse.saveData();
        }
    }

    public static void parseHeartRate(String response) {
        final HeartRateResponse heartRateResponse = sGson.fromJson(response, HeartRateResponse.class);
        if (heartRateResponse != null) {
            heartRateResponse.saveData();
        }
    }

    public static void parseSportRecord(String response) {
        final SportsRecordResponse sportsRecordResponse = sGson.fromJson(response, SportsRecordResponse.class);
        if (sportsRecordResponse != null) {
            // Logs the response's toString before storing it. This is the only parser that logs.
            Logs.d(TAG, "parseSportRecord -> response = " + sportsRecordResponse);
            sportsRecordResponse.saveData();
        }
    }

    public static void parseSleep(String response) {
        final SleepResponse sleepResponse = sGson.fromJson(response, SleepResponse.class);
        if (sleepResponse != null) {
            sleepResponse.saveData();
        }
    }

    public static void parseCalorie(String response) {
        final CalorieResponse calorieResponse = sGson.fromJson(response, CalorieResponse.class);
        if (calorieResponse != null) {
            calorieResponse.saveData();
        }
    }

    /**
     * Returns null for null or empty input. Callers of this method and the two below must check
     * for that.
     */
    public static CreateTimeResponse parseStartTime(String response) {
        return sGson.fromJson(response, CreateTimeResponse.class);
    }

    public static DialResponse parseDial(String response) {
        return sGson.fromJson(response, DialResponse.class);
    }

    public static UserResponse parseUserInfo(String response) {
        return sGson.fromJson(response, UserResponse.class);
    }
}
