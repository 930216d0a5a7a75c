/*
 * Enumerates description fields by their JSON key names, with each constant supplying its own
 * putVaulefromDevice. put2JSONObject routes a value to that method when it equals the READ_DEVICE
 * marker.
 */
package com.talletia.statistics.sdk.update;

enum AppDescriptionKey {
    APPNAME("appName") {

        @Override
        public void putVaulefromDevice(DescriptionJson jObj) {

        }

    },
    COUNTRY("country") {
        @Override
        public void putVaulefromDevice(DescriptionJson jObj) {
            getKey();
            throw null;
        }

    },
    OPERATOR("operator") {
        @Override
        public void putVaulefromDevice(DescriptionJson jObj) {
            getKey();
            throw null;
        }

    },
    VERSIONNAME("versionName") {

        @Override
        public void putVaulefromDevice(DescriptionJson jObj) {

        }

    },
    DEVICE("device") {
        @Override
        public void putVaulefromDevice(DescriptionJson obj) {

        }
    };

    /**
     * Set once per constant from the constructor argument and returned by getKey.
     */
    private String key;

    AppDescriptionKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public abstract void putVaulefromDevice(DescriptionJson jObj);

    public void put2JSONObject(DescriptionJson jObj, String v) {
        // The comparison starts from the constant, so a null v is compared without calling a
        // method on it.
        if (READ_DEVICE.equals(v)) {
            putVaulefromDevice(jObj);
        } else {
            throw null;
        }
    }
    public static final String READ_DEVICE = "***";
}
