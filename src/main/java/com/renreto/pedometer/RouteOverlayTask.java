/*
 * A two-step job that renders stored route points as a heat map on a GoogleMap. Mode 0 loads every
 * saved point from DatabaseHelper and keeps each third one. It records their bounds and builds a
 * HeatmapTileProvider into the shared HeatMapOverlayState, then posts a new task in another mode
 * to that state's handler. The other mode replaces the map's tile overlay with one drawn from that
 * provider. The map is touched only in that second step, and that step relies on dataSet having
 * been built by the first.
 */
package com.renreto.pedometer;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;

public final class RouteOverlayTask implements Runnable {

    /**
     * 0 builds the heat map data; any other value applies it to the map.
     */
    public final int mode;

    /**
     * Shared between both steps: it carries the context, radius, opacity and handler in, and
     * bounds, dataSet and tileOverlay out.
     */
    public final HeatMapOverlayState dataHolder;

    public final GoogleMap map;

    public RouteOverlayTask(HeatMapOverlayState dataHolder, GoogleMap map, int mode) {
        this.mode = mode;
        this.dataHolder = dataHolder;
        this.map = map;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                GoogleMap mMap = this.map;
                HeatMapOverlayState dataHolder = this.dataHolder;

                try {
                    DatabaseHelper dbHelper = new DatabaseHelper(dataHolder.heatMap);
                    Log.e("test", "dbHelper.getAllRoutes() 1");
                    ArrayList<LatLng> latLngs = dbHelper.getAllLatLons();
                    Log.e("test", "dbHelper.getAllRoutes() 2");

                    // With no stored points nothing is built or posted, and any existing overlay
                    // stays on the map.
                    if (!latLngs.isEmpty()) {
                        LatLngBounds.Builder builder = LatLngBounds.builder();

                        // Only every third point is used for the heat map.
                        ArrayList<LatLng> locations = new ArrayList<>(latLngs.size() / 3 + 10);
                        // Indices 0, 3, 6 and so on are kept, so 10 points keep 4 (0, 3, 6, 9).
                        // The capacity of size / 3 + 10 covers that count.
                        for (int i = 0; i < latLngs.size(); i = i + 3) {
                            locations.add(latLngs.get(i));
                            // The bounds include only the sampled points, so a skipped point near
                            // an edge can lie outside them.
                            builder.include(latLngs.get(i));
                        }

                        // build() needs at least one included point, which the non-empty check
                        // guarantees.
                        dataHolder.bounds = builder.build();

                        // Create a heat map tile provider, passing it the latlngs of detected locations.
                        HeatmapTileProvider.Builder mapOptionsBuilder = new HeatmapTileProvider.Builder();
                        // The radius of 20 and opacity of 0.7 set here are replaced by the state's
                        // own values just below.
                        mapOptionsBuilder.radius(20);
                        mapOptionsBuilder.gradient(HeatmapTileProvider.DEFAULT_GRADIENT);
                        mapOptionsBuilder.opacity(0.7);
                        mapOptionsBuilder.data(locations);

                        int radius = dataHolder.radius;
                        mapOptionsBuilder.radius(radius);
                        // Out-of-range values throw (the builder checks them as well). The catch below swallows
                        // the exception, so no overlay is posted.
                        if (radius < 10 || radius > 50) {
                            throw new IllegalArgumentException("Radius not within bounds.");
                        }
                        // Narrowed to float and then widened again, so 0.7 becomes about
                        // 0.69999999 before the range check.
                        double opacity = (float) dataHolder.opacity;
                        mapOptionsBuilder.opacity(opacity);
                        if (!(0.0 <= opacity) || !(opacity <= 1.0)) {
                            throw new IllegalArgumentException("Opacity must be in range [0, 1]");
                        }

                        // The provider is kept in the shared state, where the second step reads
                        // it.
                        dataHolder.dataSet = mapOptionsBuilder.build();

                        // The follow-up task gets the same state and map, so it adds the overlay
                        // on the handler's thread.
                        dataHolder.handler.post(new RouteOverlayTask(dataHolder, mMap, 1));
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                return;
            }
            default: {
                HeatMapOverlayState dataHolder = this.dataHolder;

                // The previous overlay is removed first so repeated runs replace the heat map and
                // do not stack layers.
                if (dataHolder.tileOverlay != null) {
                    dataHolder.tileOverlay.remove();
                }
                TileOverlayOptions overlayOptions = new TileOverlayOptions().tileProvider(dataHolder.dataSet);
                // The new overlay is stored so that the next run can remove it.
                dataHolder.tileOverlay = this.map.addTileOverlay(overlayOptions);
            }
        }
    }
}
