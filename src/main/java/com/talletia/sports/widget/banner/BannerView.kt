/*
 * Supplies the item views of a banner over BannerData. Each item loads its image with Glide. A tap
 * opens a web page, a dial category screen or a dial subject screen, chosen by linkType. The entry
 * is stored in the view's tag, and the click handler reads it back from there.
 */
package com.talletia.sports.widget.banner

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.dradaria.health.R

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talletia.sports.home.dialplate.CategoryDialPlateActivity
import com.talletia.sports.home.dialplate.GridDialPlateActivity
import com.talletia.sports.user.WebViewActivity
import com.talletia.sports.utils.Logs

import com.bumptech.glide.Glide

class BannerView : BaseBannerView<BannerData> {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun createItemView(parent: ViewGroup?, position: Int, data: BannerData?): View {
        val itemView = inflate(context, R.layout.layout_banner_item, null)
        // Null data yields the bare inflated layout, with no image and no click handling.
        data ?: return itemView
        val ivBanner = itemView.findViewById<ImageView>(R.id.iv_banner_item)
        // Reads the entry from the tag that is set just before returning, so a click acts on
        // whatever tag the view holds when it is tapped.
        itemView.setOnClickListener { v ->
            val data1 = v.tag as BannerData
            if (data1.linkType != null && data1.linkType == BannerData.getLinkTypeUrl()) {
                // Only links starting with HTTP in any case, which also covers https, open the web
                // view; other links are ignored.
                if (!TextUtils.isEmpty(data1.link) && data1.link != null &&
                    data1.link!!.startsWith("HTTP", true)
                ) {
                    val webViewIntent = Intent(context, WebViewActivity::class.java).apply {
                        putExtra("WEBVIEW_URL", data1.link)
                        putExtra("WEBVIEW_TITLE", data1.title)
                    }
                    context.startActivity(webViewIntent)
                }
            } else if (data1.linkType != null && data1.linkType == BannerData.getLinkTypeDialCategory()) {
                // linkObject must parse as an Int; a NumberFormatException, or any exception from
                // the launch, is logged and the tap then does nothing.
                try {
                    CategoryDialPlateActivity.startCategory(
                        context,
                        data1.linkObject?.toInt(),
                        data1.title
                    )
                } catch (e: Exception) {
                    Logs.error(TAG, "Launch for category error: ${e.message}")
                }
            } else if (data1.linkType != null && data1.linkType== BannerData.getLinkTypeDialSubject()){
                try {
                    GridDialPlateActivity.startCategory(
                        context,
                        data1.linkObject?.toInt(),
                        data1.title
                    )
                } catch (e: Exception) {
                    Logs.error(TAG, "Launch for subject error: ${e.message}")
                }
            }
        }
        // RESULT caches the transformed, center-cropped image on disk rather than only the source.
        Glide.with(context).load(data.picUrl).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivBanner)
        itemView.tag = data
        return itemView
    }

    companion object {
        private const val TAG = "BannerView"
    }
}
