package com.dradaria.scale.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Starts a scale screen with optional extras, for a result when a request code is given.
 */
fun Activity.launchActivity(cls: Class<*>, bundle: Bundle? = null, requestCode: Int = -1) {
    val intent = Intent(this, cls)
    bundle?.let { intent.putExtras(it) }
    if (requestCode >= 0) startActivityForResult(intent, requestCode) else startActivity(intent)
}

object ActivityLauncher {
    fun launch(aty: Activity, cls: Class<*>, bundle: Bundle? = null) = aty.launchActivity(cls, bundle)
}
