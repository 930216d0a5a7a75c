/*
 * Draws a horizontal scale of lineCount rounded bar segments, each coloured from colors, with
 * labels above the segment boundaries, a ring marker placed by progress, and labels centred under
 * each segment. readAttributes runs once from either constructor and fills the fields and the
 * three paints; onDraw reads those fields on every frame, and onMeasure derives the height from
 * the first top and bottom labels. The public setters only store values and request neither a
 * redraw nor a layout, so callers must trigger one themselves. colors must hold at least one entry
 * before the paints are built.
 */
package com.dradaria.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import cn.dradaria.health.R
import com.talletia.mifavor.widget.DensityUtils
import com.talletia.sports.StyleableAttrs
import kotlin.math.max
import kotlin.math.roundToInt

class BodyLevelView : View {
    private var lineCount = 4
    private val colors = ArrayList<Int>()
    /**
     * Glyph code drawn inside the marker, looked up with the same index as colors: 1 is a short
     * horizontal line, 2 a lower half-arc and 3 an upper half-arc; any other value draws no glyph.
     */
    private var circleStyles = intArrayOf(1, 2, 1, 3)
    private var lineGap = DensityUtils.dpToPx(1f) //线段之间的间隔
    private var topMargin = DensityUtils.dpToPx(6f) //上文字的间隔
    private var bottomMargin = DensityUtils.dpToPx(6f) //下文字的间隔
    private var circleStrokeWidth = DensityUtils.dpToPx(1f)
    private var lineWidth = DensityUtils.dpToPx(5f)
    private var textSize = DensityUtils.dpToPx(10f)
    private var topTexts = arrayOf<String>()
    private var bottomTexts = arrayOf<String>()
    private var circleRadius = DensityUtils.dpToPx(6f)
    private val defaultColor = Color.BLUE
    private var lineHeight = DensityUtils.dpToPx(5f)
    private var roundRadius = DensityUtils.dpToPx(2.5f)
    private var topTextSize = DensityUtils.dpToPx(10f)
    private var bottomTextSize = DensityUtils.dpToPx(10f)
    /**
     * progress, max and min feed the marker position only as progress / (max - min), so min
     * changes the scale span but is not subtracted from progress.
     */
    private var progress = 100f
    private var max = 100f
    private var min = 0f
    private var textColor = 0
    private lateinit var linePaint: Paint
    private lateinit var circlePaint: Paint

