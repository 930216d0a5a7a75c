package com.talletia.sports.utils;

/**
 * The name under which the view models use SingleLiveEvent.
 */
public class SingleLiveEventCommon<T> extends SingleLiveEvent<T> {
}
