package com.dradaria.scale.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Starts a scale screen with optional extras, for a result when a request code is given.
 */
fun Activity.launchActivity(cls: Class<*>, bundle: Bundle? = null, requestCode: Int = -1) {
    val intent = Intent(this, cls)
    bundle?.let { intent.putExtras(it) }
    if (requestCode >= 0) startActivityForResult(intent, requestCode) else startActivity(intent)
}

/**
 * After a recreate the pager's FragmentPagerAdapter shows the fragments that the fragment manager
 * restored under its tags, not new ones: those of type T take their place in pages, after attach.
 */
inline fun <reified T : Fragment> FragmentActivity.takeRestoredPages(pagerId: Int, pages: MutableList<Fragment>, attach: (T) -> Unit) {
    for (i in pages.indices) {
        val restored = supportFragmentManager.findFragmentByTag("android:switcher:$pagerId:$i")
        if (restored is T) {
            attach(restored)
            pages[i] = restored
        }
    }
}

object ActivityLauncher {
    fun launch(aty: Activity, cls: Class<*>, bundle: Bundle? = null) = aty.launchActivity(cls, bundle)
}
