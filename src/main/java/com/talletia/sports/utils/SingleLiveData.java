package com.talletia.sports.utils;

/**
 * Holds one value handed over from another thread: postValue stores it at once, so getValue
 * reads it as soon as the posting thread has released the reader.
 */
public class SingleLiveData<T> {
    private volatile T value;

    public void postValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
