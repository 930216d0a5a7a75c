/*
 * Keeps the client but adds no health data operations of its own.
 */
package com.talbeto.sdk;

class HealthDataManagerImpl implements TGHealthDataManager {
    private final TGBleClient client;

    HealthDataManagerImpl(TGBleClient client) {
        this.client = client;
    }
}
