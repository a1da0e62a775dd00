// Stand-in for MPAndroidChart 2.x, written for this app from its calls: the library is not
// available to the build. It keeps what the app puts in and draws it plainly.
package com.github.mikephil.charting.data;

/** One value at an x index. */
public class Entry {
    private float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
