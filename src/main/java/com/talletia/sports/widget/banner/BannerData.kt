/*
 * Holds one banner entry read by Gson, with each property mapped to a JSON key, including image
 * into picUrl.
 */
package com.talletia.sports.widget.banner

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BannerData : Serializable {
    /**
     * Nullable with a default of 0, so a JSON null can still leave it null.
     */
    @SerializedName("bannerId")
    var bannerId: Long? = 0

    @SerializedName("bannerType")
    var bannerType: String? = null

    @SerializedName("resId")
    var resId: Long? = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("image")
    var picUrl: String? = null

    /**
     * BannerView compares this against the link type constants below, and any other value makes a
     * tap do nothing.
     */
    @SerializedName("linkType")
    var linkType: Int? = null

    @SerializedName("link")
    var link: String? = null

    /**
     * Kept as text and parsed to an Int by BannerView for dial category and dial subject links.
     */
    @SerializedName("linkObject")
    var linkObject: String? = null

    /**
     * The constants are private and exposed only through getters: 1 is URL, 2 is dial category and
     * 3 is dial subject.
     */
    companion object {
        private const val LINK_TYPE_URL = 1
        private const val LINK_TYPE_DIAL_CATEGORY = 2
        private const val LINK_TYPE_DIAL_SUBJECT = 3
        fun getLinkTypeUrl(): Int {
            return LINK_TYPE_URL
        }

        fun getLinkTypeDialCategory(): Int {
            return LINK_TYPE_DIAL_CATEGORY
        }

        fun getLinkTypeDialSubject(): Int {
            return LINK_TYPE_DIAL_SUBJECT
        }
    }

    override fun toString(): String {
        return "BannerData(bannerId=$bannerId, bannerType=$bannerType, resId=$resId, title=$title, " +
            "picUrl=$picUrl, linkType=$linkType, link=$link, linkObject=$linkObject)"
    }
}
