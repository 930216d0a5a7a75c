package viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.dradaria.scale.ScaleRepository
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.scale.db.entitiy.ScaleUser

/** The scale home's members, and the records of the member shown. */
class ScaleHomeViewModel : ViewModel() {
    private var scaleData: LiveData<List<ScaleData>>? = null

    fun observeUserList(owner: LifecycleOwner, observer: Observer<List<ScaleUser>>) {
        ScaleRepository.getScaleUsersLive().observe(owner, observer)
    }

    /** Follows one member at a time: the previous member's records stop arriving. */
    fun observeScaleData(user: ScaleUser, owner: LifecycleOwner, observer: Observer<List<ScaleData>>) {
        scaleData?.removeObserver(observer)
        scaleData = ScaleRepository.getScaleDataLive(user.memberId).also { it.observe(owner, observer) }
    }
}
