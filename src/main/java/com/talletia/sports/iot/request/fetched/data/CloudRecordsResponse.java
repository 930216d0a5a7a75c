package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A history kept in the cloud ({"code", "data":[{"record": R}]}): each record becomes a stored row
 * D, marked synced, and the rows are saved together.
 */
abstract class CloudRecordsResponse<R, D> {
    @SerializedName("code")
    private int mCode;
    @SerializedName("data")
    private List<Item<R>> mDataList;

    public void saveData() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        List<D> list = new ArrayList<>();
        for (Item<R> item : mDataList) {
            list.add(toRow(item.record));
        }
        save(list);
    }

    /** The stored row for one record, marked synced. */
    abstract D toRow(R record);

    abstract void save(List<D> rows);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + mCode + ", count=" + (mDataList == null ? 0 : mDataList.size()) + "}";
    }

    private static class Item<R> {
        @SerializedName("record")
        R record;
    }
}
