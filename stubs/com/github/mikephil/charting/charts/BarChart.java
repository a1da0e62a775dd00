// Stand-in for MPAndroidChart 2.x, written for this app from its calls: the library is not
// available to the build. It keeps what the app puts in and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Vertical bars; several data sets share each x slot side by side, stacked entries pile up. */
public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    protected boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = contentRect();
        int n = entryCount();
        // With no data, this stub leaves the content area blank, where the library writes a
        // no-data message instead.
        if (data == null || n == 0 || r.width() <= 0 || r.height() <= 0) {
            drawLegendAndDescription(canvas);
            return;
        }
        float[] range = valueRange();
        drawValueAxis(canvas, r, range[0], range[1], true);
        float slot = r.width() / n;
        int sets = data.getDataSetCount();
        float[] centres = new float[n];
        for (int i = 0; i < n; i++) centres[i] = r.left + slot * (i + 0.5f);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = (BarDataSet) data.getDataSetByIndex(s);
            float space = slot * set.getBarSpacePercent() / 100f;
            float width = (slot - space) / sets;
            for (int k = 0; k < set.getEntryCount(); k++) {
                BarEntry e = set.getEntryForIndex(k);
                float left = r.left + slot * e.getXIndex() + space / 2f + width * s;
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, r.top, left + width, r.bottom, paint);
                }
                float[] parts = e.isStacked() ? e.getVals() : new float[]{e.getVal()};
                float base = 0f;
                for (int p = 0; p < parts.length; p++) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(e.isStacked() ? set.getColor(p) : set.getColor(k));
                    float y0 = toY(r, range, base), y1 = toY(r, range, base + parts[p]);
                    canvas.drawRect(left, Math.min(y0, y1), left + width, Math.max(y0, y1), paint);
                    base += parts[p];
                }
                // The value text always sits just above the value's end, negative bars included.
                // The library writes negative values below the bar.
                if (set.isDrawValuesEnabled() && drawValuesAllowed()) {
                    drawValueText(canvas, set, formatValue(set, e, s), left + width / 2f,
                            toY(r, range, e.getVal()) - dp(3));
                }
            }
        }
        drawXLabels(canvas, r, centres);
        drawLegendAndDescription(canvas);
    }

    private static float toY(RectF r, float[] range, float v) {
        float t = (v - range[0]) / (range[1] - range[0]);
        t = Math.max(0f, Math.min(1f, t));
        return r.bottom - r.height() * t;
    }
}