    private lateinit var textPaint: TextPaint


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs, defStyle)
    }


    private fun readAttributes(attrs: AttributeSet, defStyle: Int) {
        val a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.BodyLevelView, defStyle, 0)
        // An array resource of bar colours, defaulting to
        // R.array.progress_color; entries that cannot be read as colours become defaultColor.
        val color = a.getResourceId(R.styleable.BodyLevelView_blvG_colors, R.array.progress_color)
        // lineCount sets how many segments share the width in onDraw; segments beyond the size of
        // colors fall back to defaultColor.
        lineCount = a.getInt(R.styleable.BodyLevelView_blvH_lineCount, lineCount)
        val array = resources.obtainTypedArray(color)
        colors.clear()
        (0 until array.length()).forEach {
            colors.add(array.getColor(it, defaultColor))
        }
        array.recycle()
        textColor = a.getColor(R.styleable.BodyLevelView_blvJ_textColor, context.getColor(R.color.bv_text_color))
        lineGap = a.getDimension(R.styleable.BodyLevelView_blvD_lineGap, lineGap)
        topMargin = a.getDimension(R.styleable.BodyLevelView_blvF_topMargin, topMargin)
        bottomMargin = a.getDimension(R.styleable.BodyLevelView_blvE_bottomMargin, bottomMargin)
        roundRadius = a.getDimension(R.styleable.BodyLevelView_blvI_roundRadius, roundRadius)
        topTextSize = a.getDimension(R.styleable.BodyLevelView_blvL_topTextSize, topTextSize)
        bottomTextSize = a.getDimension(R.styleable.BodyLevelView_blvB_bottomTextSize, bottomTextSize)
        // -1 means the attribute is absent, which leaves topTexts as the empty array so nothing is
        // drawn above the bar.
        val topTextId = a.getResourceId(R.styleable.BodyLevelView_blvK_topTexts, -1)
        if (topTextId != -1) {
            val array = resources.obtainTypedArray(topTextId)
            val arrayList = ArrayList<String>()
            (0 until array.length()).forEach {
                // Unreadable entries become empty strings rather than being dropped, so label
                // positions stay aligned with segment indices.
                arrayList.add(array.getString(it) ?: "")
            }
            array.recycle()
            topTexts = arrayList.toTypedArray()
        }

        val bottomTextId = a.getResourceId(R.styleable.BodyLevelView_blvA_bottomTexts, -1)
        if (bottomTextId != -1) {
            val array = resources.obtainTypedArray(bottomTextId)
            val arrayList = ArrayList<String>()
            (0 until array.length()).forEach {
                arrayList.add(array.getString(it) ?: "")
            }
            array.recycle()
            bottomTexts = arrayList.toTypedArray()
        }


        val bodyLevelId = a.getResourceId(R.styleable.BodyLevelView_blvC_circleStyles, -1)
        if (bodyLevelId != -1) {
            val array = resources.obtainTypedArray(bodyLevelId)
            val arrayList = ArrayList<Int>()
            (0 until array.length()).forEach {
                // Entries that are not integers become style 1.
                arrayList.add(array.getInt(it, 1))
            }
            array.recycle()
            circleStyles = arrayList.toIntArray()
        }
        a.recycle()
        circlePaint = Paint().also {
            it.flags = Paint.ANTI_ALIAS_FLAG
            // colors[0] throws if the colour array resolved to no entries, so at least one colour
            // is required here.
            it.color = colors[0]
            it.strokeWidth = circleStrokeWidth
            it.style = Paint.Style.STROKE
        }
        linePaint = Paint().also {
            it.flags = Paint.ANTI_ALIAS_FLAG
            it.color = colors[0]
            it.strokeWidth = lineWidth
            it.style = Paint.Style.FILL
        }

        textPaint = TextPaint().also {
            it.flags = Paint.ANTI_ALIAS_FLAG
            it.textAlign = Paint.Align.LEFT
            // This initial size is replaced in onDraw and onMeasure by topTextSize or
            // bottomTextSize before any text is measured.
            it.textSize = textSize
            it.color = textColor
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val width = width - paddingLeft - paddingRight
        // Shadows the lineWidth field: lineCount segments plus lineCount + 1 gaps fill the content
        // width. For width 300, lineGap 3 and lineCount 4: (300 - 15) / 4 = 71.25.
        val lineWidth = (width.toFloat() - (lineCount + 1).toFloat() * lineGap) / lineCount

        //画上面的文字
        textPaint.textSize = topTextSize
        // Starts at the right edge of segment 0, then steps one segment plus gap per label, so
        // each top label is centred on a segment boundary; the last top text is skipped, so four
        // texts give three boundary labels.
        var left: Float = paddingLeft.toFloat() + lineWidth + lineGap
        var top: Float = paddingTop.toFloat()
        var textHeight = 0
        topTexts.forEachIndexed { index, text ->
            if (index == topTexts.lastIndex) {
                return@forEachIndexed
            }
            if (index != 0) {
                left += lineGap + lineWidth
            }

            val bounds = Rect()
            textPaint.getTextBounds(text, 0, text.length, bounds)
            val textWidth = bounds.width()
            // Running maximum of label heights; after the loop it moves top down past the tallest
            // label.
            textHeight = max(textHeight, bounds.height())
            val startX = left - textWidth / 2
            canvas?.drawText(text, startX, top + textHeight, textPaint)
        }
        top += topMargin + textHeight
        //画线
        val lineTop = top + (circleRadius * 2 - lineHeight) / 2f
        linePaint.color = colors[0]
        var lineLeft: Float = paddingLeft.toFloat() + lineGap
        (0 until lineCount).forEach {
            linePaint.color = colors.getOrNull(it) ?: defaultColor
            if (it != 0) {
                lineLeft += lineGap + lineWidth
            }
            val lineRight = lineLeft + lineWidth
            canvas?.drawRoundRect(RectF(lineLeft, lineTop, lineRight, lineTop + lineHeight), roundRadius, roundRadius, linePaint)
        }
        //画圆
        top = lineTop
        // Steps back from lineTop by the same offset, so circleTop equals the row top computed
        // before the bar.
        var circleTop = top - (circleRadius * 2 - lineHeight) / 2
        val centerCircle = circleTop + circleRadius
        // Marker centre x is a fraction of the full content width, minus lineGap. With paddingLeft
        // 0, width 300, progress 50, max 100, min 0 and lineGap 3: 0 + 300 * 0.5 - 3 = 147.
        // Progress is not clamped, so values outside the range can put the marker outside the bar.
        val centerCircleLeft = paddingLeft + width * (progress / (max - min)) - lineGap
        // Colour band index: the same fraction times colors.size, truncated and then clamped to
        // 0..size-1. With four colours, progress 50 of 100 gives 2, and progress 100 gives 4,
        // which is clamped to 3.
        val index = (progress / (max - min) * colors.size).toInt().let {
            if (it < 0) {
                0
            } else {
                it
            }
        }.let {
            if (it > colors.size - 1) {
                colors.size - 1
            } else {
                it
            }
        }
        // The white fill is drawn first so the bar is hidden under the marker; the coloured ring
        // stroke is then drawn over it.
        circlePaint.color = Color.WHITE
        circlePaint.style = Paint.Style.FILL
        canvas?.drawCircle(centerCircleLeft, centerCircle, circleRadius, circlePaint)

        circlePaint.color = colors.getOrNull(index) ?: defaultColor
        circlePaint.style=Paint.Style.STROKE
        canvas?.drawCircle(centerCircleLeft, centerCircle, circleRadius, circlePaint)
        val radius = circleRadius / 2f
        // circleStyles needs an entry for every index the clamp above can produce.
        when (circleStyles[index]) {
            1 -> {
                canvas?.drawLine(
                        centerCircleLeft - radius, centerCircle + radius / 2, centerCircleLeft + radius, centerCircle + radius / 2, circlePaint
                )
            }
            2 -> {
                canvas?.drawArc(
                        RectF(centerCircleLeft - radius, centerCircle - radius, centerCircleLeft + radius, centerCircle + radius),
                        0f, 180f, false, circlePaint
                )
            }
            3 -> {
                canvas?.drawArc(
                        RectF(
                                centerCircleLeft - radius, centerCircle, centerCircleLeft + radius, centerCircle + circleRadius
                        ),
                        0f, -180f, false, circlePaint
                )
            }
        }
        //画下面的文字
        textPaint.textSize = bottomTextSize
        // Bottom labels start below the marker's full diameter, plus bottomMargin.
        top = circleTop + 2 * circleRadius + bottomMargin
        // Equals paddingLeft + lineGap + lineWidth / 2, the centre of segment 0; each later label
        // steps one segment plus gap, so labels sit under segment centres.
        left = paddingLeft.toFloat() + ((lineGap * 2) + lineWidth) / 2f
        textHeight = 0
        bottomTexts.forEachIndexed { index, text ->

            if (index != 0) {
                left += lineGap + lineWidth
            }
            val bounds = Rect()
            textPaint.getTextBounds(text, 0, text.length, bounds)
            val textWidth = bounds.width()
            textHeight = max(textHeight, bounds.height())
            val startX = left - textWidth / 2
            canvas?.drawText(text, startX, top + textHeight, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightModel = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Height = vertical padding + first top label height + topMargin + marker diameter +
        // bottomMargin + first bottom label height + 5 px. The bar is not added because it lies
        // inside the marker band.
        val targetHeight = (paddingTop+(topTexts.getOrNull(0) ?: "").let {
            textPaint.textSize = topTextSize
            val bounds = Rect()
            textPaint.getTextBounds(it, 0, it.length, bounds)
            bounds.height()
        }
                + topMargin + 2 * circleRadius + bottomMargin + (bottomTexts.getOrNull(0) ?: "").let {
            textPaint.textSize = bottomTextSize
            val bounds = Rect()
            textPaint.getTextBounds(it, 0, it.length, bounds)
            bounds.height()
        }+paddingBottom+5).roundToInt()
        // Width always comes from widthSize. Only the AT_MOST cases override super's result; when
        // neither dimension is AT_MOST, the size set by super.onMeasure stands.
        if (widthMeasureMode == MeasureSpec.AT_MOST && heightModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, targetHeight)
        } else if (widthMeasureMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, heightSize)
        } else if (heightModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, targetHeight)
        }
    }

    fun setLinCount(c: Int) {
        lineCount = c
    }

    fun setTopTextArr(topTextArr: Array<String>) {
        topTexts = topTextArr
    }

    fun setBottomTextArr(bottomTextArr: Array<String>) {
        bottomTexts = bottomTextArr
    }

    fun setCircleStyleArr(circleStyleArr: IntArray) {
        circleStyles = circleStyleArr
    }

    fun setProgress(p: Float) {
        progress = p
    }

    fun setMin(min: Float) {
        this.min = min
    }

    fun setMax(max: Float) {
        this.max = max
    }

    /**
     * Copies the elements into the view's own list, so later changes to the caller's list have no
     * effect.
     */
    fun setColorsArr(list: List<Int>) {
        colors.clear()
        colors.addAll(list)
    }
}
