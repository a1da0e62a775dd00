// Stand-in for MPAndroidChart 2.x, written for this app from its calls: the library is not
// available to the build. It keeps what the app puts in and draws it plainly.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency dependency;
    private boolean customMin;
    private boolean customMax;
    private float axisMinValue;
    private float axisMaxValue;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setAxisMinValue(float min) {
        this.customMin = true;
        this.axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        this.customMax = true;
        this.axisMaxValue = max;
    }

    public boolean hasCustomMin() {
        return customMin;
    }

    public boolean hasCustomMax() {
        return customMax;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
