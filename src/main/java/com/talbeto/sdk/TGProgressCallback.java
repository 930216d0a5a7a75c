/*
 * A TGCallback that also receives progress as current, total and a precomputed percent.
 */
package com.talbeto.sdk;

public interface TGProgressCallback<T> extends TGCallback<T> {
    void onProgress(int current, int total, int percent);
}
