/*
 * Draws a horizontal pill-shaped bar split into coloured segments whose widths are proportional to
 * five zone values. setZoneValues stores non-negative copies of the values and requests a redraw.
 * onDraw sums them, finds the rightmost positive zone, clips to the rounded outline and lays
 * segments left to right, skipping zeros. It then paints white separators on the boundaries it
 * recorded. When every value is zero it draws a single pill in the empty colour.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HeartRateZoneBarView extends View {

    /**
     * Indexed in the same order as zoneValues, so zone i is always painted with zoneColors[i].
     */
    public final int[] zoneColors;
    public final int emptyColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF zoneRect = new RectF();
    /**
     * Stays all zeros until setZoneValues is called, which makes onDraw show the empty pill.
     */
    public final float[] zoneValues = new float[5];
    /**
     * At most four boundaries fit between five segments; reused on each draw instead of
     * allocating.
     */
    public final float[] separatorX = new float[4];
    public final float separatorWidth;

    public HeartRateZoneBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoneColors = new int[]{
                context.getColor(R.color.heart_zone_1),
                context.getColor(R.color.heart_zone_2),
                context.getColor(R.color.heart_zone_3),
                context.getColor(R.color.heart_zone_4),
                context.getColor(R.color.heart_zone_5)
        };
        emptyColor = context.getColor(R.color.heart_zone_empty);
        // Two density-independent pixels converted to pixels.
        separatorWidth = getResources().getDisplayMetrics().density * 2f;
    }

    /**
     * Needs exactly five values; otherwise IllegalArgumentException is thrown and the stored values stay
     * unchanged. Negatives are clamped to 0 so they cannot shrink the total.
     */
    public void setZoneValues(float[] values) {
        if (values == null || values.length != 5) {
            throw new IllegalArgumentException("Exactly five zone values are required.");
        }

        for (int i = 0; i < 5; i++) {
            zoneValues[i] = Math.max(0f, values[i]);
        }

        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Padding leaves no drawable area, so nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }

        zoneRect.set(left, top, right, bottom);
        // Half the height makes both ends fully round.
        float radius = zoneRect.height() / 2f;

        float total = 0f;
        // Stays -1 only when no value is positive, which is exactly the case handled by the total
        // check below.
        int lastActiveZone = -1;
        for (int i = 0; i < zoneValues.length; i++) {
            total += zoneValues[i];
            if (zoneValues[i] > 0f) {
                lastActiveZone = i;
            }
        }

        if (total <= 0f) {
            paint.setColor(emptyColor);
            canvas.drawRoundRect(zoneRect, radius, radius, paint);
            return;
        }

        path.reset();
        path.addRoundRect(zoneRect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        // The clip lets plain rectangles take on the rounded ends of the first and last segments.
        canvas.clipPath(path);

        float start = left;
        float width = zoneRect.width();
        int separators = 0;
        for (int i = 0; i < zoneValues.length; i++) {
            if (zoneValues[i] <= 0f) {
                continue;
            }

            float value = zoneValues[i];
            // With width 200 and values {1, 1, 2, 0, 0}, total is 4, so the segments span 0–50,
            // 50–100 and 100–200.
            float widthScale = width * (value / total);
            // the last zone runs to the right edge
            float end = i == lastActiveZone ? right : start + widthScale;
            paint.setColor(zoneColors[i]);
            canvas.drawRect(start, top, end, bottom, paint);
            if (i != lastActiveZone) {
                // Only boundaries between two drawn segments are stored, so the right edge gets no
                // separator.
                separatorX[separators++] = end;
            }
            start = end;
        }

        paint.setColor(Color.WHITE);
        for (int i = 0; i < separators; i++) {
            float separator = separatorX[i];
            // Centred on the boundary, so it covers half its width on each neighbouring segment.
            canvas.drawRect(
                    separator - separatorWidth / 2f,
                    top,
                    separator + separatorWidth / 2f,
                    bottom,
                    paint
            );
        }

        // Removes the clip so drawing after this view's content is not cut to the pill shape.
        canvas.restoreToCount(save);
    }
}
