package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): a value axis.
 */
public class YAxis extends AxisBase {

    private float mSpaceBottom = 10f;

    /**
     * Stored only, never applied.
     */
    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }
}
