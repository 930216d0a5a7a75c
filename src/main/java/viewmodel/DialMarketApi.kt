/*
 * Declares the dial market's Retrofit routes and the helpers that build and run their calls.
 * create gives a service on the sports base URL, header and json turn a request body into the
 * common-headers value and the POST body, and enqueue runs a call asynchronously, parses a 200
 * answer with Gson and hands the object to a callback. The view models build a body, pass
 * header(body) and json(body) to a route, then give the call to enqueue. Every route answers a raw
 * ResponseBody, so parsing happens only in enqueue.
 */
package viewmodel

import com.google.gson.Gson
import com.talletia.sports.network.http.BodyHelper
import com.talletia.sports.utils.Logs
import com.talletia.sports.utils.http.HttpCall
import com.talletia.sports.watch.source.network.data.BaseNetData
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The dial market routes of the sports service (banners, subjects, newest, hottest, categories and
 * their dials). Each body's common header goes in "common-headers".
 */
interface DialMarketApi {
    @POST("dial/banner")
    fun fetchBannerList(@Header("common-headers") header: String, @Body body: RequestBody): Call<ResponseBody>

    @POST("dial/subjects")
    fun fetchDialPlateSubjects(@Header("common-headers") header: String, @Body body: RequestBody): Call<ResponseBody>

    @POST("dial/subject/{id}")
    fun fetchDialListBySubject(@Path("id") id: Int, @Header("common-headers") header: String, @Body body: RequestBody): Call<ResponseBody>

    @POST("dial/newest")
    fun fetchNewestDialList(@Header("common-headers") header: String, @Body body: RequestBody): Call<ResponseBody>

    @POST("dial/hottest")
    fun fetchHottestDialList(@Header("common-headers") header: String, @Body body: RequestBody): Call<ResponseBody>

    @POST("dial/categories")
    fun fetchDialCategoryList(@Header("common-headers") header: String, @Body body: RequestBody): Call<ResponseBody>

    @POST("dial/category/{id}")
    fun fetchDialListByCategory(@Path("id") id: Int, @Header("common-headers") header: String, @Body body: RequestBody): Call<ResponseBody>

    companion object {
        private const val TAG = "DialMarketApi"
        const val PRODUCT_ID = "SW2102"
        // Dials per page; every view model shown asks only for page 1.
        const val PAGE_SIZE = 30

        // Builds a new service on every call, and the view models call it once per request.
        fun create(): DialMarketApi = HttpCall.createHttpCall(DialMarketApi::class.java, "https://api.health.example/sports/")

        fun header(body: BaseNetData): String = body.getCommonHeader(null)

        fun json(body: BaseNetData): RequestBody = BodyHelper.toRequestBody(body)

        /** Parses a 200 answer as type and hands it on; any failure is only logged. */
        fun <T> enqueue(call: Call<ResponseBody>, type: Class<T>, onResult: (T) -> Unit) {
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        // string() reads the whole body once; when there is no body, text is null
                        // and the answer goes to the log branch.
                        val text = response.body()?.string()
                        // Any code other than 200, even another 2xx, is only logged, and onResult
                        // is not called.
                        if (response.code() == 200 && text != null) {
                            // A Gson mismatch throws into the catch below; an exception thrown by
                            // onResult itself is caught there too and logged as a parse error.
                            onResult(Gson().fromJson(text, type))
                        } else {
                            Logs.e(TAG, "${call.request().url} answered ${response.code()}")
                        }
                    } catch (e: Exception) {
                        Logs.e(TAG, "${call.request().url} parse error $e")
                    }
                }

                // Network or I/O failure is only logged; no callback runs, so the observing
                // LiveData keeps its last value.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Logs.e(TAG, "${call.request().url} failed $t")
                }
            })
        }
    }
}
