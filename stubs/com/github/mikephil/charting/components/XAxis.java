/*
 * Position here is only TOP or BOTTOM. The library also has BOTH_SIDED, TOP_INSIDE and
 * BOTTOM_INSIDE.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart (not served): the label axis under or over the bars.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private IndexAxisValueFormatter mFormatter;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return mFormatter;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
