/*
 * Shows a chart of scale readings, either weight or body-fat percentage, chosen by the ChartType
 * stored in the fragment arguments. setDataList copies the readings, sorts them newest first,
 * selects the first one and rebuilds the chart points. Tapping a chart point selects the reading
 * at the same index, refreshes the text fields and reports the reading to listener. refreshDisplay
 * shows the selected reading's date and value, and the change against the next list entry, which
 * after sorting is the next older reading. dataList, selectedIndex and currentData are shared by
 * these paths and must stay in step with the chart's point order.
 */
package com.dradaria.scale.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.dradaria.health.R
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.view.ChartPoint
import com.dradaria.view.ChartView
import cn.dradaria.health.R.id as ResourceIds
import com.talletia.sports.utils.Logs
import java.text.SimpleDateFormat
import util.NumberFormats

class ScaleFragment() : Fragment() {

    /**
     * The type goes into the arguments, not a field, so it survives when the system recreates the
     * fragment through the no-argument constructor.
     */
    constructor(chartType: ChartType) : this() {
        arguments = Bundle().apply { putSerializable("chartType", chartType) }
    }

    /**
     * The type is read from the arguments on every access, and this throws if the fragment has no
     * chartType argument.
     */
    val chartType: ChartType get() = requireArguments().getSerializable("chartType") as ChartType

