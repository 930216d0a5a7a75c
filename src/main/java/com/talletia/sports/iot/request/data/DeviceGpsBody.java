/*
 * Turns one watch GPS reply into a JSON request body that Gson writes under the key deviceInfo.
 * The reply's date and time fields become a first-point time in epoch seconds, read as UTC. That
 * time, the version 0 and the point count go into a Header, and each point becomes a GpsItem
 * tagged with its list position. getCommonHeader and getTimestamp both read that same first-point
 * time from the header, so the body has to be built before either is called.
 */
package com.talletia.sports.iot.request.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.operator.data.GPS;
import com.talletia.sports.watch.source.device.data.gps.GpsReplyData;
import com.talletia.sports.watch.source.network.data.BaseNetData;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceGpsBody extends BaseNetData implements Serializable {

    @SerializedName("deviceInfo")
    private GpsBody gpsBody;

    public DeviceGpsBody(GpsReplyData data) {
        gpsBody = new GpsBody(data);
    }

    @Override
    public String getCommonHeader(@Nullable Map<String, Object> queryMap) {
        StringBuilder commonHeader = new StringBuilder();
        commonHeader.append("timestamp").append("=").append(getTimestamp());
        commonHeader.append("&blobType").append("=").append(1);
        // The blob key is the first-point time in seconds, while the timestamp above is in
        // milliseconds. For a first-point time of 1000 the result is
        // timestamp=1000000&blobType=1&blobKey=1000.
        commonHeader.append("&blobKey").append("=").append(gpsBody.header.firstPointTime);
        return commonHeader.toString();
    }

    @Override
    public long getTimestamp() {
        // Changes the stored epoch seconds to milliseconds, so 1000 becomes 1000000.
        return Instant.ofEpochSecond(gpsBody.header.firstPointTime).toEpochMilli();
    }

    public static class GpsBody implements Serializable {
        @SerializedName("header")
        private Header header;
        @SerializedName("gps")
        private List<GpsItem> gpsItemList = new ArrayList<>();

        public GpsBody(GpsReplyData data) {
            // The wall-clock fields are taken as UTC whatever the phone's time zone.
            // LocalDateTime.of throws DateTimeException if any field is out of range, for example
            // a month of 13, and the exception leaves the constructor uncaught.
            final long epochSecond = LocalDateTime.of(data.mYear.getInt(), data.mMonth.getInt(), data.mDay.getInt(), data.mHour.getInt(), data.mMinute.getInt(), data.mSecond.getInt())
                    .toEpochSecond(ZoneOffset.UTC);
            // A null point list gives a count of 0 and no items. Otherwise the count equals the
            // list size, because the loop below adds one item for each point.
            header = new Header(epochSecond, 0, data.mGpsList == null ? 0 : data.mGpsList.size());
            if (data.mGpsList != null && data.mGpsList.size() > 0) {
                for (int i = 0; i < data.mGpsList.size(); i++) {
                    final GPS gps = data.mGpsList.get(i);
                    // The position i, from 0 to n-1, is what is sent as timeOffset, not a measured
                    // time.
                    gpsItemList.add(new GpsItem(gps.latitude, gps.longitude, i));
                }
            }
        }
    }

    public static class GpsItem implements Serializable {
        @SerializedName("timeOffset")
        private int index;
        @SerializedName("lat")
        private double latitude;
        @SerializedName("long")
        private double longitude;

        public GpsItem(double latitude, double longitude, int index) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.index = index;
        }
    }

    public static class Header implements Serializable {
        @SerializedName("count")
        private int count;
        @SerializedName("firstPointTime")
        private long firstPointTime;
        @SerializedName("version")
        private int version;

        /**
         * The parameter order (firstPointTime, version, count) differs from the field order, so
         * callers must pass the version second.
         */
        public Header(long firstPointTime, int version, int count) {
            this.firstPointTime = firstPointTime;
            this.version = version;
            this.count = count;
        }
    }
}
