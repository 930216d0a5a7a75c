/*
 * Mutable holder for one batch of synced samples: an offset, a more-data flag, a date, a start
 * time and a list of ItemBean entries. Each ItemBean pairs a UTC-seconds stamp with a value and a
 * heart rate. Callers fill the objects through setters and read them through getters, and no field
 * is validated or copied.
 */
package com.talbeto.sdk.bean;

import com.talbeto.sdk.utils.Utils;

import java.util.Date;
import java.util.List;

public class TGSyncSpo2 {

    private int offset;
    private boolean haveMoreData;
    private Date date;
    private int startTime;
    private List<ItemBean> items;

    public Date getDate() {
        return date;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public int getStartTime() {
        return startTime;
    }

    public boolean isHaveMoreData() {
        return haveMoreData;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHaveMoreData(boolean haveMoreData) {
        this.haveMoreData = haveMoreData;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here.
     */
    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // The date is formatted through Utils.getStrDate rather than Date.toString. The items are
        // printed by the list's own toString, which calls each ItemBean.toString, and a null list
        // prints as "null".
        return "SyncSpo2{" +
                "offset=" + offset +
                ", haveMoreData=" + haveMoreData +
                ", date=" + Utils.getStrDate(date) +
                ", startTime=" + startTime +
                ", items=" + items +
                '}';
    }

    public static class ItemBean {
        /**
         * Held in an int, like startTime, so values above 2147483647 cannot be stored.
         */
        private int utcSeconds;
        private int value;
        private int heartRate;

        public int getHeartRate() {
            return heartRate;
        }

        public int getUtcSeconds() {
            return utcSeconds;
        }

        public int getValue() {
            return value;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public void setUtcSeconds(int utcSeconds) {
            this.utcSeconds = utcSeconds;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ItemBean{" +
                    "utcSeconds=" + utcSeconds +
                    ", value=" + value +
                    ", heartRate=" + heartRate +
                    '}';
        }
    }
}
