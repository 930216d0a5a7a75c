package com.talletia.sports.watch.source.network.data;

/**
 * A body of the upload calls (setProp, setHistoryBatch, uploadBlob).
 */
public abstract class BaseBodyData extends BaseNetData {
}
