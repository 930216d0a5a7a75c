package com.talletia.sports.utils;

/**
 * A String that a callback on another thread can set for the waiting caller.
 */
public class WrappedString {
    private volatile String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
