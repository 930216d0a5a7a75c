/*
 * Displays one body measurement as a title, a formatted number, a coloured tag and an expandable
 * BodyLevelView scale. XML attributes are read once in the constructor; setData later supplies the
 * threshold keys and labels, and updateValue moves the value. Each change recomputes progress (0
 * to 100) with calcProgress and pushes it to the scale, then re-derives the tag from that
 * progress. The title row and arrow toggle the scale's visibility.
 */
package com.dradaria.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.dradaria.health.R
import com.talletia.sports.StyleableAttrs
import com.talletia.sports.utils.Logs
import java.text.DecimalFormat

class BodyDataView : FrameLayout {
    private var progress = 0f //0～100
    private var currentData = 0.0
    private var lastDataValue = 0.0
    private var min = 0f
    private var max = 100f
    private val defaultColor = Color.BLUE
    private var colorsArr = arrayListOf<Int>()
    /**
     * Default per-segment circle styles, replaced only when the XML attribute references an array.
     */
    private var circleStyleArr = intArrayOf(1, 2, 1, 3)
    private var lineCount: Int = 4

    private var topTextArr = emptyArray<String>()

    private var bottomTextArr = emptyArray<String>()
    private var titleText: String = ""
    private var unit: String = ""
    val format = DecimalFormat("#.#")
    private lateinit var titleView: TextView
    private lateinit var tvUnit: TextView
    private lateinit var tagView: TagView
    private lateinit var tvData: TextView
    private lateinit var ivArrow: ImageView
    private lateinit var llTitle: View
    private lateinit var blv: BodyLevelView

    /**
     * Maps a 0..100 progress onto a colour index, clamped to the list bounds. Example: progress
     * 62.5 with min 0, max 100 and 4 colours gives 2.5, so index 2. With an empty colour list the
     * clamp yields -1, and callers fall back through getOrNull.
     */
    private fun valueToIndex(value: Float): Int {
        var index = (value / (max - min) * colorsArr.size).toInt()
        if (index < 0) {
            index = 0
        }
        if (index > colorsArr.size - 1) {
            index = colorsArr.size - 1
        }
        return index
    }

