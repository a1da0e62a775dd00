/*
 * Builds a fresh stroke-only Paint on each call from the color, width, anti-alias, cap and join
 * fields inherited from StrokeOverlay, with any path effect and mask filter cleared.
 */
package com.renreto.pedometer;

import android.graphics.Paint;

public final class PathPaintFactory extends StrokeOverlay {
    // create the paint
    public final Paint createPaint() {
        final Paint newPaint = new Paint();
        newPaint.setStyle(Paint.Style.STROKE);
        // color is an Integer, so a null color throws NullPointerException when unboxed here.
        newPaint.setColor(color);
        newPaint.setStrokeWidth(strokeWidth);
        newPaint.setAntiAlias(antiAlias);
        newPaint.setStrokeCap(strokeCap);
        newPaint.setStrokeJoin(strokeJoin);
        newPaint.setPathEffect(null);
        newPaint.setMaskFilter(null);
        return newPaint;
    }
}
