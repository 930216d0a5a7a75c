/*
 * Holds the football-support flag that setSupportFootball sets and isSupportFootball reports; it
 * is false until set.
 */
package com.talbeto.sdk;

class SportDataProcessor implements TGSportDataManager {
    private final TGBleClient client;
    private boolean supportFootball;

    SportDataProcessor(TGBleClient client) {
        this.client = client;
    }

    void setSupportFootball(boolean supportFootball) {
        this.supportFootball = supportFootball;
    }

    @Override
    public boolean isSupportFootball() {
        return supportFootball;
    }
}
