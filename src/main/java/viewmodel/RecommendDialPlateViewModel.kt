/*
 * Loads the market front page's banners and subjects with two independent requests, each posting
 * its list into its own LiveData when a 200 answer parses. The calls can be made in any order and
 * may finish in any order; a failed one leaves its LiveData unset or at its last value.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talletia.sports.home.dialplate.entity.DialPlateSubject
import com.talletia.sports.iot.request.data.FetchBannerListBody
import com.talletia.sports.iot.request.data.FetchDialPlateSubjectsBody
import com.talletia.sports.iot.request.fetched.data.BannerResponse
import com.talletia.sports.iot.request.fetched.data.DialPlateSubjectsResponse
import com.talletia.sports.widget.banner.BannerData

/**
 * The dial market's front page: its banners and its subjects (each with its first dials).
 */
class RecommendDialPlateViewModel : ViewModel() {
    val banners = MutableLiveData<List<BannerData?>?>()
    val subjects = MutableLiveData<List<DialPlateSubject?>?>()

    fun loadBanners() {
        // Unlike the other dial bodies, this one carries a banner type besides the shared
        // PRODUCT_ID.
        val body = FetchBannerListBody(FetchBannerListBody.BANNER_TYPE_DIAL_MARKET, DialMarketApi.PRODUCT_ID)
        DialMarketApi.enqueue(
            DialMarketApi.create().fetchBannerList(DialMarketApi.header(body), DialMarketApi.json(body)),
            BannerResponse::class.java
        ) { banners.postValue(it.bannerList) }
    }

    fun loadSubjects() {
        val body = FetchDialPlateSubjectsBody(DialMarketApi.PRODUCT_ID)
        DialMarketApi.enqueue(
            DialMarketApi.create().fetchDialPlateSubjects(DialMarketApi.header(body), DialMarketApi.json(body)),
            DialPlateSubjectsResponse::class.java
        ) { subjects.postValue(it.subjectList) }
    }
}
