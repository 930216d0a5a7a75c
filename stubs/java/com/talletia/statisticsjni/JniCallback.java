// Stand-in for the statistics SDK's callback (com.talletia.statisticsjni.JniCallback) through which
// ZTEStatisticsJni hands on the value it read from the device-info service.
package com.talletia.statisticsjni;

public interface JniCallback {
    void onCallback(String value);
}
