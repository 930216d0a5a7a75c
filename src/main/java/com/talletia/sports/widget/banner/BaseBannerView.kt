package com.talletia.sports.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A row of pages, one a data item, that turns to the next page every few seconds while shown.
 * Subclasses make each page's view.
 */
abstract class BaseBannerView<T> : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val pager = ViewPager(context)
    private var data: List<T?> = emptyList()
    private var looping = false
    private val turn = object : Runnable {
        override fun run() {
            if (data.size > 1) {
                pager.setCurrentItem((pager.currentItem + 1) % data.size, true)
            }
            postDelayed(this, INTERVAL_MS)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = data.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = createItemView(container, position, data[position])
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }

            override fun getItemPosition(item: Any): Int = POSITION_NONE
        }
    }

    abstract fun createItemView(parent: ViewGroup?, position: Int, data: T?): View

    /** A null list shows no pages. */
    open fun setData(list: List<T?>?) {
        data = list ?: emptyList()
        pager.adapter!!.notifyDataSetChanged()
    }

    /** The pages stop turning while the view is hidden and turn again when it is shown. */
    fun onInfiniteLoopChanged(hidden: Boolean) {
        if (hidden) onDataSetChanged() else onPageChanged()
    }

    /** Stops turning the pages (the host pauses). */
    fun onDataSetChanged() {
        looping = false
        removeCallbacks(turn)
    }

    /** Turns the pages again (the host resumes). */
    fun onPageChanged() {
        if (!looping) {
            looping = true
            postDelayed(turn, INTERVAL_MS)
        }
    }

    override fun onDetachedFromWindow() {
        onDataSetChanged()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val INTERVAL_MS = 3000L
    }
}
