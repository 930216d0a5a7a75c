package com.talbeto.sdk;

/**
 * Receives the SDK's log lines (level is one of android.util.Log's priorities).
 */
public interface TGLogListener {
    void onLog(int level, String message);
}
