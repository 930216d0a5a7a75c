package com.talletia.sports.widget.banner

import i4.c_2

import java.io.Serializable

/**
 * Banner entry. linkType decides how a tap is handled.
 */
class BannerData : Serializable {
    @c_2("bannerId")
    var bannerId: Long? = 0

    @c_2("bannerType")
    var bannerType: String? = null

    @c_2("resId")
    var resId: Long? = 0

    @c_2("title")
    var title: String? = null

    /**
     * The key "image" maps to the property picUrl.
     */
    @c_2("image")
    var picUrl: String? = null

    @c_2("linkType")
    var linkType: Int? = null

    @c_2("link")
    var link: String? = null

    @c_2("linkObject")
    var linkObject: String? = null

    companion object {
        /**
         * 1 opens link in a web view, 2 and 3 open dial screens using linkObject.
         */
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
