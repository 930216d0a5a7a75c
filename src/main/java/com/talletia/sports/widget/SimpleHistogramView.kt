/*
 * Draws a horizontal bar made of colored blocks laid end to end, where each block's width is a
 * percentage of the view's width. setData replaces the blocks, works out each block's Rect from
 * the current size and asks for a redraw. onLayout works out the rects again whenever layout runs,
 * so they follow size changes, and onDraw only paints the rects already stored. When there are no
 * blocks, the whole view is filled with a background color.
 */
package com.talletia.sports.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import cn.dradaria.health.R
import com.talletia.sports.utils.Logs

/**
 * Histogram is a kind of rectangle chart, and this class is a simple implement for it.
 */
class SimpleHistogramView : View {
    /**
     * The value set here is replaced in init by the sleep_rect_background color from resources.
     */
    var DEFAULT_BG_COLOR = Color.parseColor("#FFFAFAFA")

    /**
     * wrap content 默认的宽度，单位是像素（px）
     */
    val DEFAULT_WIDTH = 1080

    /**
     * wrap content 默认的高度，单位是像素（px）
     */
    val DEFAULT_HEIGHT = 48
    /**
     * Holds the blocks this view owns after setData copies them in. Each Block's rect is changed
     * in place here, so one Block instance shown in two views would have its rect overwritten.
     */
    val blockList: ArrayList<Block> = ArrayList()

    val mPaint = Paint()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    fun init(context: Context) {
        Logs.b(TAG, "SimpleHistogramView init.$this")
        mPaint.isAntiAlias = true
        DEFAULT_BG_COLOR = context.getColor(R.color.sleep_rect_background)

    }

    fun layoutBlocks() {
        // Uses the view's own size at the time this is called. Before layout, the width is 0
        // and every rect has zero width.
        val width: Int = width

        var left: Int = 0
        blockList.forEach { block ->
            val top = 0
            // The multiplication happens before the division, so the percentage does not truncate
            // to 0. With width 1080, the percents 33, 33 and 34 give widths 356, 356 and 367,
            // ending at 1079. This leaves a 1 px strip that is not drawn. Percents that add up to
            // more than 100 run past the right edge.
            val right = left + block.percent * width / 100
            val bottom = height
            block.rect.set(left, top, right, bottom)
            // Each block starts where the previous one ends, so blocks are drawn left to right in
            // list order.
            left = block.rect.right
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        Logs.b(TAG, "onDraw $blockList")
        if (canvas == null) {
            return
        }

        // With no blocks, only the background is painted. When there are blocks, the background is
        // not drawn, so any width they leave uncovered stays empty.
        if (blockList.size == 0) {
            canvas.drawColor(DEFAULT_BG_COLOR)
        } else {
            blockList.forEach { block ->
                mPaint.color = block.color
                block.rect.apply {
                    canvas.drawRect(this, mPaint)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logs.b(TAG, "onLayout left=$left top=$top right=$right bottom=$bottom")
        layoutBlocks()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //set wrap content default size
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        // The defaults are raw pixels, not dp, so they look different on different screen
        // densities. When neither dimension is AT_MOST, the size chosen by super.onMeasure is
        // kept.
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) { //当控件的高和宽都设置成wrap_content
            setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT)
        } else if (wMode == MeasureSpec.AT_MOST) { //当控件的宽度设置成wrap_content
            setMeasuredDimension(DEFAULT_WIDTH, hSize)
        } else if (hMode == MeasureSpec.AT_MOST) { //当控件的高度设置成wrap_content
            setMeasuredDimension(wSize, DEFAULT_HEIGHT)
        }
    }

    fun setData(blocks: List<Block>) {
        Logs.b(TAG, "setData $blocks")
        blockList.clear()
        blockList.addAll(blocks)
        // The rects are worked out with the current width and height. If the view has not been
        // laid out yet, they come out at zero width until onLayout runs.
        layoutBlocks()
        // postInvalidate may be called from a thread other than the UI thread, unlike invalidate.
        postInvalidate()
    }

    class Block(val percent: Int, val color: Int) {
        val rect = Rect()

        override fun toString(): String {
            // This is what the Logs calls in setData and onDraw print for each block.
            return "Block(percent=$percent, color=$color, rect=$rect)"
        }
    }

    companion object {
        private const val TAG = "SimpleHistogramView"
    }

}
