/*
 * Integer-coded merge setting: fromValue maps 1 to MERGE_30 and any other value to NO_MERGE.
 */
package com.dradaria.scale.db.model

enum class MergeStrategy (val strategy: Int){
    NO_MERGE(0),
    MERGE_30(1);
    companion object {
        fun fromValue(
            value: Int
        ): MergeStrategy = when (value) {
            MERGE_30.strategy ->MERGE_30
            else -> NO_MERGE
        }
    }

}
