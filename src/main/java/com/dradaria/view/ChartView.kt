/*
 * Draws a horizontally scrollable line chart of ChartPoint values, with the first item on the
 * right and later items spaced further left, plus a filled gradient area, dashed grid lines,
 * optional value labels and a vertical selection line at the view's centre. Every onDraw
 * recomputes the value range and the scroll bounds from the current width and data, so these
 * bounds only become valid after the first draw. Touch drags call scrollBy, which goes through the
 * clamping scrollTo; on release a Scroller fling may start, and computeScroll advances it frame by
 * frame. A main-looper handler polls scrollX every 80 ms and, once it stops changing, snaps to the
 * nearest point and reports a changed index to the SelectListener.
 */
package com.dradaria.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

import cn.dradaria.health.R
import com.talletia.mifavor.widget.DensityUtils
import com.talletia.sports.StyleableAttrs
import com.talletia.sports.utils.Logs

import java.text.DecimalFormat
import java.text.SimpleDateFormat

import kotlin.math.abs
import kotlin.math.max

class ChartView : View {
    private val tag = "ChartView"
    /**
     * Holds a copy of the list given to setDataSource; index 0 is drawn at the anchor x and each
     * later index one point spacing further left.
     */
    private val dataList = ArrayList<ChartPoint>()
    private val pointColor by lazy {
        Color.parseColor("#2654ff")
    }
    private val pointRadius by lazy {
        DensityUtils.dp(2f)
    }
    /**
     * For a time of 9:05 on 3 March these produce "3/3" and "9:05", drawn as two stacked labels
     * under each point.
     */
    private val dateFormat = SimpleDateFormat("M/d")
    private val timeFormat = SimpleDateFormat("H:mm")

    /**
     * Both are overwritten on every draw with 1.2 × the largest value and 0.8 × the smallest, so
     * these initial values are only used before the first draw.
     */
    private var maxValue = 100.0
    private var minValue = 50.0

