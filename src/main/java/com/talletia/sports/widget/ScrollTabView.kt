/*
 * Shows a row of tabs, one per DialPlateCategory, that scrolls sideways, and lets one of them be
 * selected at a time. populateTabs rebuilds the row inside a single LinearLayout. Each tab is
 * inflated and then bound, and each tab view holds its category in its tag. A click goes through
 * selectTab, which clears the old tab and selects the new one. Whenever a tab becomes selected,
 * setTabSelected reports its category to onTabSelectedListener, and null is reported when the row
 * is cleared.
 */
package com.talletia.sports.widget

import a8.DeviceUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import cn.dradaria.health.R
import com.talletia.sports.home.dialplate.entity.DialPlateCategory
import com.talletia.sports.utils.Logs

/**
 * 可滑动的，类似Tab的单选按钮
 */
class ScrollTabView : HorizontalScrollView, View.OnClickListener {

    /**
     * This is the only child of the scroll view, and all tab views are added to it. It is created
     * in initContentView, which both constructors call, so the !! uses below rely on that call.
     */
    var mContentView: LinearLayout? = null
    /**
     * The tab that is selected right now, or null when no tab is selected. This field is what lets
     * selectTab clear the previous tab.
     */
    var mSelectedTabView: View? = null
    var onTabSelectedListener: OnTabSelectedListener? = null

    /**
     * There is no constructor that takes only a Context, so this view is meant to be built with
     * attributes, as the XML inflater does.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        Logs.c("ScrollTabView", "constructor2")
        initContentView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        Logs.c("ScrollTabView", "constructor3")
        initContentView()
    }

    fun bindTab(category: DialPlateCategory, item: View, selected: Boolean) {
        val nameText = item.findViewById<View>(R.id.tab_name) as TextView
        nameText.text = category.name
        // setTabSelected casts this tag back to DialPlateCategory. Any view selected through it
        // must therefore carry such a tag, or the cast throws.
        item.tag = category
        item.setOnClickListener(this)
        setTabSelected(item, selected)
    }

    /**
     * This does not clear any other tab, so calling it directly can leave two tabs marked as
     * selected. selectTab is the path that keeps only one.
     */
    fun setTabSelected(item: View, selected: Boolean) {
        item.isSelected = selected
        if (selected) {
            mSelectedTabView = item
            if (onTabSelectedListener != null) {
                onTabSelectedListener!!.onTabSelected(item.tag as DialPlateCategory)
            }
        } else if (mSelectedTabView == item) {
            mSelectedTabView = null
        }
    }

    fun selectTab(selectTagert: View) {
        // Choosing the tab that is already selected does nothing, so the listener does not fire a
        // second time.
        if (mSelectedTabView == selectTagert) return
        if (mSelectedTabView != null) {
            setTabSelected(mSelectedTabView!!, false)
        }
        setTabSelected(selectTagert, true)
    }

    fun createTabView(): View {
        // Because the parent passed is null, the layout_ attributes on the root of the item layout
        // are ignored. The tab gets its layout params from the LinearLayout instead.
        return LayoutInflater.from(context).inflate(R.layout.layout_scroll_tabview_item, null)
    }

    fun initContentView() {
        mContentView = LinearLayout(context)
        // The row has a fixed height of 50 dp, converted to pixels, and takes its width from its
        // content, so it can grow wider than the screen and scroll.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dpToPx(50f))
        addView(mContentView, params)
        isHorizontalScrollBarEnabled = false
    }

    fun populateTabs(categoryList: List<DialPlateCategory>?) {
        // The listener is first told null, and binding the first tab then reports that tab. For
        // example, with three categories it receives null and then categoryList[0]. With an empty
        // or null list it receives only null.
        mSelectedTabView = null
        mContentView!!.removeAllViews()
        if (onTabSelectedListener != null) {
            onTabSelectedListener!!.onTabSelected(null)
        }
        if (categoryList != null) {
            var i = 0
            val len = categoryList.size
            while (i < len) {
                val category = categoryList[i]
                val tab = createTabView()
                bindTab(category, tab, i == 0)
                mContentView!!.addView(tab)
                i++
            }
        }
    }

    interface OnTabSelectedListener {
        /**
         * category 为 null 表示标签已被清空。
         */
        fun onTabSelected(category: DialPlateCategory?)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            selectTab(v)
        }
    }
}
