/*
 * Loads the dial market's category list and, for one chosen category, the first page of its dials,
 * posting each parsed answer into LiveData that the screen observes. Both requests go through
 * DialMarketApi.enqueue, so a failure is only logged and leaves the LiveData as it was.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talletia.sports.home.dialplate.entity.DialPlateCategory
import com.talletia.sports.iot.request.data.FetchDialCategoryListBody
import com.talletia.sports.iot.request.data.FetchDialListByCategoryBody
import com.talletia.sports.iot.request.fetched.data.CommonDialListResponse
import com.talletia.sports.iot.request.fetched.data.DialCategoryListResponse

/**
 * The market's categories, and the dials of the chosen one (first page).
 */
class CategoryDialPlateViewModel : ViewModel() {
    val categories = MutableLiveData<List<DialPlateCategory?>?>()
    val dialObjects = MutableLiveData<List<CommonDialListResponse.DialObject>?>()

    fun loadNew() {
        val body = FetchDialCategoryListBody(DialMarketApi.PRODUCT_ID)
        // postValue works from any thread, whichever thread the callback arrives on.
        DialMarketApi.enqueue(
            DialMarketApi.create().fetchDialCategoryList(DialMarketApi.header(body), DialMarketApi.json(body)),
            DialCategoryListResponse::class.java
        ) { categories.postValue(it.categoryList) }
    }

    fun loadCategory(categoryId: Int) {
        // Asks for page 1 with PAGE_SIZE dials; the category id goes both into the body and into
        // the route's path.
        val body = FetchDialListByCategoryBody(categoryId, 1, DialMarketApi.PAGE_SIZE, DialMarketApi.PRODUCT_ID)
        DialMarketApi.enqueue(
            DialMarketApi.create().fetchDialListByCategory(categoryId, DialMarketApi.header(body), DialMarketApi.json(body)),
            CommonDialListResponse::class.java
        ) { dialObjects.postValue(it.dialList) }
    }
}
