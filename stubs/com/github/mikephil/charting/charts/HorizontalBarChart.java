// Stand-in for MPAndroidChart 2.x, written for this app from its calls: the library is not
// available to the build. It keeps what the app puts in and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Bars growing to the right; x index 0 is the bottom row. Stacked entries are drawn in parts. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlike BarChart, this does not call super.onDraw and never draws the x labels. The
        // library writes those beside each row along the left edge.
        RectF r = contentRect();
        int n = entryCount();
        if (data == null || n == 0 || r.width() <= 0 || r.height() <= 0) {
            drawLegendAndDescription(canvas);
            return;
        }
        float[] range = valueRange();
        drawValueAxis(canvas, r, range[0], range[1], false);
        float slot = r.height() / n;
        int sets = data.getDataSetCount();
        for (int s = 0; s < sets; s++) {
            BarDataSet set = (BarDataSet) data.getDataSetByIndex(s);
            float space = slot * set.getBarSpacePercent() / 100f;
            float height = (slot - space) / sets;
            for (int k = 0; k < set.getEntryCount(); k++) {
                BarEntry e = set.getEntryForIndex(k);
                float bottom = r.bottom - slot * e.getXIndex() - space / 2f - height * s;
                if (isDrawBarShadowEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(r.left, bottom - height, r.right, bottom, paint);
                }
                float[] parts = e.isStacked() ? e.getVals() : new float[]{e.getVal()};
                float base = 0f;
                for (int p = 0; p < parts.length; p++) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(e.isStacked() ? set.getColor(p) : set.getColor(k));
                    float x0 = toX(r, range, base), x1 = toX(r, range, base + parts[p]);
                    canvas.drawRect(Math.min(x0, x1), bottom - height, Math.max(x0, x1), bottom, paint);
                    base += parts[p];
                }
                if (set.isDrawValuesEnabled() && drawValuesAllowed()) {
                    drawValueText(canvas, set, formatValue(set, e, s),
                            toX(r, range, e.getVal()) + dp(16), bottom - height / 2f + dp(3));
                }
            }
        }
        drawLegendAndDescription(canvas);
    }

    private static float toX(RectF r, float[] range, float v) {
        float t = (v - range[0]) / (range[1] - range[0]);
        t = Math.max(0f, Math.min(1f, t));
        return r.left + r.width() * t;
    }
}
