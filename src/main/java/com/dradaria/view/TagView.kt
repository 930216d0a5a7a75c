/*
 * Draws a rounded-rectangle badge that fills the padded area, with one line of text. Attributes
 * are read once into fields and paints. onMeasure sizes the view from the text bounds plus
 * padding, horizontalPadding on both sides and marginTop on both sides. onDraw fills the
 * background and places the text. setText triggers a new layout because the size depends on the
 * text; setBgColor only triggers a redraw.
 */
package com.dradaria.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import cn.dradaria.health.R
import com.talletia.mifavor.widget.DensityUtils
import com.talletia.sports.StyleableAttrs
import kotlin.math.max

class TagView : View {

    /**
     * Raw pixels rather than dp; it only shows when paintStyle strokes.
     */
    private var strokeWidth = 1f
    private var textSize = DensityUtils.dpToPx(10f)
    private var text = "优秀"
    private var bgColor = Color.GREEN
    private var textColor = Color.WHITE
    private var cornerRadius = DensityUtils.dpToPx(3f)
    private var marginTop = DensityUtils.dpToPx(0f)
    private var horizontalPadding = DensityUtils.dpToPx(0f)
    private lateinit var bgPaint: Paint
    private lateinit var textPaint: TextPaint
    private var paintStyle = Paint.Style.FILL_AND_STROKE

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs, defStyle)
    }


    private fun readAttributes(attrs: AttributeSet, defStyle: Int) {
        val a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.TagView, defStyle, 0)
        textColor = a.getColor(R.styleable.TagView_tgvF_textColor, textColor)
        bgColor = a.getColor(R.styleable.TagView_tgvA_bgColor, bgColor)
        // If the attribute is missing, the text becomes empty rather than keeping the field's
        // initial value.
        text = a.getString(R.styleable.TagView_tgvE_text) ?: ""
        marginTop = a.getDimension(R.styleable.TagView_tgvH_marginTop, marginTop)
        horizontalPadding = a.getDimension(R.styleable.TagView_tgvD_horizontalPadding, horizontalPadding)
        textSize = a.getDimension(R.styleable.TagView_tgvG_textSize, textSize)
        cornerRadius = a.getDimension(R.styleable.TagView_tgvC_cornerRadius, cornerRadius)
        // Style code 0 is fill, 1 is stroke and 2 is fill plus stroke; 2 is the default, and
        // unknown codes also map to fill plus stroke.
        val df = a.getInt(R.styleable.TagView_tgvB_paintStyle, 2)
        paintStyle = when (df) {
            0 -> Paint.Style.FILL
            1 -> Paint.Style.STROKE
            2 -> Paint.Style.FILL_AND_STROKE
            else -> Paint.Style.FILL_AND_STROKE
        }
        a.recycle()
        bgPaint = Paint().also {
            it.flags = Paint.ANTI_ALIAS_FLAG
            it.color = bgColor
            it.strokeWidth = strokeWidth
            it.style = paintStyle
        }
        textPaint = TextPaint().also {
            it.flags = Paint.ANTI_ALIAS_FLAG
            it.textAlign = Paint.Align.LEFT
            it.textSize = textSize
            it.color = textColor
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        // The colour is reapplied on every draw so a value stored by setBgColor takes effect.
        bgPaint.color = bgColor
        //画背景
        canvas?.drawRoundRect(
            paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + width.toFloat(), paddingTop + height.toFloat(), cornerRadius, cornerRadius, bgPaint
        )
        //画文字
        val bound = Rect()
        textPaint.getTextBounds(text, 0, text.length, bound)
        val textWidth = bound.width()
        val fontMetrics = textPaint.fontMetrics
        // Half of ascent + descent, normally negative; subtracting it from the midline centres the
        // glyphs vertically. For example, ascent -28 and descent 7 give -10.5, so the baseline
        // sits 10.5 px below the midline.
        val distance = (fontMetrics.descent + fontMetrics.ascent) / 2
        // Text is centred only when there is no left padding and no horizontalPadding, for example
        // (100 - 60) / 2 = 20. Otherwise it starts at paddingLeft + horizontalPadding, and only
        // appears centred when the width comes from onMeasure's breadth.
        val textStartX = if (paddingLeft == 0 && horizontalPadding == 0f) {
            (width - textWidth) / 2f
        } else {
            paddingLeft + horizontalPadding
        }
        // Both branches give the midline of the padded area, in integer division.
        val textStartY = (if (paddingTop == 0 && marginTop == 0f) {
            height / 2
        } else {
            paddingTop + height / 2
        }).toFloat() - distance


        canvas?.drawText(text, textStartX, textStartY, textPaint)
    }



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthModel = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightModel = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val bound = Rect()
        textPaint.getTextBounds(text, 0, text.length, bound)
        val textWidth = bound.width()
        val textHeight = bound.height()

        // Content width, for example text 40 px, no padding and horizontalPadding 8: 40 + 16 = 56.
        val breadth = (textWidth + paddingLeft + paddingRight + horizontalPadding * 2).toInt()
        // marginTop is added twice, as space above and below the text.
        val length = (textHeight + paddingTop + paddingBottom + 2 * marginTop).toInt()

        // With AT_MOST, the content size is used as is, even if it exceeds the offered size. In
        // the other modes the larger of the offered size and the content size wins, so an exact
        // size smaller than the text is enlarged.
        if (widthModel == MeasureSpec.AT_MOST && heightModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(breadth, length)
        } else if (widthModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(breadth, max(heightSize, length))
        } else if (heightModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(max(widthSize, breadth), length)
        } else {
            setMeasuredDimension(max(widthSize, breadth), max(heightSize, length))
        }
    }

    /**
     * Size depends on the text, so a layout pass is requested as well as a redraw.
     */
    fun setText(text: String) {
        this.text = text
        requestLayout()
        invalidate()
    }

    fun setBgColor(c: Int) {
        bgColor = c
        // postInvalidate may be called off the UI thread. A colour change does not affect size, so
        // no layout is requested.
        postInvalidate()
    }
}
