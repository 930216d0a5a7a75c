/*
 * Room type converters that store the scale enums as their numeric fields and read them back from
 * those numbers.
 */
package com.dradaria.scale.db

import androidx.room.TypeConverter
import com.dradaria.scale.db.entitiy.ScaleUnit
import com.dradaria.scale.db.model.DeviceType
import com.dradaria.scale.db.model.MergeStrategy

/** The scale enums are stored as their numbers, which the DAOs' queries compare. */
class ScaleConverters {
    @TypeConverter fun unitToInt(unit: ScaleUnit) = unit.type
    /**
     * A number that matches no unit reads back as KG rather than failing.
     */
    @TypeConverter fun intToUnit(type: Int) = ScaleUnit.values().firstOrNull { it.type == type } ?: ScaleUnit.KG
    @TypeConverter fun mergeToInt(merge: MergeStrategy) = merge.strategy
    @TypeConverter fun intToMerge(value: Int) = MergeStrategy.fromValue(value)
    @TypeConverter fun typeToInt(type: DeviceType) = type.type
    @TypeConverter fun intToType(value: Int) = DeviceType.fromValue(value)
}