    /**
     * Obtained here, recycled and set to null on ACTION_CANCEL and on detach, then obtained again
     * by onTouchEvent whenever it is null.
     */
    private var velocityTracker: VelocityTracker? = null
    private var maxFlingVelocity = 0
    private var minFlingVelocity = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initFromAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initFromAttributes(attrs, defStyleAttr)
    }

    /**
     * Copied from width and height in onSizeChanged; all drawing and spacing math reads these
     * instead of the view's own size.
     */
    var canvasWidth = 0

    var canvasHeight = 0
    private lateinit var paint: Paint
    private lateinit var textPaint: TextPaint

    private lateinit var bgPaint: Paint
    private var onItemSelectListener: SelectListener? = null
    /**
     * Height of the strip at the bottom reserved for x labels; the plot area runs from y = 0 to
     * canvasHeight - xAxisHeight.
     */
    private var xAxisHeight = 0f

    /**
     * 左右内间距
     */
    private var paddingX = 0f
    /**
     * Distance from the view's bottom edge to the baseline of the lowest x label.
     */
    private var xLabelMargin = 0f


    /**
     * Counts the bottom line as well, so 5 gives the bottom line plus 4 dashed lines above it; the
     * spacing divides by gridLineCount - 1, so it must be at least 2.
     */
    private var gridLineCount = 5

    /**
     * 横向显示的数据点数量：控制点间距
     */
    private var showCount = 7

    /**
     * 是否显示网格线条
     */
    private var showGuideline = true

    /**
     * 图表对齐Y轴侧
     */
    private var alignEnd = false

    /**
     * 是否右侧显示Y轴刻度值
     */
    private var showYValues = false

    /**
     * 是否在底部显示数值（否则显示日期和时间）
     */
    private var showXValues = false

    /**
     * 是否显示选中线
     */
    private var showSelectLine = true

    /**
     * Last index passed to the listener; snapping only calls the listener when the new index
     * differs, so no callback is sent for index 0 until the selection has moved away from it once.
     */
    private var selectedIndex = 0
    /**
     * Both bounds are set as a side effect of drawGuidelinesAndValues; scrollTo clamps to them and
     * fling uses them as its limits.
     */
    private var minScrollX = 0
    private var maxScrollX = 0
    private var scroller: Scroller? = null

    /**
     * 是否启用手指滑动
     */
    private var touchEnabled = true

    private var lastTouchX = 0f
    private var touchDownX = 0f
    private var currentTouchX = 0f

    var selectDataListener: SelectListener?
        get() = onItemSelectListener
        set(value) {
            this.onItemSelectListener = value
        }


    /**
     * Order matters: the guideline pass sets the scroll bounds and the value range, and
     * drawLineAndPoints resets the paint before the selection line reuses it.
     */
    @SuppressLint("DrawAllocation")
    private fun drawChartContent(canvas: Canvas?) {
        if (canvas == null) return
        drawGuidelinesAndValues(canvas)
        drawLineAndPoints(canvas)
        if (showSelectLine) {
            if (dataList.isNotEmpty()) {
                paint.color = Color.parseColor("#2755ff")
                paint.strokeWidth = DensityUtils.dp(1f)
                // centerX + scrollX is the middle of the visible area in content coordinates, so
                // the line stays fixed on screen while the chart moves under it.
                canvas.drawLine(
                    (centerX + scrollX).toFloat(), 0f,
                    (centerX + scrollX).toFloat(), canvasHeight - xAxisHeight, paint
                )
            }
        }
    }

    private fun drawGuidelinesAndValues(canvas: Canvas) {
        paint.strokeWidth = DensityUtils.dp(0.25f)
        paint.color = Color.parseColor("#70000000")
        val bottomPoint: Float = (canvasHeight - xAxisHeight)
        // Example: canvasHeight 360, xAxisHeight 144 and 5 grid lines give bottomPoint 216 and a
        // spacing of 54.
        val gridSpace: Float = bottomPoint / (gridLineCount - 1)
        val startX = canvasWidth.toFloat()
        val itemWidth: Int
        // With 1080 px width, a spacing of 164 and 10 points, startIndex is 2556 when alignEnd is
        // false (an extra full width of travel) and 1476 when it is true.
        val startIndex = if (alignEnd) {
            itemWidth = getOnLineWidth()
            max((dataList.size - 1) * itemWidth, canvasWidth)
        } else {
            itemWidth = getOnLineWidth()
            max((dataList.size - 1) * itemWidth + canvasWidth.toInt(), canvasWidth.toInt())
        }
        // The grid spans from canvasWidth leftward to startX2, e.g. 1080 - 2556 = -1476, covering
        // every point's x position.
        val startX2 = -startIndex + startX
        // Because maxScrollX equals the width, scrollTo limits scrollX to at most 0, so scrolling
        // only reveals content to the left.
        maxScrollX = startX.toInt()
        minScrollX = startX2.toInt()
        val stopY = canvasHeight - xAxisHeight
        if (showGuideline) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = DensityUtils.dp(0.25f);
            paint.pathEffect = guidelineEffect
            //画底部的线条
            canvas.drawLine(startX, stopY, startX2, stopY, paint)
            //画网格线条
            for (i in 1 until gridLineCount) {
                val lineY = bottomPoint - i * gridSpace
                canvas.drawLine(startX, lineY, startX2, lineY, paint)
            }
        }
        // drawLineAndPoints later recomputes maxValue and minValue with the same 20% margin, so the
        // Y labels drawn here match the plotted points.
        val maxHeight = dataList.maxByOrNull { it.value }?.value ?: 0.0
        val minHeight = dataList.minByOrNull { it.value }?.value ?: 0.0
        // Example: values from 60 to 90 give a range of 48 to 108, so the points never touch the
        // top or bottom edge.
        maxValue = maxHeight * 1.2
        minValue = minHeight * 0.8
        // 相邻网格线之间的刻度数值间隔
        val weight = (maxValue - minValue) / (gridLineCount - 1)
        if (showYValues) {
            if (dataList.isNotEmpty()) {
                val weightList = ArrayList<Double>()
                for (i in 0 until gridLineCount) {
                    weightList.add(minValue + i * weight)
                }
                Log.i(tag, "$maxValue $minValue dataList: $dataList")
                Log.i(tag, "weightList: $weightList")
                var i = -1
                val offsetX = scrollX
                for (w in weightList) {
                    i++
                    // 获取标签文本
                    val text = valueFormat.format(w)
                    // 测量文本尺寸
                    val rect = measureText(text)
                    val className = rect.height()
                    // The baseline is one text height below each grid line, so each label sits
                    // just under its line. Here centerX holds the label's y and centerY its x,
                    // matching drawText's argument order.
                    val centerX = (bottomPoint - i * gridSpace) + className
                    // Adding scrollX cancels the scroll translation, so labels stay right-aligned
                    // to the visible right edge while the chart scrolls.
                    val centerY = (canvasWidth.toFloat() - rect.width()) + offsetX
                    //在网格线处绘制刻度值，随滑动保持在右侧
                    canvas.drawText(text, centerY, centerX, textPaint)
                }
            }
        }
    }

    private fun drawLineAndPoints(canvas: Canvas) {
        val maxHeight = dataList.maxByOrNull { it.value }?.value ?: 0.0
        val minHeight = dataList.minByOrNull { it.value }?.value ?: 0.0
        maxValue = maxHeight * 1.2
        minValue = minHeight * 0.8
        val rang = maxValue - minValue
        val height = (canvasHeight - xAxisHeight)
        var currentX = 0f
        var start: PointF? = null
        var end: PointF? = null
        val path = Path()
        // Anchor x for index 0: the right edge minus paddingX when alignEnd is set, otherwise the
        // horizontal centre, where the selection line sits when scrollX is 0.
        var currX = if (alignEnd) {
            canvasWidth.toDouble() - paddingX
        } else {
            canvasWidth / 2.0
        }
        dataList.forEachIndexed { index, item ->
            currentX = (currX - getOnLineWidth() * index).toFloat()
            // Normalises the value into the 0.8×min to 1.2×max range; with range 48 to 108 and a
            // plot height of 216, the value 78 has weight 0.5 and y 108.
            val weight = (item.value - minValue) / rang
            val currentY = height - (weight * height).toFloat()
            if (index == 0) {
                path.moveTo(currentX, currentY)
                start = PointF(currentX, currentY)
            } else {
                path.lineTo(currentX, currentY)
                // end is only set when there are at least two points, so a single point draws no
                // filled area.
                if (index == (dataList.lastIndex)) {
                    end = PointF(currentX, currentY)
                }
            }
        }
        // Clears the dashed path effect left over from the grid lines, so the data line is drawn
        // solid; the anti-alias flag is then restored.
        paint.reset()
        paint.style = Paint.Style.STROKE
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.strokeWidth = DensityUtils.dp(0.5f)
        paint.color = pointColor
        //绘制线条
        canvas.drawPath(path, paint)
        // Extends the stroked path down to the baseline under the last (leftmost) point and back
        // under the first point, turning it into the closed area under the line.
        path.lineTo(currentX, height)
        if (start != null) {
            path.lineTo(start!!.x, height)
            path.close()
        }
        // The rectangle from end.x to start.x is clipped to the area under the line, so the
        // gradient fills only below the curve.
        if ((end != null) && (start != null)) {
            canvas.save()
            canvas.clipPath(path)
            bgPaint.style = Paint.Style.FILL
            bgPaint.color = Color.parseColor("#330b82ff")
            // The gradient runs vertically from opaque blue at y = 0 to fully transparent at the
            // plot bottom.
            bgPaint.shader =
                LinearGradient(end!!.x, 0f, end!!.x, height, Color.parseColor("#0b82ff"), Color.parseColor("#000b82ff"), Shader.TileMode.CLAMP)
            canvas.drawRect(end!!.x, 0f, start!!.x, height, bgPaint)
            canvas.restore()
        }
        // Shared baseline for the lowest x label: the value text, or the time text when dates are
        // shown.
        val className = (canvasHeight - xLabelMargin)
        dataList.forEachIndexed { index, item ->
            currentX = (currX - getOnLineWidth() * index).toFloat()
            val weight = (item.value - minValue) / rang
            var currentY = height - (weight * height).toFloat()
            var currentX2 = currentX.toFloat()
            //画点的白色填充
            paint.style = Paint.Style.FILL
            paint.color = Color.WHITE
            canvas.drawCircle(currentX2, currentY, pointRadius, paint)
            //画点边框
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = DensityUtils.dp(0.5f)
            paint.color = pointColor
            canvas.drawCircle(currentX2, currentY, pointRadius, paint)
            if (showXValues) {
                val text = valueFormat.format(item.value)
                val rect = measureText(text)
                // Index 0 (rightmost) ends its text at the point, the last index (leftmost) starts
                // its text at the point, and all others are centred on it.
                if (index == 0) {
                    currentX2 -= rect.width()
                } else if (index != dataList.lastIndex) {
                    currentX2 -= rect.width() / 2f
                }
                canvas.drawText(text, currentX2, className, textPaint)
            } else {
                val date = dateFormat.format(item.time)
                val time = timeFormat.format(item.time)
                val dateX = currentX2 - measureText(date).width() / 2f
                val timeRect = measureText(time)
                val timeX = currentX2 - timeRect.width() / 2f
                // The date sits above the time, one time-text height plus 4 dp higher.
                val timeY = (canvasHeight - xLabelMargin) - timeRect.height() - DensityUtils.dp(4f)
                canvas.drawText(time, timeX, className, textPaint)
                canvas.drawText(date, dateX, timeY, textPaint)
            }
        }
    }

    /**
     * Spacing between neighbouring points in whole pixels: showCount points span the width minus
     * both paddings. Example: (1080 - 2×48) / 6 = 164.
     */
    private fun getOnLineWidth(): Int {
        return (((canvasWidth - paddingX * 2) / (showCount - 1)).toInt())
    }

    /**
     * Passes the scroll bounds as fling limits and starts the handler poll that snaps once motion
     * stops; the Scroller itself is advanced in computeScroll.
     */
    private fun startFling(velocity: Float) {
        scroller?.fling(scrollX, 0, velocity.toInt(), 0, minScrollX, maxScrollX, 0, 0)
        scrollHandler.sendEmptyMessage(MSG_SCROLL)
    }

    /**
     * Returns a new Rect with the text's pixel bounds in the current textPaint size; callers use
     * its width to align text and its height to offset baselines.
     */
    private fun measureText(text: String): Rect {
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        return rect
    }

    /**
     * Reads the styled attributes, keeping the field defaults when an attribute is absent, then
     * creates the scroller, the velocity tracker, the fling velocity limits and the three paints.
     */
    private fun initFromAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs, StyleableAttrs.ChartView, defStyleAttr, 0
        )
        showGuideline = typedArray.getBoolean(R.styleable.ChartView_cvG_showGuideline, showGuideline)
        showCount = typedArray.getInt(R.styleable.ChartView_cvI_showCount, showCount)
        gridLineCount = typedArray.getInt(R.styleable.ChartView_cvA_gridLineCount, gridLineCount)
        paddingX = typedArray.getDimension(
            R.styleable.ChartView_cvF_paddingX,
            DensityUtils.dp(16f)
        )
        touchEnabled = typedArray.getBoolean(R.styleable.ChartView_cvC_touchEnabled, touchEnabled)
        showYValues = typedArray.getBoolean(R.styleable.ChartView_cvK_showYValues, showYValues)
        showXValues = typedArray.getBoolean(R.styleable.ChartView_cvJ_showXValues, showXValues)
        showSelectLine = typedArray.getBoolean(R.styleable.ChartView_cvH_showSelectLine, showSelectLine)
        alignEnd = typedArray.getBoolean(R.styleable.ChartView_cvE_alignEnd, alignEnd)
        xAxisHeight = typedArray.getDimension(
            R.styleable.ChartView_cvD_xAxisHeight,
            DensityUtils.dp(48f)
        )
        xLabelMargin = typedArray.getDimension(
            1,
            DensityUtils.dp(10f)
        )
        typedArray.recycle()

        scroller = Scroller(context)
        velocityTracker = VelocityTracker.obtain()
        val configuration = ViewConfiguration.get(context)
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        configuration.scaledTouchSlop
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = DensityUtils.sp(9f)
        textPaint.color = context.getColor(R.color.sleep_view_label_text_color)
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint.style = Paint.Style.FILL
    }

    /**
     * Handles only MSG_SCROLL and runs on the main looper, so the scrollX reads and the snapping
     * happen on the UI thread.
     */
    private inner class ScrollHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SCROLL ->
                    //滚动位置不再变化时吸附到最近的数据点，否则稍后再检查
                    if (scrollX == currScrollX) {
                        Log.i(tag, "currScrollX:$scrollX")
                        snapToNearestItem()
                    } else {
                        currScrollX = scrollX
                        sendEmptyMessageDelayed(MSG_SCROLL, 80)
                    }
            }
        }
    }

    /**
     * Moves the scroll by the remainder to the nearer point, then turns scrollX into an item index
     * clamped to the list. Example: centerX 540, scrollX -100, minScrollX -1476, paddingX 48 and
     * spacing 164 give a remainder of 64, which is below 82, so it scrolls by -64 to -164 and
     * selects index 1.
     */
    private fun snapToNearestItem() {
        val sRemainder = ((centerX + scrollX - minScrollX - paddingX) % getOnLineWidth()).toInt()
        val fRemainder = (getOnLineWidth() - sRemainder)
        if (sRemainder >= getOnLineWidth() / 2) {
            scrollBy(fRemainder, 0)
        } else {
            scrollBy(-sRemainder, 0)
        }
        // scrollX is 0 or negative after clamping, so -scrollX / spacing counts how many point
        // steps have been scrolled.
        val index = -scrollX / getOnLineWidth()
        val selectIndex = if (index > dataList.lastIndex) {
            dataList.lastIndex
        } else if (index > 0) {
            index
        } else {
            0
        }
        if (selectIndex != selectedIndex) {
            selectedIndex = selectIndex
            notifySelected(selectedIndex)
        }
    }

    /**
     * scrollX seen at the previous poll; the handler snaps when two polls 80 ms apart read the
     * same value.
     */
    private var currScrollX: Int = 0

    private val scrollHandler = ScrollHandler(Looper.getMainLooper())

    /**
     * computeScroll calls this every frame, so a message is queued only when none is pending.
     */
    private fun sendScrollerCompatMsg() {
        if (!scrollHandler.hasMessages(MSG_SCROLL)) {
            scrollHandler.sendEmptyMessage(MSG_SCROLL)
        }
    }

    /**
     * getOrNull passes null as the value when the index lies outside the list.
     */
    private fun notifySelected(index: Int) {
        onItemSelectListener?.onItemSelected(index, dataList.getOrNull(index))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With touch disabled or no data, events go to the default View handling and the chart
        // does not scroll.
        if (!touchEnabled || dataList.isEmpty()) return super.onTouchEvent(event)
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops parent views from intercepting the gesture, so horizontal drags stay with
                // the chart; the scroller is also aborted so a touch stops a running fling.
                parent.requestDisallowInterceptTouchEvent(true)
                scroller?.abortAnimation()
                lastTouchX = event.rawX
                touchDownX = lastTouchX
            }

            MotionEvent.ACTION_MOVE -> {
                currentTouchX = event.rawX
                // rawX is in screen coordinates and does not change with this view's scroll;
                // moving the finger 30 px to the right gives diff -30, which lowers scrollX and
                // brings left-hand points into view.
                val diff = (lastTouchX - currentTouchX).toInt()
                scrollBy(diff, 0)
                lastTouchX = currentTouchX
            }

            MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.apply {
                    recycle()
                    velocityTracker = null
                }
            }

            MotionEvent.ACTION_UP -> {
                // Computes velocity in pixels per second, capped at the system maximum fling
                // velocity.
                velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocity = velocityTracker?.xVelocity ?: 0f
                if (abs(velocity) > minFlingVelocity) {
                    // Negated because a rightward finger velocity must lower scrollX, matching the
                    // drag direction.
                    startFling(-velocity)
                }
                // Runs right after a fling may have started; the handler poll snaps again once the
                // fling settles.
                snapToNearestItem()
            }
        }
        return true
    }

    /**
     * Also applies to scrollBy, which routes through scrollTo. The minimum is applied first and
     * the upper limit second, so when they conflict the upper limit wins; with maxScrollX equal to
     * the width the result is never above 0.
     */
    override fun scrollTo(x: Int, y: Int) {
        var realX = if (x < minScrollX) minScrollX else x
        if (realX + width > maxScrollX) realX = maxScrollX - width
        if (realX != scrollX) super.scrollTo(realX, y)
    }

    override fun computeScroll() {
        scroller?.apply {
            if (computeScrollOffset()) {
                scrollTo(currX, currY)
                sendScrollerCompatMsg()
                // Asks the scroller again; if it reports finished, the chart snaps in this frame
                // instead of waiting for the next poll.
                if (!computeScrollOffset()) {
                    snapToNearestItem()
                }
            }
        }
    }

    /**
     * The tracker is set to null, so onTouchEvent obtains a new one if the view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            velocityTracker?.recycle()
            velocityTracker = null
        } catch (e: Exception) {
            Log.i(tag, "onDetachedFromWindow():recycle exception:${e.message}")
        }
    }

    /**
     * Copies the new items into dataList, then posts a scroll reset and a redraw so they run after
     * the current message.
     */
    fun setDataSource(data: List<ChartPoint>) {
        Logs.e(tag, "dataList: $data")
        dataList.clear()
        dataList.addAll(data)
        post {
            scrollTo(0, 0)
            postInvalidate()
        }
    }

    /**
     * Half the measured width, set in onMeasure; the selection line and the snap math both use it
     * as the visible centre.
     */
    private var centerX = 0

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        // AT_MOST (such as wrap_content) gives a fixed 120 dp height; the width always takes the
        // spec size.
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            // wrap_content 时使用默认高度 120dp
            setMeasuredDimension(widthSpecSize, DensityUtils.dp(120f).toInt())
        } else {
            setMeasuredDimension(widthSpecSize, heightSpecSize)
        }

        centerX = measuredWidth / 2
    }

    /**
     * Size changes only refresh these cached values; the scroll bounds are recomputed at the next
     * draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        canvasWidth = width
        canvasHeight = height
    }

    /**
     * 绘制图表数据内容
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawChartContent(canvas)
    }

    /**
     * Called from snapToNearestItem when the selected index changes after a drag or fling.
     */
    interface SelectListener {
        fun onItemSelected(index: Int, value: ChartPoint?)
    }

    /**
     * Keeps at most one decimal digit, so 108.0 is shown as "108" and 93.6 as "93.6".
     */
    private var valueFormat = DecimalFormat("#.#")

    companion object {
        // The `what` code shared by the fling start, computeScroll and the handler poll.
        private const val MSG_SCROLL = 0x000b
    }

    /**
     * Dashes and gaps each one dp long, used only for the guide lines.
     */
    private val guidelineEffect by lazy {
        val size = DensityUtils.dp(1f)
        DashPathEffect(floatArrayOf(size, size), 0f)
    }

}
