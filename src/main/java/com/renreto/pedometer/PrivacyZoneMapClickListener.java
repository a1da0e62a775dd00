package com.renreto.pedometer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.Random;

// Places a privacy zone when the user taps on the map. The center is
// moved off the tapped point in one of four random directions.
public final class PrivacyZoneMapClickListener implements GoogleMap.OnMapClickListener {

    public final PrivacyZone zone;

    public PrivacyZoneMapClickListener(PrivacyZone zone) {
        this.zone = zone;
    }

    @Override
    public void onMapClick(LatLng point) {
        // The marker keeps the exact tapped point, while zoneCenter gets the shifted one.
        zone.zoneMarkerPosition = point;

        // Move the zone position in a random direction
        Random rand = new Random();
        // nextInt(4) returns 0 to 3, so exactly one branch below always replaces newPoint.
        int randomNum = rand.nextInt(4);
        LatLng newPoint = zone.zoneMarkerPosition;
        if (randomNum == 0) {
            newPoint = SphericalUtil.computeOffset(zone.zoneMarkerPosition, 100, 0);
        } else if (randomNum == 1) {
            newPoint = SphericalUtil.computeOffset(zone.zoneMarkerPosition, 100, 90);
        } else if (randomNum == 2) {
            newPoint = SphericalUtil.computeOffset(zone.zoneMarkerPosition, 100, 180);
        } else if (randomNum == 3) {
            newPoint = SphericalUtil.computeOffset(zone.zoneMarkerPosition, 100, 270);
        }
        zone.zoneCenter = newPoint;
        zone.drawZone();
    }
}
