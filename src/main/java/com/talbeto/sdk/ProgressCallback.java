/*
 * Deprecated callback that also reports progress as a current count, a total and a percent.
 */
package com.talbeto.sdk;

@Deprecated
public interface ProgressCallback<T> extends Callback<T> {
    void onProgress(int current, int total, int percent);
}
