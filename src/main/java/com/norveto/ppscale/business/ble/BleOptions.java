/*
 * Holds Bluetooth scale settings that are built through a Builder. The Builder starts from
 * FEATURES_NORMAL, Unit_KG, limit 15, empty name and address, and flags 0, and build copies its
 * fields into a new BleOptions. Only features, flags and unit have Builder setters, and only limit
 * can be changed afterwards; the names list is shared by reference rather than copied.
 */
package com.norveto.ppscale.business.ble;

import com.norveto.ppscale.business.device.PPUnitType;

import java.util.ArrayList;
import java.util.List;

public class BleOptions {
    /**
     * Feature values are bit flags: each single feature is a power of two, FEATURES_NORMAL 63
     * covers the six values 1 through 32, FEATURES_ALL 127 adds 64, and FEATURES_FOOD_SCALE 128
     * falls outside both.
     */
    public enum ScaleFeatures {
        FEATURES_WEIGHT(1),
        FEATURES_FAT(2),
        FEATURES_HEART_RATE(4),
        FEATURES_HISTORY(8),
        FEATURES_BMDJ(16),
        FEATURES_CALCUTE_IN_SCALE(32),
        FEATURES_CONFIG_WIFI(64),
        FEATURES_FOOD_SCALE(128),
        FEATURES_NORMAL(63),
        FEATURES_ALL(127),
        FEATURES_CUSTORM(0);

        int type;

        ScaleFeatures(int value) {
            type = value;
        }

        public int getType() {
            return type;
        }

        /**
         * Changes the value on the shared enum constant, so every user of that constant sees the
         * change.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    List<String> names;
    String name;
    /**
     * The constructor replaces this value with the Builder's limit.
     */
    int limit = 15;
    ScaleFeatures features;
    String address;
    int flags;
    PPUnitType unit;

    public BleOptions(Builder builder) {
        this.features = builder.features;
        this.names = builder.names;
        this.limit = builder.limit;
        this.unit = builder.unit;
        this.name = builder.name;
        this.address = builder.address;
        this.flags = builder.flags;
    }

    public List<String> getNames() {
        return names;
    }

    public int getLimit() {
        return limit;
    }

    public ScaleFeatures getFeatures() {
        return features;
    }

    public String getAddress() {
        return address;
    }

    public int getFlags() {
        return flags;
    }

    public String getName() {
        return name;
    }

    public PPUnitType getUnit() {
        return unit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


    public static class Builder {
        ScaleFeatures features = ScaleFeatures.FEATURES_NORMAL;
        List<String> names ;
        int limit = 15;
        PPUnitType unit = PPUnitType.Unit_KG;
        String name = "";
        String address = "";
        int flags = 0;

        public Builder(){
           names = new ArrayList<>();
        }

        public BleOptions build() {
            return new BleOptions(this);
        }

        public Builder setFeatures(ScaleFeatures features) {
            this.features = features;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setUnit(PPUnitType unit) {
            this.unit = unit;
            return this;
        }
    }
}
