/*
 * Carries a record's start split into wall-clock fields, each wrapped in a read-only Value, plus a
 * list of GPS points that starts empty and is filled by the caller.
 */
package com.talletia.sports.watch.source.device.data.gps;

import com.talletia.sports.watch.operator.data.GPS;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The track of one sport record: the record's start (wall-clock fields) and its points in order.
 */
public class GpsReplyData {
    public Value mYear;
    public Value mMonth;
    public Value mDay;
    public Value mHour;
    public Value mMinute;
    public Value mSecond;
    public List<GPS> mGpsList = new ArrayList<>();

    /**
     * The month is 1 to 12, as getMonthValue gives it, not 0-based.
     */
    public GpsReplyData(LocalDateTime start) {
        mYear = new Value(start.getYear());
        mMonth = new Value(start.getMonthValue());
        mDay = new Value(start.getDayOfMonth());
        mHour = new Value(start.getHour());
        mMinute = new Value(start.getMinute());
        mSecond = new Value(start.getSecond());
    }

    /**
     * The number is fixed at construction, and only this package can create a Value.
     */
    public static class Value {
        private final int mValue;

        Value(int value) {
            mValue = value;
        }

        public int getInt() {
            return mValue;
        }
    }
}