    /**
     * Threshold keys from setData, kept in map order; calcProgress treats them as ascending.
     */
    private var dataValues = arrayListOf<Double>()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(attrs, defStyle)
    }

    // 将 currentData 映射到进度上，相邻刻度之间各占相同的长度
    private fun calcProgress(): Double {
        // Nothing is configured during construction, so this branch gives 0 there.
        val result = if (dataValues.isEmpty() && currentData == 0.0) {
            0.0
        } else {
            when {
                // Below the lowest key, the first segment spans the widest gap between adjacent
                // keys, ending at the first key.
                currentData < dataValues.min() -> {
                    val pairs = dataValues.zipWithNext()
                    var biggestRange = pairs[0]
                    pairs.forEachIndexed { _, pair ->
                        if (pair.second - pair.first > biggestRange.second - biggestRange.first) {
                            biggestRange = pair
                        }
                    }
                    val itemValue = (max - min) / lineCount
                    var range = biggestRange.second - biggestRange.first
                    val firstItemValue = dataValues[0]
                    // The segment's start is clamped at 0, and the span shrinks by the same
                    // amount. Example: keys 18.5, 24, 28 give a widest gap of 5.5, so the segment
                    // runs from 13 to 18.5; with lineCount 3, a value of 15 maps to (15 - 13) /
                    // 5.5 * 33.33, about 12.1.
                    var itemSmallestValue = firstItemValue - range
                    if (itemSmallestValue < 0) {
                        range += itemSmallestValue
                        itemSmallestValue = 0.0
                    }

                    val startValue = (currentData - itemSmallestValue) / range * itemValue
                    startValue
                }

                // At or above the highest key the marker pins to the end.
                currentData >= dataValues.max() -> {
                    100.0
                }

                else -> {
                    // Finds the pair whose half-open range (first, second] holds the value.
                    // Segment i+1 belongs to pair i, because segment 0 lies below the lowest key.
                    // A value equal to the lowest key matches no pair and keeps the pair-0
                    // defaults, giving 0.
                    val pairs = dataValues.zipWithNext()
                    var data = pairs[0]
                    var dataIndex = 0
                    pairs.forEachIndexed { index, pair ->
                        if (currentData > pair.first && currentData <= pair.second) {
                            data = pair
                            dataIndex = index + 1
                        }
                    }
                    val itemValue = (max - min) / lineCount
                    val range = data.second - data.first
                    val startValue = itemValue * dataIndex
                    // Example: keys 18.5, 24, 28 and value 26 match (24, 28) at dataIndex 2, so
                    // (26 - 24) / 4 * 33.33 + 66.67 gives 83.33.
                    val progressValue = (currentData - data.first) / range * itemValue + startValue
                    progressValue
                }
            }
        }
        // Values under the clamped first segment give negative results, which are floored to 0
        // here.
        return if (result < 0) {
            0.0
        } else {
            result
        }
    }

    /**
     * Any state other than VISIBLE or GONE, such as INVISIBLE, is treated as hidden and shows the
     * scale.
     */
    private fun toggleExpand() {
        blv.visibility = when (blv.visibility) {
            View.VISIBLE -> {
                ivArrow.setImageResource(R.drawable.ic_arrow_down)
                View.GONE
            }
            View.GONE -> {
                ivArrow.setImageResource(R.drawable.ic_arrow_up)
                View.VISIBLE
            }
            else -> {
                ivArrow.setImageResource(R.drawable.ic_arrow_up)
                View.VISIBLE
            }
        }
    }

    /**
     * Attributes must be read before inflation, because the values are pushed to the child views
     * at the end; every TypedArray is recycled after use.
     */
    private fun initAttributes(attrs: AttributeSet, defStyle: Int) {
        val array =
            context.obtainStyledAttributes(attrs, StyleableAttrs.BodyDataView, defStyle, 0)

        titleText = array.getString(R.styleable.BodyDataView_bdvA_title) ?: ""
        unit = array.getString(R.styleable.BodyDataView_bdvG_unit) ?: ""

        // Colours fall back to R.array.progress_color when the attribute is absent; entries that
        // are not colours become defaultColor.
        var resId = array.getResourceId(
            R.styleable.BodyDataView_bdvD_colors,
            R.array.progress_color
        )
        var array1 = resources.obtainTypedArray(resId)

        colorsArr.clear()
        for (c in 0 until array1.length()) {
            colorsArr.add(array1.getColor(c, defaultColor))
        }
        array1.recycle()

        lineCount = array.getInt(R.styleable.BodyDataView_bdvE_lineCount, lineCount)


        // -1 marks an absent attribute, so the defaults set above stay in place.
        resId = array.getResourceId(R.styleable.BodyDataView_bdvC_circleStyles, -1)
        if (resId != -1) {
            array1 = resources.obtainTypedArray(resId)
            val ints = arrayListOf<Int>()
            for (c in 0 until array1.length()) {
                ints.add(array1.getInt(c, 1))
            }
            array1.recycle()
            circleStyleArr = ints.toIntArray()
        }

        resId = array.getResourceId(R.styleable.BodyDataView_bdvF_topTexts, -1)
        if (resId != -1) {
            array1 = resources.obtainTypedArray(resId)
            val strings = arrayListOf<String>()
            for (c in 0 until array1.length()) {
                strings.add(array1.getString(c) ?: "")
            }
            array1.recycle()
            topTextArr = strings.toTypedArray()
        }

        resId = array.getResourceId(R.styleable.BodyDataView_bdvB_bottomTexts, -1)
        if (resId != -1) {
            array1 = resources.obtainTypedArray(resId)
            val strings = arrayListOf<String>()
            for (c in 0 until array1.length()) {
                strings.add(array1.getString(c) ?: "")
            }
            array1.recycle()
            bottomTextArr = strings.toTypedArray()
        }

        array.recycle()

        // The layout is attached to this FrameLayout, so the views found below are its children.
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_bady_data, this, true)

        titleView = view.findViewById(R.id.tv_title_des)
        tagView = view.findViewById(R.id.tag_view)
        tvData = view.findViewById(R.id.tv_data)
        ivArrow = view.findViewById(R.id.iv_arrow)
        blv = view.findViewById(R.id.blv)
        tvUnit = view.findViewById(R.id.tv_data_unit)
        llTitle = view.findViewById(R.id.ll_title)


        titleView.text = titleText
        tvUnit.text = unit

        progress = calcProgress().toFloat()

        updateTagView()
        // At this point both values are 0, so the text shows "0".
        updateDataText(lastDataValue, currentData)

        blv.setCircleStyleArr(circleStyleArr)
        blv.setColorsArr(colorsArr)
        blv.setLinCount(lineCount)
        blv.setTopTextArr(topTextArr)
        blv.setBottomTextArr(bottomTextArr)
        blv.setProgress(progress)
        blv.setMin(min)
        blv.setMax(max)
        ivArrow.setOnClickListener {
            toggleExpand()
        }

        llTitle.setOnClickListener {
            toggleExpand()
        }
    }

    private fun updateTagView() {
        val index = valueToIndex(progress)
        Logs.e("BodyDataView", titleText + " currData :" + currentData + " index : " + index)
        // The same index picks both the tag colour and the bottom label; when the index is out of
        // range, defaultColor and an empty string are used.
        tagView.setBgColor(colorsArr.getOrNull(index) ?: defaultColor)
        tagView.setText(bottomTextArr.getOrNull(index) ?: "")
    }

    /**
     * 更新数值
     */
    fun updateValue(odata: Double, pvalue: Double? = null) {
        currentData = odata
        progress = calcProgress().toFloat()
        blv.setProgress(progress)
        updateDataText(pvalue, odata)
        updateTagView()
        postInvalidate()
    }

    private fun updateDataText(pvalue: Double?, odata: Double) {
        // A supplied pvalue is remembered in lastDataValue. DecimalFormat "#.#" keeps at most one
        // decimal, so 24.0 shows as "24".
        val valueStr = if (pvalue == null) {
            format.format(odata)
        } else {
            lastDataValue = pvalue
            format.format(pvalue)
        }
        tvData.text = valueStr
    }


    private fun setBottomTextArr(arr: Array<String>) {
        bottomTextArr = arr
        // The guard lets the setter run before inflation; the field is then forwarded in
        // initAttributes.
        if (::blv.isInitialized) {
            blv.setBottomTextArr(bottomTextArr)
        }
    }

    private fun setCircleStyleArr(arr: IntArray) {
        circleStyleArr = arr
        if (::blv.isInitialized) {
            blv.setCircleStyleArr(circleStyleArr)
        }
    }

    private fun setLineCount(lineCount1: Int) {
        lineCount = lineCount1
        if (::blv.isInitialized) {
            blv.setLinCount(lineCount)
        }
    }

    private fun setTopTextArr(arr: Array<String>) {
        topTextArr = arr
        if (::blv.isInitialized) {
            blv.setTopTextArr(topTextArr)
        }
    }

    private fun setUnit(unit1: String) {
        unit = unit1
        if (::tvUnit.isInitialized) {
            tvUnit.text = unit
        }
    }

    /**
     * Each map entry becomes one segment: its key is a threshold and its formatted key plus
     * topUnit is the top label, while its value is the bottom label and tag text. Colours and
     * circle styles are replaced only when given.
     */
    fun setData(
        des: Map<Double, String>,
        colors: IntArray? = null,
        circles: IntArray? = null,
        topUnit: String = ""
    ) {
        // lineCount equals the number of keys, so with one segment below the lowest key, each gap
        // between keys gets one of the remaining segments.
        setLineCount(des.size)
        dataValues.clear()
        dataValues.addAll(des.keys)
        val topArr = des.keys.map {
            "${format.format(it)}${topUnit}"
        }.toTypedArray()
        setTopTextArr(topArr)
        if (colors != null) {
            colorsArr.clear()
            colorsArr.addAll(colors.toList())
            blv.setColorsArr(colorsArr)
        }
        // A unit from XML wins; topUnit fills it only when none was set.
        if (this.unit.isEmpty()) {
            setUnit(topUnit)
        }
        setBottomTextArr(des.values.toTypedArray())
        if (circles != null) {
            setCircleStyleArr(circles)
        }
        progress = calcProgress().toFloat()
        blv.setProgress(progress)
        updateTagView()
        postInvalidate()
    }

    /**
     * This only stores the bound; it takes effect at the next progress or tag computation and is
     * not forwarded to the scale.
     */
    fun setMax(maxValue: Float) {
        max = maxValue
    }

    fun setMin(minValue: Float) {
        min = minValue
    }
}
