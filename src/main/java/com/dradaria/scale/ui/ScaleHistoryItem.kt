package com.dradaria.scale.ui

import com.dradaria.scale.db.entitiy.ScaleData

/** A row of the history list: a record and whether it is selected. */
class ScaleHistoryItem(private val scaleData: ScaleData, private var selected: Boolean) {
    fun getScaleData() = scaleData

    fun isSelected() = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
