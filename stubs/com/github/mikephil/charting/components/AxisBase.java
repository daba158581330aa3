package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): the settings an axis keeps.
 */
public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawGridLines = true;
    protected float mAxisMinimum = Float.NaN;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /**
     * Only stored; the bars here always start at zero.
     */
    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }
}
