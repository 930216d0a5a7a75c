/*
 * Fills one LiveData with the first page of market dials from one of three sources: the newest,
 * the hottest or one subject. All three loaders send page 1 of PAGE_SIZE and share post, so the
 * grid shows whichever answer arrives last. A failed request leaves the previous list in place.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talletia.sports.iot.request.data.FetchDialListBySubjectBody
import com.talletia.sports.iot.request.data.FetchHottestDialListBody
import com.talletia.sports.iot.request.data.FetchNewestDialListBody
import com.talletia.sports.iot.request.fetched.data.CommonDialListResponse

/**
 * One grid of market dials: the newest, the hottest, or one subject's (first page).
 */
class GridDialPlateViewModel : ViewModel() {
    val dialObjects = MutableLiveData<List<CommonDialListResponse.DialObject>?>()

    /**
     * Passed by reference to enqueue; postValue is safe to call from the callback's thread.
     */
    private fun post(response: CommonDialListResponse) {
        dialObjects.postValue(response.dialList)
    }

    fun loadNew() {
        val body = FetchNewestDialListBody(1, DialMarketApi.PAGE_SIZE, DialMarketApi.PRODUCT_ID)
        DialMarketApi.enqueue(
            DialMarketApi.create().fetchNewestDialList(DialMarketApi.header(body), DialMarketApi.json(body)),
            CommonDialListResponse::class.java, ::post
        )
    }

    fun loadHot() {
        val body = FetchHottestDialListBody(1, DialMarketApi.PAGE_SIZE, DialMarketApi.PRODUCT_ID)
        DialMarketApi.enqueue(
            DialMarketApi.create().fetchHottestDialList(DialMarketApi.header(body), DialMarketApi.json(body)),
            CommonDialListResponse::class.java, ::post
        )
    }

    /**
     * Loads by subject: subjectId goes into both the path and the body of the subject route.
     */
    fun loadCategory(subjectId: Int) {
        val body = FetchDialListBySubjectBody(subjectId, 1, DialMarketApi.PAGE_SIZE, DialMarketApi.PRODUCT_ID)
        DialMarketApi.enqueue(
            DialMarketApi.create().fetchDialListBySubject(subjectId, DialMarketApi.header(body), DialMarketApi.json(body)),
            CommonDialListResponse::class.java, ::post
        )
    }
}
