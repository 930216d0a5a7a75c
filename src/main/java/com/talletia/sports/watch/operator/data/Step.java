package com.talletia.sports.watch.operator.data;

import com.talletia.sports.watch.source.db.entity.daily.StepData;

/**
 * Today's step totals as the home step card shows them; all 0 before the watch reported any.
 */
public class Step {
    public int mSteps;
    public int mCalories;
    public int mDistance;

    public Step() {
    }

    public Step(StepData stepData) {
        mSteps = stepData.steps;
        mCalories = stepData.calories;
        mDistance = stepData.distance;
    }
}
