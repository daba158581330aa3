/*
 * Draws only the first data set, as plain bars scaled from zero to its largest value, with labels
 * from the x-axis formatter. MPAndroidChart's BarChart renders every data set with axes, grid
 * lines, legend and description. Here the fit-bars, highlight and scale settings are only stored
 * and change nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for MPAndroidChart's BarChart (not served; a chart renderer is not rebuilt): a View that
 * keeps its data and settings and draws the first data set as plain bars, from 0 up, with the
 * x-axis labels under them.
 */
public class BarChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private boolean mFitBars;
    private boolean mHighlightFullBar = true;
    private boolean mScaleEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setData(BarData data) {
        mData = data;
    }

    public BarData getData() {
        return mData;
    }

    public void setFitBars(boolean fitBars) {
        mFitBars = fitBars;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) return;
        IBarDataSet set = mData.getDataSetByIndex(0);
        int count = set.getEntryCount();
        if (count == 0) return;
        float max = 0;
        for (int i = 0; i < count; i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        float labelSpace = 30f;
        float height = getHeight() - labelSpace;
        float slot = getWidth() / (float) count;
        mPaint.setTextSize(20f);
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float barHeight = max > 0 ? height * entry.getY() / max : 0;
            mPaint.setColor(Color.rgb(63, 81, 181));
            canvas.drawRect(i * slot + slot * 0.15f, height - barHeight, (i + 1) * slot - slot * 0.15f, height, mPaint);
            if (mXAxis.getValueFormatter() != null) {
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(i), i * slot + 4, getHeight() - 6, mPaint);
            }
        }
    }
}
