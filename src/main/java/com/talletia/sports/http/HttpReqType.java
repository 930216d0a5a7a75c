/*
 * Enumerates the kinds of HTTP request this layer can issue. Each constant pairs an integer code
 * with a string name, and the codes run 1 to 22 in declaration order. Because toString returns
 * that name, printing or concatenating a constant yields the name rather than the Java identifier.
 */
package com.talletia.sports.http;

public enum HttpReqType {
    // 请求token
    TYPE_IOT_TOKEN(1, "getIotToken"),

    // 批量上传
    TYPE_BATCH_UPLOAD(2, "BatchUpload"),

    // 拉取数据
    TYPE_DATA_FETCH(3, "DataFetch"),

    // 上报数据
    TYPE_DATA_UPLOAD(4, "DataUpload"),

    // 根据第三方应用token请求zteAccount
    TYPE_ZTE_ACCOUNT(5, "ZteAccountDataFetch"),

    // BlobApi拉取
    TYPE_BLOB_API_FETCH(6, "BlobApiFetch"),
    // StartTime 拉取
    TYPE_START_TIME_FETCH(7, "StartTimeFetch"),

    // BlobApi上报
    TYPE_BLOB_API_UPLOAD(8, "BlobApiUpload"),

    //表盘列表拉取
    TYPE_DIAL_LIST_FETCH(9, "FetchDialList"),

    //删除user
    TYPE_DELETE_USER(10,"DeleteUser"),

    //拉取 Banner 列表
    TYPE_BANNER_LIST_FETCH(11,"FetchBannerList"),

    //拉取 表盘专题列表
    TYPE_DIAL_PLATE_SUBJECTS_FETCH(12,"FetchDialPlateSubjects"),

    //拉取最新表盘列表
    TYPE_NEWEST_DIAL_LIST_FETCH(13,"FetchNewestDialList"),

    //拉取最热表盘列表
    TYPE_HOTTEST_DIAL_LIST_FETCH(14,"FetchHottestDialList"),

    //根据表盘专题id 拉取表盘列表
    TYPE_DIAL_LIST_BY_SUBJECT_FETCH(15,"FetchDialListBySubject"),

    //拉取表盘类别列表
    TYPE_DIAL_CATEGORY_LIST_FETCH(16,"FetchDialCategoryList"),

    //根据表盘类别id 拉取表盘列表
    TYPE_DIAL_LIST_BY_CATEGORY_FETCH(17,"FetchDialListByCategory"),

    //上报当前表盘信息
    TYPE_RECORD_IN_USE_DIAL(18, "RecordInUseDial"),

    //上报秤数据
    TYPE_SCALE_POST_SCALE_DATA(19,"PostScaleData"),

    TYPE_SCALE_GET_SCALE_DATA_LIST(20,"GetScaleDataList"),

    TYPE_SCALE_POST_SCALE_DATA_BATCH(21,"PostScaleDataBatch"),

    TYPE_SCALE_DEL_SCALE_DATA_BATCH(22,"DelScaleDataBatch");

    /**
     * Numeric code from each constant's declaration. It is separate from ordinal(), which starts
     * at 0: TYPE_IOT_TOKEN has type 1 but ordinal 0.
     */
    private int type;
    private String name;

    private HttpReqType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * String conversion gives the request name, so TYPE_DIAL_LIST_FETCH prints as FetchDialList,
     * while name() still returns TYPE_DIAL_LIST_FETCH.
     */
    @Override
    public String toString() {
        return name;
    }
}
