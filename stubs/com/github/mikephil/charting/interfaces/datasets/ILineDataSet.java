// Stand-in for MPAndroidChart 2.x, written for this app from its calls: the library is not
// available to the build. It keeps what the app puts in and draws it plainly.
package com.github.mikephil.charting.interfaces.datasets;

/** A line series; LineDataSet is the only kind. */
public interface ILineDataSet {
}
