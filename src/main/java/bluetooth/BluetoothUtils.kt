/*
 * Checks the phone's Bluetooth state and the permission needed to scan, both through the
 * application context.
 */
package bluetooth

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.talletia.sports.SportsApplication

object BluetoothUtils {
    @JvmStatic
    fun isBluetoothEnabled(): Boolean {
        // False when the service or adapter is missing, as on a device without Bluetooth.
        val manager = SportsApplication.appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return manager?.adapter?.isEnabled == true
    }

    /** Scanning needs BLUETOOTH_SCAN from Android 12, fine location before. */
    val scanPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_SCAN
        else Manifest.permission.ACCESS_FINE_LOCATION

    @JvmStatic
    fun hasScanPermission(): Boolean {
        // Checks the one permission picked for this SDK level when the object was initialised.
        return SportsApplication.appContext.checkSelfPermission(scanPermission) == PackageManager.PERMISSION_GRANTED
    }
}
