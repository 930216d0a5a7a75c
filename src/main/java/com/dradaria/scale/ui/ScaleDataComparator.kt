/*
 * Sorts scale readings newest first by comparing their dates in reverse.
 */
package com.dradaria.scale.ui

import com.dradaria.scale.db.entitiy.ScaleData
import java.util.Comparator

class ScaleDataComparator : Comparator<ScaleData> {
    override fun compare(o1: ScaleData, o2: ScaleData) = o2.date.compareTo(o1.date)
}
