package com.talletia.sports.home.dialplate.entity;

/**
 * A dial of the cloud: its preview picture and resource URLs, the id the cloud knows it by, and
 * where its files are kept below filesDir/cloudDial once downloaded.
 */
public class OnlineDialPlate extends BaseDialPlate {
    /** The watch dial id a dial pushed from the phone takes. */
    public static final int ONLINE_WATCH_DIAL_ID = 20;

    private final String mPicUrl;
    private final String mDialUrl;
    private final String mSaveRelativePath;
    private final String mOnlineDialPlateId;
    private String mProductId;
    private String mPreViewSavePath;

    public OnlineDialPlate(int imgResourceId, String description, int type, int watchDialPlateId,
            String picUrl, String dialUrl, String saveRelativePath, String onlineDialPlateId) {
        super(imgResourceId, description, type, watchDialPlateId);
        mPicUrl = picUrl;
        mDialUrl = dialUrl;
        mSaveRelativePath = saveRelativePath;
        mOnlineDialPlateId = onlineDialPlateId;
    }

    /** A dial of the dial market, saved below its id. */
    public OnlineDialPlate(String description, String picUrl, String dialUrl, String onlineDialPlateId,
            String productId) {
        this(-1, description, 1, ONLINE_WATCH_DIAL_ID, picUrl, dialUrl, onlineDialPlateId, onlineDialPlateId);
        mProductId = productId;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getDialUrl() {
        return mDialUrl;
    }

    public String getSaveRelativePath() {
        return mSaveRelativePath;
    }

    public String getOnlineDialPlateId() {
        return mOnlineDialPlateId;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getPreViewSavePath() {
        return mPreViewSavePath;
    }

    public OnlineDialPlate setPreViewSavePath(String preViewSavePath) {
        mPreViewSavePath = preViewSavePath;
        return this;
    }
}
