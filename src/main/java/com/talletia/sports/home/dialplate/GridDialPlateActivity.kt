/*
 * Shows a three-column grid of dial plates in one of three modes: new, hot, or a single subject.
 * The mode comes from the "type" extra that startNew, startHot or startCategory writes. onCreate
 * creates the binding, view model and adapter, reads the extras, and finishes on invalid ones.
 * Otherwise it sets the title, observes dialObjects into the adapter, and then asks the view model
 * to load by mode. The subject id and name are read only for the category mode.
 */
package com.talletia.sports.home.dialplate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import cn.dradaria.health.R
import com.talletia.sports.utils.Logs
import databinding.ActivityGridDialPlateBinding
import adapters.DialPlateAdapter
import viewmodel.GridDialPlateViewModel

class GridDialPlateActivity : FragmentActivity() {
    companion object {
        /**
         * Values stored under the "type" extra. The default of 0 for a missing extra matches none
         * of them, and onCreate rejects it.
         */
        private const val TYPE_NEW = 1
        private const val TYPE_HOT = 2
        private const val TYPE_CATEGORY = 3

        private const val EXTRA_TYPE = "type"
        private const val EXTRA_SUBJECT_ID = "subjectId"
        private const val EXTRA_SUBJECT_NAME = "subjectName"

        val typeKey: String
            get() = EXTRA_TYPE
        val typeNew: Int
            get() = TYPE_NEW
        val typeHot: Int
            get() = TYPE_HOT
        val typeCategory: Int
            get() = TYPE_CATEGORY
        val subjectIdKey: String
            get() = EXTRA_SUBJECT_ID

        val subjectNameKey: String
            get() = EXTRA_SUBJECT_NAME

        fun startNew(context: Context) {
            val intent = Intent(context, GridDialPlateActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_NEW)
            context.startActivity(intent)
        }

        fun startHot(context: Context) {
            val intent = Intent(context, GridDialPlateActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_HOT)
            context.startActivity(intent)
        }

        /**
         * A null subject id logs and returns without starting the activity. A null name falls back
         * to the generic category title.
         */
        fun startCategory(context: Context, subjectId: Int?, subjectName: String?) {
            if (subjectId == null) {
                Logs.c("GridDialPlateActivity", "Subject id cannot be null.")
                return
            }
            val intent = Intent(context, GridDialPlateActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_CATEGORY)
            intent.putExtra(EXTRA_SUBJECT_ID, subjectId)
            intent.putExtra(EXTRA_SUBJECT_NAME, subjectName)
            context.startActivity(intent)
        }

        // Has no effect.
        fun setFlag(flag: Boolean) {}

        // Has no effect.
        fun setValue(value: Int) {}
    }

    private lateinit var binding: ActivityGridDialPlateBinding

    private lateinit var viewModel: GridDialPlateViewModel
    var adapter: DialPlateAdapter? = null
        private set

    private var type: Int? = null
    private var subjectId: Int? = null
    private var subjectName: String? = null

    private fun readIntentExtras() {
        // A missing type extra reads as 0, so type is never null after this line.
        type = intent.getIntExtra(EXTRA_TYPE, 0)
        if (type != null && type == TYPE_CATEGORY) {
            // A missing subject id reads as -1, which onCreate treats as invalid.
            subjectId = intent.getIntExtra(EXTRA_SUBJECT_ID, -1)
            subjectName = intent.getStringExtra(EXTRA_SUBJECT_NAME)
        }
    }

    private fun observeData() {
        // Each emitted list is handed to the adapter's submitDialList. The adapter is created in
        // onCreate before this observer is registered.
        viewModel?.dialObjects?.observe(this, Observer { dialObjects ->
            if (adapter != null) {
                adapter!!.submitDialList(dialObjects)
            }
        })
    }

    /**
     * Mode mapping: 1 calls loadNew, 2 calls loadHot, and 3 calls loadCategory with the subject id
     * unless it is -1. Any other value, such as 4, is only logged and nothing loads.
     */
    private fun dispatchByType() {
        if (type == null || type != TYPE_NEW) {
            if (type != null && type == TYPE_HOT) {
                viewModel?.loadHot()
            } else if (type != null && type == TYPE_CATEGORY) {
                if (subjectId != null && subjectId != -1) {
                    viewModel?.loadCategory(subjectId!!)
                }
            } else {
                Logs.c("GridDialPlateActivity", "Invalid: type = $type ")
            }
        } else {
            viewModel?.loadNew()
        }
    }

    private fun setupActionBar() {
        val actionBar = getActionBar()
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back)
            // New and hot use fixed string resources as titles. The category mode uses the subject
            // name, or the generic category string when the name is null or empty. Any other type
            // keeps the default title and is logged.
            if (type == null || type != TYPE_NEW) {
                if (type != null && type == TYPE_HOT) {
                    actionBar.setTitle(getResources().getString(R.string.dial_plate_hot))
                } else if (type != null && type == TYPE_CATEGORY) {
                    if (TextUtils.isEmpty(subjectName)) {
                        actionBar.setTitle(
                            getResources().getString(R.string.dial_plate_category)
                        )
                    } else {
                        actionBar.setTitle(subjectName)
                    }
                } else {
                    Logs.c("GridDialPlateActivity", "Invalid: type = $type ")
                }
            } else {
                actionBar.setTitle(
                    getResources().getString(R.string.dial_plate_new)
                )
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_grid_dial_plate)
        viewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                GridDialPlateViewModel::class.java
            )
        adapter =
            DialPlateAdapter(this // context
            )
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = GridLayoutManager(this, 3)

        // Read intent extras
        readIntentExtras()
        // Worked cases: a missing type reads as 0 and finishes. Type 3 with no subject id reads as
        // -1 and finishes. Type 3 with subjectId 7 passes. Type 5 also passes, then only logs in
        // setupActionBar and dispatchByType.
        if ((type == null || type != 0) && !(type == TYPE_CATEGORY && subjectId != null && subjectId == -1)) {
            setupActionBar()
            observeData()
            dispatchByType()
        } else {
            Logs.c(
                "GridDialPlateActivity",
                "Intent param invalid: type = $type subjectId = $subjectId"
            )
            finish()
            return
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow in the action bar behaves like the back button. Other items go to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
