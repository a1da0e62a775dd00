// Stand-in for MPAndroidChart 2.x, written for this app from its calls: the library is not
// available to the build. It keeps what the app puts in and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** One polyline per data set, optionally filled below and with circles at the points. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = contentRect();
        int n = entryCount();
        if (data == null || n == 0 || r.width() <= 0 || r.height() <= 0) {
            drawLegendAndDescription(canvas);
            return;
        }
        float[] range = valueRange();
        drawValueAxis(canvas, r, range[0], range[1], true);
        float[] centres = new float[n];
        for (int i = 0; i < n; i++) centres[i] = toX(r, n, i);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(s);
            int count = set.getEntryCount();
            if (count == 0) continue;
            Path line = new Path();
            for (int k = 0; k < count; k++) {
                Entry e = set.getEntryForIndex(k);
                float x = toX(r, n, e.getXIndex()), y = toY(r, range, e.getVal());
                if (k == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(toX(r, n, set.getEntryForIndex(count - 1).getXIndex()), r.bottom);
                fill.lineTo(toX(r, n, set.getEntryForIndex(0).getXIndex()), r.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);
            boolean values = set.isDrawValuesEnabled() && drawValuesAllowed();
            for (int k = 0; k < count; k++) {
                Entry e = set.getEntryForIndex(k);
                float x = toX(r, n, e.getXIndex()), y = toY(r, range, e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    // Circles always take a fixed radius here, where the library takes the radius
                    // from the data set's circle size.
                    canvas.drawCircle(x, y, dp(4), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(2), paint);
                    }
                }
                if (values) {
                    drawValueText(canvas, set, formatValue(set, e, s), x, y - dp(6));
                }
            }
        }
        drawXLabels(canvas, r, centres);
        drawLegendAndDescription(canvas);
    }

    private static float toX(RectF r, int n, int index) {
        return n <= 1 ? r.centerX() : r.left + r.width() * index / (n - 1f);
    }

    private static float toY(RectF r, float[] range, float v) {
        float t = (v - range[0]) / (range[1] - range[0]);
        t = Math.max(0f, Math.min(1f, t));
        return r.bottom - r.height() * t;
    }
}
