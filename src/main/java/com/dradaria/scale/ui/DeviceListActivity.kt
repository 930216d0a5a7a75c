/*
 * Shows the list of device kinds a user can add. A tap on the scale row opens
 * NewScaleDeviceActivity. A tap on the watch row opens NewDeviceActivity with request code 2001. A
 * RESULT_OK for that code is passed back to this screen's caller before the list closes, and the
 * action bar's up arrow also closes it.
 */
package com.dradaria.scale.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.dradaria.health.R
import com.talletia.sports.devices.NewDeviceActivity

/**
 * 设备列表界面
 */
class DeviceListActivity : FragmentActivity() {

    /**
     * 显示返回键
     */
    fun setupActionBar() {
        actionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.arrow_back)
            it.title = getString(R.string.scale_device_list_title)
        }
    }

    /**
     * result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scale screen is opened without 2001, so only the watch flow's success is forwarded
        // here. Any other result, including a cancelled watch flow, leaves the list open.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 点击事件
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.ll_scale -> launchActivity(
                NewScaleDeviceActivity::class.java)
            R.id.ll_watch -> launchActivity(
                NewDeviceActivity::class.java,
                requestCode = 2001)
        }
    }

    /**
     * 重写onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scale_device_list)
        setupActionBar()
    }

    /**
     * 返回键生效
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow set in setupActionBar arrives as android.R.id.home and closes the list.
        // Every other item goes to the default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
