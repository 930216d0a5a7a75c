/*
 * Hands a history page the live list of scale records from ScaleRepository, asking for the
 * own-records list only when type is 0. The Factory passes the type in when the page creates the
 * view model.
 */
package viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradaria.scale.ScaleRepository
import com.dradaria.scale.db.entitiy.ScaleData

/** A history page's records: type 0 the account's own, type 1 every member's. */
class ScaleHistoryListViewModel(private val type: Int) : ViewModel() {

    fun observeScaleData(owner: LifecycleOwner, observer: Observer<List<ScaleData>>) {
        // When the repository returns no LiveData, nothing is observed and the observer is never
        // called.
        ScaleRepository.getScaleDataListLive(type == 0)?.observe(owner, observer)
    }

    class Factory(private val type: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ScaleHistoryListViewModel(type) as T
    }
}
