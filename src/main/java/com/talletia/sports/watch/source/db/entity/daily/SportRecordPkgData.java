/*
 * Packages one sport record with optional swimming content and a pace list. The two-argument
 * constructor takes the paces from PaceData, and the swimming content is set afterwards through
 * its setter.
 */
package com.talletia.sports.watch.source.db.entity.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sport.PaceData;
import sport.SwimmingContent;

public class SportRecordPkgData implements Serializable {
    /** 用于标识序列化后的版本 */
    private static final long serialVersionUID = 4239164962741909909L;

    public SportRecord mSportRecord;
    public SwimmingContent mSwimmingContent;

    @SerializedName("pace_list")
    public List<Long> mPaceList = new ArrayList<>();

    public SportRecordPkgData(){};

    public void setSwimmingContent(SwimmingContent mSwimmingContent) {
        this.mSwimmingContent = mSwimmingContent;
    }

    public SportRecordPkgData(SportRecord mSportRecord,
            PaceData mPaceData) {
        this.mSportRecord = mSportRecord;
        if (mPaceData != null) {
            // This stores the same list reference that PaceData holds. If that paces field is
            // null, this list becomes null too.
            this.mPaceList = mPaceData.paces;
        }
    }

}
