/*
 * Shows a three-column grid of dial plates, either the newest ones or those of one category. The
 * choice comes from the "type" extra written by startNew or startCategory. onCreate builds the
 * binding, view model and adapter, reads the extras, and finishes on invalid ones. Otherwise it
 * sets up the action bar and observers before asking the view model to load. Tab selections feed
 * loadCategory, while the view model's categories fill the tab view and its dialObjects go to the
 * adapter. The public getters expose the private extra keys and type values to other classes.
 */
package com.talletia.sports.home.dialplate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import cn.dradaria.health.R
import com.talletia.sports.home.dialplate.entity.DialPlateCategory
import com.talletia.sports.utils.Logs
import com.talletia.sports.widget.ScrollTabView
import databinding.ActivityCategoryDialPlateBinding
import adapters.DialPlateAdapter
import viewmodel.CategoryDialPlateViewModel

class CategoryDialPlateActivity : FragmentActivity() {
    companion object {
        /**
         * These values are stored under the "type" extra. A missing extra reads back as 0, which
         * onCreate rejects.
         */
        private const val TYPE_NEW = 1
        private const val TYPE_CATEGORY = 2

        private const val EXTRA_TYPE = "type"
        private const val EXTRA_CATEGORY_ID = "categoryId"
        private const val EXTRA_CATEGORY_NAME = "categoryName"

        val typeKey: String
            get() = EXTRA_TYPE
        val typeNew: Int
            get() = TYPE_NEW
        val typeCategory: Int
            get() = TYPE_CATEGORY
        val categoryIdKey: String
            get() = EXTRA_CATEGORY_ID

        val categoryNameKey: String
            get() = EXTRA_CATEGORY_NAME

        fun startNew(context: Context) {
            val intent = Intent(context, CategoryDialPlateActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_NEW)
            context.startActivity(intent)
        }

        /**
         * A null id logs and returns without starting anything. A null name is still passed and
         * only means that no title is set.
         */
        fun startCategory(context: Context, categoryId: Int?, categoryName: String?) {
            if (categoryId == null) {
                Logs.c("CategoryDialPlateActivity", "Category id cannot be null.")
                return
            }
            val intent = Intent(context, CategoryDialPlateActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_CATEGORY)
            intent.putExtra(EXTRA_CATEGORY_ID, categoryId)
            intent.putExtra(EXTRA_CATEGORY_NAME, categoryName)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityCategoryDialPlateBinding

    private lateinit var viewModel: CategoryDialPlateViewModel
    /**
     * Readable from outside but written only here. It stays null until onCreate creates it.
     */
    var adapter: DialPlateAdapter? = null
        private set

    private var type: Int? = null
    private var categoryId: Int? = null
    private var categoryName: String? = null

    private fun readIntentExtras() {
        // getIntExtra returns a plain Int, so type is always non-null after this line. A missing
        // extra gives 0.
        type = intent.getIntExtra(EXTRA_TYPE, 0)
        if (type != null && type == TYPE_CATEGORY) {
            // A missing category id reads as -1, and onCreate finishes on that value.
            categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, -1)
            categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME)
        }
    }

    private fun bindObservers() {
        // A tab whose category has no id is logged and ignored. Otherwise its id is passed to the
        // view model's loadCategory.
        binding?.tabView?.onTabSelectedListener = object : ScrollTabView.OnTabSelectedListener {
            override fun onTabSelected(category: DialPlateCategory?) {
                if (category?.id == null) {
                    Logs.c(
                        "CategoryDialPlateActivity",
                        "Invalid selected DialPlateCategory object: $category"
                    )
                    return
                }
                viewModel?.loadCategory(category.id!!)
            }
        }
        // Null entries are dropped before the tabs are filled, and a null list is passed on as
        // null.
        viewModel?.categories?.observe(this, Observer<List<DialPlateCategory?>?> { categories ->
            binding?.tabView?.populateTabs(categories?.filterNotNull())
        })
        viewModel?.dialObjects?.observe(this, Observer { dialObjects ->
            if (adapter != null) {
                adapter!!.submitDialList(dialObjects)
            }
        })
    }

    private fun setupActionBar() {
        // getActionBar returns the framework action bar, which is null when the theme has none. In
        // that case no title or up arrow is set.
        val actionBar = getActionBar()
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back)
            // Only the category type sets a title, and only with a non-empty name. Every other
            // case keeps the default title.
            if (type == null || type != TYPE_CATEGORY) {
                Logs.b("CategoryDialPlateActivity","type = $type ")
            } else if (!TextUtils.isEmpty(categoryName)) {
                actionBar.setTitle(categoryName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_category_dial_plate)
        viewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                CategoryDialPlateViewModel::class.java
            )
        adapter =
            DialPlateAdapter(this // context
            )
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = GridLayoutManager(this, 3)

        // Read intent extras
        readIntentExtras()
        // Worked cases: type 1 passes. Type 2 with categoryId 5 passes. A missing type reads as 0
        // and finishes. Type 2 with no id reads as -1 and finishes. Type 3 passes this check but
        // later only logs as invalid.
        if ((type == null || type != 0) && !(type == TYPE_CATEGORY && categoryId != null && categoryId == -1)) {
            setupActionBar()
            bindObservers()
            // The new type calls loadNew. The category type hides the tab view and loads by id.
            // Any other type passed the check above but loads nothing.
            if (type == null || type != TYPE_NEW) {
                if (type != null && type == TYPE_CATEGORY) {
                    binding?.tabView?.setVisibility(View.GONE)
                    // categoryId is non-null here because readIntentExtras sets it whenever the
                    // type is TYPE_CATEGORY.
                    viewModel?.loadCategory(categoryId!!)
                } else {
                    Logs.c("CategoryDialPlateActivity", "Invalid type = $type ")
                }
            } else {
                viewModel?.loadNew()
            }
        } else {
            Logs.c(
                "CategoryDialPlateActivity",
                "Intent param invalid: type = $type categoryId = $categoryId"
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
