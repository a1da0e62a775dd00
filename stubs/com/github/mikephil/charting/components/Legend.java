// Stand-in for MPAndroidChart 2.x, written for this app from its calls: the library is not
// available to the build. It keeps what the app puts in and draws it plainly.
package com.github.mikephil.charting.components;

/** Labels of the data sets, drawn under the chart when enabled. */
public class Legend extends ComponentBase {
}
