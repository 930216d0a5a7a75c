/*
 * Declares one capability query that implementations answer with true or false.
 */
package com.talbeto.sdk;

public interface TGSportDataManager {
    boolean isSupportFootball();
}
