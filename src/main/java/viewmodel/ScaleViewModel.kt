/*
 * Turns the callbacks of one lazily built PPScale client into two LiveData events: a connected
 * work state puts the device into found, a search timeout puts true into notFound, and observe()
 * hands each to its lambda for the owner's lifetime. connect() must run before startScan() or
 * stopScan(), which do nothing while the client is null. onCleared() disconnects the client when
 * the view model goes.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norveto.ppscale.business.ble.PPScale
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.vo.ScaleDevice
import listener.BleStateListener

/**
 * The binding search of NewScaleDeviceActivity: a scale client with no known scales finds the scale
 * nearby; the found scale, or the end of a search without one, is handed to the observers.
 */
class ScaleViewModel : ViewModel() {
    private var scale: PPScale? = null
    private val found = MutableLiveData<ScaleDevice>()
    private val notFound = MutableLiveData<Boolean>()

    /**
     * Only the work state is acted on; switch-state changes and every other work state are
     * ignored.
     */
    private val stateListener = object : BleStateListener {
        override fun monitorBluetoothWorkState(state: PPBleWorkState?, device: ScaleDevice?) {
            when (state) {
                PPBleWorkState.PPBleWorkStateConnected -> found.value = device
                // notFound only ever holds true, and observe() ignores the value itself.
                PPBleWorkState.PPBleWorkSearchTimeOut -> notFound.value = true
                else -> {}
            }
        }

        override fun monitorBluetoothSwitchState(state: PPBleSwitchState?) {}
    }

    fun observe(owner: LifecycleOwner, onFound: (ScaleDevice) -> Unit, onNotFound: () -> Unit) {
        found.observe(owner) { onFound(it) }
        notFound.observe(owner) { onNotFound() }
    }

    fun connect(context: Context) {
        // Repeated calls keep the first client and its listener.
        if (scale == null) {
            scale = PPScale.Builder(context).setBleStateInterface(stateListener).build()
        }
    }

    fun startScan() {
        scale?.startSearch(SEARCH_TIMEOUT_MS)
    }

    fun stopScan() {
        scale?.stopSearch()
    }

    override fun onCleared() {
        scale?.disConnect()
    }

    companion object {
        private const val SEARCH_TIMEOUT_MS = 30_000L
    }
}
