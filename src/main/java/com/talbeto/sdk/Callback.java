/*
 * Deprecated alias of TGCallback that adds no members of its own.
 */
package com.talbeto.sdk;

@Deprecated
public interface Callback<T> extends TGCallback<T> {
}
