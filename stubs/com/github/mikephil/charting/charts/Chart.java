// Stand-in for MPAndroidChart 2.x, written for this app from its calls: the library is not
// available to the build. It keeps what the app puts in and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Base chart view: holds the data, axes and legend, works out the content area and the value
 * range, and draws the axes; subclasses draw the series. No touch, zoom or animation.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected String description = "";
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.0");
    private boolean customOffsets;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float extraLeftOffset, extraRightOffset;
    private int maxVisibleValueCount = 100;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true;
    private boolean pinchZoom, doubleTapToZoom = true, drawGridBackground = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Touch is never handled in this stub, so this setter and the drag, scale, pinch and
     * double-tap setters below only store a flag. In the library they turn those gestures on or
     * off.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    /**
     * The flag is kept, but no grid background is ever drawn. The library fills the content area
     * with a grey background while this is set.
     */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    // Values are written on the chart only while it has no more entries than this.
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = true;
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    // No animation engine: the data is simply drawn again.
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected float sp(float v) {
        return v * getResources().getDisplayMetrics().scaledDensity;
    }

    protected int entryCount() {
        int n = data == null ? 0 : data.getXValCount();
        if (data != null) {
            for (Object o : data.getDataSets()) {
                for (Entry e : ((DataSet<?>) o).getYVals()) {
                    n = Math.max(n, e.getXIndex() + 1);
                }
            }
        }
        return n;
    }

    /**
     * The top of the range is the largest value itself. The library's value axis adds space above
     * it by default, so bars and points here can reach the top edge of the content area.
     */
    protected float[] valueRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (data != null) {
            for (Object o : data.getDataSets()) {
                DataSet<?> set = (DataSet<?>) o;
                if (set.getEntryCount() > 0) {
                    min = Math.min(min, set.getYMin());
                    max = Math.max(max, set.getYMax());
                }
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        min = Math.min(min, 0f);
        if (axisLeft.hasCustomMin()) min = axisLeft.getAxisMinValue();
        if (axisLeft.hasCustomMax()) max = axisLeft.getAxisMaxValue();
        if (max <= min) max = min + 1f;
        return new float[]{min, max};
    }

    protected RectF contentRect() {
        RectF r = viewPortHandler.getContentRect();
        if (customOffsets) {
            r.set(offsetLeft, offsetTop, getWidth() - offsetRight, getHeight() - offsetBottom);
            return r;
        }
        float left = dp(8), top = dp(12), right = dp(8), bottom = dp(8);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) left += dp(32);
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) right += dp(32);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) top += sp(xAxis.getTextSize()) + dp(4);
            else bottom += sp(xAxis.getTextSize()) + dp(4);
        }
        if (legend.isEnabled()) bottom += sp(legend.getTextSize()) + dp(6);
        r.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
        return r;
    }

    protected String formatValue(DataSet<?> set, Entry e, int setIndex) {
        ValueFormatter f = set.getValueFormatter();
        if (f != null) return f.getFormattedValue(e.getVal(), e, setIndex, viewPortHandler);
        return defaultFormat.format(e.getVal());
    }

    protected boolean drawValuesAllowed() {
        return entryCount() <= maxVisibleValueCount;
    }

    // Value axis lines and labels; vertical is true when values grow upwards.
    protected void drawValueAxis(Canvas canvas, RectF r, float min, float max, boolean vertical) {
        // Only the left axis settings are read, so the right axis is never drawn, although
        // contentRect keeps room for its labels. The library draws both axes by default.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(Color.LTGRAY);
        textPaint.setTextSize(sp(axisLeft.getTextSize()));
        textPaint.setColor(axisLeft.getTextColor());
        for (int i = 0; i <= 4; i++) {
            float v = min + (max - min) * i / 4f;
            float pos = vertical ? r.bottom - r.height() * i / 4f : r.left + r.width() * i / 4f;
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                if (vertical) canvas.drawLine(r.left, pos, r.right, pos, paint);
                else canvas.drawLine(pos, r.top, pos, r.bottom, paint);
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                String label = defaultFormat.format(v);
                if (vertical) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, r.left - dp(4), pos + textPaint.getTextSize() / 3f, textPaint);
                } else {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, pos, r.top - dp(4), textPaint);
                }
            }
        }
    }

    // x labels along the bottom (or top) edge at the given centres.
    protected void drawXLabels(Canvas canvas, RectF r, float[] centres) {
        if (data == null || !xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) return;
        List<String> labels = data.getXVals();
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String s : labels) widest = Math.max(widest, textPaint.measureText(s == null ? "" : s));
        widest += textPaint.measureText("X") * Math.max(1, xAxis.getSpaceBetweenLabels()) / 2f;
        int step = 1;
        if (centres.length > 1) {
            float gap = Math.abs(centres[1] - centres[0]);
            while (gap * step < widest && step < centres.length) step++;
        }
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? r.top - dp(4) : r.bottom + textPaint.getTextSize() + dp(2);
        for (int i = 0; i < centres.length && i < labels.size(); i += step) {
            String s = labels.get(i);
            if (s != null) canvas.drawText(s, centres[i], y, textPaint);
        }
    }

    protected void drawLegendAndDescription(Canvas canvas) {
        if (legend.isEnabled() && data != null) {
            textPaint.setTextSize(sp(legend.getTextSize()));
            textPaint.setColor(legend.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            float x = getPaddingLeft() + dp(8);
            float y = getHeight() - getPaddingBottom() - dp(4);
            float box = textPaint.getTextSize() * 0.8f;
            paint.setStyle(Paint.Style.FILL);
            for (Object o : data.getDataSets()) {
                DataSet<?> set = (DataSet<?>) o;
                if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, paint);
                x += box + dp(4);
                canvas.drawText(set.getLabel(), x, y, textPaint);
                x += textPaint.measureText(set.getLabel()) + dp(12);
            }
        }
        if (!description.isEmpty()) {
            textPaint.setTextSize(sp(9));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(8),
                    getHeight() - getPaddingBottom() - dp(4), textPaint);
        }
    }

    protected void drawValueText(Canvas canvas, DataSet<?> set, String text, float x, float y) {
        textPaint.setTextSize(sp(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, textPaint);
    }
}
