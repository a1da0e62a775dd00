/*
 * Forwards map camera-idle events to the large report map: each time the camera stops moving, its
 * mapState is refreshed if one exists.
 */
package com.renreto.pedometer;

import com.google.android.gms.maps.GoogleMap;

public final class CameraIdleListener implements GoogleMap.OnCameraIdleListener {
	public final Report1LargeMap map;

	public CameraIdleListener(Report1LargeMap map) {
		this.map = map;
	}

	@Override
	public final void onCameraIdle() {
		Report1LargeMap report = map;
		if (report.mapState != null) {
			report.mapState.refresh();
		}
	}
}
