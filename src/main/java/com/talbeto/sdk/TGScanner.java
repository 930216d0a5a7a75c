package com.talbeto.sdk;

/**
 * The scanner made by TGBleClient.newScanner.
 */
public interface TGScanner extends Scanner {
}
