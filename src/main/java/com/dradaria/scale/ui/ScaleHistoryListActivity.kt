/*
 * Hosts two scale history list pages in a ViewPager under a tab strip and toggles a shared select
 * mode across them. Both ScaleHistoryListFragment instances are built with the activity, get types
 * 0 and 1, and share one selectListener, which keeps the select-all checkbox in step with
 * whichever page reports. The action bar select item flips selectMode, pushes it to every
 * fragment, shows or hides the select bar and rebuilds the menu so its title changes. Clicks on
 * the select-all checkbox and the delete button go to the fragment the pager currently shows,
 * found by its index in fragments.
 */
package com.dradaria.scale.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.dradaria.health.R
import com.talletia.mifavor.widget.DensityUtils
import com.talletia.mifavor.widget.CheckBoxZTE
import cn.dradaria.health.R.id as ResourceIds
import com.talletia.sports.widget.PagerSlidingTabStrip

class ScaleHistoryListActivity : FragmentActivity() {

    /**
     * Drives both the menu title and the select bar, and is changed only in onOptionsItemSelected.
     */
    private var selectMode = false
    private val selectListener = object : ScaleHistoryListFragment.SelectionListener {
        override fun onSelectAllChanged(type: Int, allSelected: Boolean) {
            // Makes the checkbox match the page's state; for example, after the user ticks the
            // last unticked row it becomes checked. The type is not checked, so either page can
            // change it.
            findViewById<CheckBoxZTE>(ResourceIds.selectAllCheckBox).isChecked = allSelected
        }

        override fun onItemsDeleted(type: Int) {
        }

    }

    /**
     * The index in this list equals the pager position, so position 0 holds the type 0 page and
     * position 1 holds the type 1 page. onClick relies on this when it casts the fragment at
     * currentItem.
     */
    private val fragments = mutableListOf<Fragment>().apply {
        add(ScaleHistoryListFragment(0).apply { this.selectListener = this@ScaleHistoryListActivity.selectListener })
        add(ScaleHistoryListFragment(1).apply { this.selectListener = this@ScaleHistoryListActivity.selectListener })
    }

    class ScaleHistoryPagerAdapter(fm: FragmentManager, behavior: Int, pagerTitles: Array<String>, fragmentList: List<Fragment>) : FragmentPagerAdapter(fm, behavior) {

        private val titles = pagerTitles
        private val fragments = fragmentList

        /**
         * Fixed at 2, the number of fragments the activity adds, rather than read from
         * fragmentList.
         */
        override fun getCount(): Int {
            return 2
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Falls back to the first title when the string array is shorter than the page count;
            // for example, a one-entry array gives both tabs the same title.
            return if (position < titles.size) titles[position] else titles[0]
        }
    }

    /**
     * Lazy so resources and supportFragmentManager are read only when setupViewPager runs in
     * onCreate. The 1 is the FragmentPagerAdapter behavior flag that resumes only the current
     * page.
     */
    private val pagerAdapter by lazy {
        ScaleHistoryPagerAdapter(supportFragmentManager, 1,
                resources.getStringArray(R.array.scale_history_pager_titles), fragments)
    }

    private fun setupViewPager() {
        val viewPager: ViewPager = findViewById(ResourceIds.scaleViewPager)
        viewPager.adapter = pagerAdapter
        val slideTabStrip = findViewById<PagerSlidingTabStrip>(ResourceIds.pagerTabs)
        slideTabStrip.setUnderlineHeight(0)
        slideTabStrip.setTabBackground(0)
        slideTabStrip.setDividerColorResource(R.color.transparent)
        slideTabStrip.setAutoExpand(true)
        // The tab texts come from pagerAdapter, so the adapter must be set on the pager before
        // this call.
        slideTabStrip.setViewPager(viewPager)
        slideTabStrip.setCheckedTabTextColor(R.color.tab_text_color_checked)
        slideTabStrip.setTabTextColor(R.color.tab_text_color)
        val textSize = DensityUtils.sp2px(16F).toInt()
        slideTabStrip.setTextSize(textSize)
        slideTabStrip.setIndicatorColorResource(R.color.tab_indicator_color_scale)
        slideTabStrip.setIndicatorHeight(DensityUtils.dp2px(2.6F).toInt())
        slideTabStrip.setIndicatorCornerRadius(DensityUtils.dp2px(1.3F))
        slideTabStrip.setLinePadding(DensityUtils.dp2px(4F).toInt())
    }

    /**
     * The fragments are updated first, and then the select bar, which holds the select-all
     * checkbox and the delete button, is shown or removed from the layout.
     */
    private fun setSelectMode(enable: Boolean) {
        for (fragment in fragments) {
            if (fragment is ScaleHistoryListFragment) {
                fragment.setSelectMode(enable)
            }
        }
        if (enable) {
            findViewById<LinearLayout>(ResourceIds.selectBar).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ResourceIds.selectBar).visibility = View.GONE
        }
    }

    fun setupActionBar() {
        actionBar?.also {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.arrow_back)
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.selectAllCheckBox -> {
                val viewPager: ViewPager = findViewById(ResourceIds.scaleViewPager)
                val currId = viewPager.currentItem
                val histListFragment = fragments.get(currId) as ScaleHistoryListFragment;
                // The checkbox has already toggled when the click arrives, so isChecked is the new
                // state to apply to every row of the current page.
                histListFragment.selectAll(findViewById<CheckBoxZTE>(ResourceIds.selectAllCheckBox).isChecked)
            }

            R.id.tv_delete_all -> {
                val viewPager: ViewPager = findViewById(ResourceIds.scaleViewPager)
                val currId = viewPager.currentItem
                val histListFragment = fragments.get(currId) as ScaleHistoryListFragment;
                // Deletes only on the visible page; the other page keeps its selection.
                histListFragment.deleteSelected()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scale_history_list)
        // Runs only on recreation. The lambda sets selectListener again because it is a plain
        // field and is not kept in the fragment arguments.
        if (savedInstanceState != null) {
            takeRestoredPages<ScaleHistoryListFragment>(ResourceIds.scaleViewPager, fragments) { it.selectListener = selectListener }
        }
        setupActionBar()
        setupViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.history_list, menu);
        val menuSelect = menu?.findItem(R.id.action_select)
        // The item reads cancel while in select mode and select otherwise, and the whole string is
        // tinted with the tab indicator color.
        var strSelect = getString(if (selectMode) R.string.cancel else R.string.select)
        val spannedString = SpannableString(strSelect)
        spannedString.setSpan(ForegroundColorSpan(getColor(R.color.tab_indicator_color_scale)), 0, strSelect.length, 0)
        menuSelect?.title = spannedString
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home returns true here, while action_select falls through to the super call.
                onBackPressed()
                return true
            }
            R.id.action_select -> {
                selectMode = !selectMode
                setSelectMode(selectMode)
                // Makes the system call onCreateOptionsMenu again, so the item title follows the
                // new selectMode.
                invalidateOptionsMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