    /**
     * This is lazy because getString needs the fragment to be attached to a context.
     */
    private val dateFormat by lazy { SimpleDateFormat(getString(R.string.scale_date_pattern)) }
    private val dataList: ArrayList<ScaleData> = ArrayList()
    private var currentData: ScaleData? = null
    /**
     * This is an index into dataList; the reading at selectedIndex + 1 is the base for the change
     * value.
     */
    private var selectedIndex: Int = 0
    var listener: OnSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.scale_chart_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ResourceIds.tv_chart_unit).text = getUnitLabel()
        // If setDataList ran before the view existed, this is where its data first reaches the
        // chart.
        val dataSource = buildChartPoints()
        requireView().findViewById<ChartView>(ResourceIds.chart_view)?.setDataSource(dataSource)
        requireView().findViewById<ChartView>(ResourceIds.chart_view)?.selectDataListener = object : ChartView.SelectListener {
            override fun onItemSelected(index: Int, data: ChartPoint?) {
                selectedIndex = index
                // getOrNull turns an index with no matching reading into a cleared display rather
                // than an exception.
                setCurrentData(dataList.getOrNull(index))
                Logs.e(TAG, "index : ${index} data ${data} currPPBodyFatModel $currentData onSelectListener ${listener}")
                // The listener is called here only for an existing reading. notifySelected is the
                // path that can report null.
                currentData?.let {
                    listener?.onSelected(chartType, it)
                }
            }
        }

        // Fills the text fields for a reading that an earlier setDataList already selected, or
        // shows dashes if nothing is selected.
        refreshDisplay()
    }

    /**
     * Points follow dataList order, so a chart index equals a dataList index. A reading without
     * body data is plotted as 0.0 on the fat chart.
     */
    private fun buildChartPoints(): List<ChartPoint> {
        return ArrayList<ChartPoint>(dataList.size).apply {
            for (data in dataList.orEmpty()) {
                this.add(ChartPoint(data.date, when (chartType) {
                    ChartType.WEIGHT_TYPE -> {
                        data.weight
                    }
                    ChartType.FAT_TYPE -> {
                        data.bodyData?.bodyFatPercentage ?: 0.0
                    }
                }
                ))
            }
        }
    }

    private fun getUnitLabel(): CharSequence {
        return when (chartType) {
            ChartType.FAT_TYPE -> {
                "%"
            }
            ChartType.WEIGHT_TYPE -> {
                "kg"
            }
        }
    }

    /**
     * Every view lookup goes through view?, so calling this before the view exists changes nothing
     * on screen.
     */
    @SuppressLint("SetTextI18n")
    fun refreshDisplay() {
        currentData?.apply {

            this@ScaleFragment.view?.findViewById<TextView>(ResourceIds.tv_date)?.text =
                dateFormat.format(this.date)

            when (chartType) {
                ChartType.WEIGHT_TYPE -> {
                    // The change is the selected reading minus the next older one. For example,
                    // 70.5 selected with 71.0 next gives -0.5 followed by kg, and the oldest
                    // reading has no next entry, so it shows "-kg".
                    this@ScaleFragment.view?.findViewById<TextView>(ResourceIds.tv_value)?.text =
                        NumberFormats.weightFormat().format(this.weight)

                    (this@ScaleFragment.dataList.getOrNull(selectedIndex + 1)?.let {
                        "${NumberFormats.weightFormat().format(this.weight - it.weight)}"
                    } ?: "-")
                        .run {
                            this@ScaleFragment.view?.findViewById<TextView>(ResourceIds.tv_change)?.text =
                                "$this${getUnitLabel()}"
                        }
                }
                ChartType.FAT_TYPE -> {
                    val bodyFatPercentage = this.bodyData?.bodyFatPercentage ?: 0.0
                    // A missing or zero fat percentage is shown as a dash rather than as 0.
                    if (bodyFatPercentage == 0.0) {
                        this@ScaleFragment.view?.findViewById<TextView>(ResourceIds.tv_value)?.text = "-"
                    } else {
                        this@ScaleFragment.view?.findViewById<TextView>(ResourceIds.tv_value)?.text =
                            NumberFormats.fatFormat().format(bodyFatPercentage)
                    }

                    val bodyData = this.bodyData
                    // The change needs body data on both readings. If either reading lacks it, the
                    // field shows "-%".
                    val nextData =  this@ScaleFragment.dataList.getOrNull(selectedIndex + 1)?.let {
                        it.bodyData
                    }

                    (if(bodyData != null && nextData != null) {
                        "${NumberFormats.weightFormat().format(bodyData.bodyFatPercentage - nextData.bodyFatPercentage)}"
                    } else {
                        "-"
                    })
                        .run {
                            this@ScaleFragment.view?.findViewById<TextView>(ResourceIds.tv_change)?.text =
                                "$this${getUnitLabel()}"
                        }
                }
            }
        } ?: run {
            // With no reading selected, all three fields show a dash.
            view?.findViewById<TextView>(ResourceIds.tv_value)?.text =
                "-"

            view?.findViewById<TextView>(ResourceIds.tv_date)?.text =
                "-"

            view?.findViewById<TextView>(ResourceIds.tv_change)?.text =
                "-"
        }
    }

    /**
     * Reports the current selection to the listener even when it is null, unlike the chart tap
     * path.
     */
    fun notifySelected() {
        listener?.onSelected(chartType, currentData)
    }

    /**
     * Every change of selection goes through here, so the text fields always match currentData.
     */
    private fun setCurrentData(data: ScaleData?) {
        currentData = data
        refreshDisplay()
    }


    /**
     * The readings are copied into dataList, so later changes to the caller's list do not affect
     * the chart. The selection resets to index 0, the newest reading, and an empty list clears the
     * fields to dashes. The chart is updated only when the view exists; otherwise onViewCreated
     * builds it.
     */
    fun setDataList(data: List<ScaleData>) {
        dataList.clear()
        dataList.addAll(data)
        dataList.sortWith(ScaleDataComparator())
        selectedIndex = 0
        setCurrentData(dataList.firstOrNull())

        view?.findViewById<ChartView>(ResourceIds.chart_view)?.setDataSource(buildChartPoints())
    }

    enum class ChartType(val type: Int) {
        WEIGHT_TYPE(1),
        FAT_TYPE(2);

        companion object
    }
    companion object {
        private const val TAG = "ScaleFragment"

        /**
         * Same as calling the one-argument constructor.
         */
        fun newInstance(chartType: ChartType): ScaleFragment {
            return ScaleFragment(chartType)
        }
    }

    /**
     * data is null only when notifySelected runs with nothing selected.
     */
    interface OnSelectedListener {
        fun onSelected(chartType: ChartType, data: ScaleData?)
    }
}
