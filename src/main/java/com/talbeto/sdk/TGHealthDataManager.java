/*
 * Public entry point for health data; it declares no methods.
 */
package com.talbeto.sdk;

public interface TGHealthDataManager {
}
