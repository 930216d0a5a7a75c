package com.talletia.sports.iot.request;

/**
 * What getProp fetches, by its path in the user's cloud data (the keys the upload bodies write).
 */
public enum FetchType {
    USER_INFO("UserInfo", "userInfo"),
    HEART_RATE("HeartRate", "deviceInfo/health/heartRate"),
    BLOOD_OXYGEN("BloodOxygen", "deviceInfo/health/bloodOxygen"),
    STEP("Step", "deviceInfo/health/step"),
    SPORT("Sport", "deviceInfo/sports"),
    SLEEP("Sleep", "deviceInfo/health/sleep"),
    CALORIE("Calorie", "deviceInfo/health/calorie");

    private final String name;
    private final String path;

    FetchType(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
