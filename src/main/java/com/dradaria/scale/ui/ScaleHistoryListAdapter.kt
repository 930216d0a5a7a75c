/*
 * A RecyclerView adapter for history rows, backed by a shared list of ScaleHistoryItem. Selection
 * state lives on the items, not in the adapter. In select mode a tap flips the item, updates its
 * box at once and passes the item to onSelect. Outside select mode a tap opens the detail screen
 * for that record.
 */
package com.dradaria.scale.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dradaria.health.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * The rows of a history page: a record's date and weight. In select mode a tap selects the row and
 * tells the handler; otherwise it opens the record.
 */
class ScaleHistoryListAdapter(
    private val type: Int,
    private val items: List<ScaleHistoryItem>,
    private val onSelect: (ScaleHistoryItem) -> Unit
) : RecyclerView.Adapter<ScaleHistoryListAdapter.Holder>() {
    private var selectMode = false
    /**
     * Uses the default locale's symbols, and data.date is read as epoch milliseconds.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    private val weightFormat = DecimalFormat("0.0")

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setSelectMode(enable: Boolean) {
        // Changes no rows by itself; call refresh or notifyDataChanged afterwards so that bound
        // rows show or hide their boxes.
        selectMode = enable
    }

    fun refresh() = notifyDataSetChanged()

    fun notifyDataChanged() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_scale_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val data = item.getScaleData()
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = dateFormat.format(data.date)
        // Always shown in kilograms with one decimal, whatever unit the scale uses.
        holder.itemView.findViewById<TextView>(R.id.tv_weight).text = "${weightFormat.format(data.weight)}kg"
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.cb_select)
        checkBox.visibility = if (selectMode) View.VISIBLE else View.GONE
        checkBox.isChecked = item.isSelected()
        // The listener captures this bind's item and box, and rebinding a recycled row replaces
        // it, so a tap always acts on the record currently shown.
        holder.itemView.setOnClickListener {
            if (selectMode) {
                item.setSelected(!item.isSelected())
                checkBox.isChecked = item.isSelected()
                onSelect(item)
            } else {
                // The row's context must be an Activity, otherwise the cast throws.
                ScaleHistoryDetailActivity.start(it.context as Activity, data)
            }
        }
    }

    override fun getItemCount() = items.size
}
