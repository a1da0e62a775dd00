package com.renreto.pedometer;

import android.app.AlertDialog;
import android.location.Location;
import android.widget.CompoundButton;

import com.google.android.gms.maps.model.LatLng;

import androidx.appcompat.app.AppCompatActivity;

public final class PrivacyZoneCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity target;

    public PrivacyZoneCheckListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Modes 0 and 1 require a Report1VideoSettings target; any other mode requires a Share, or
        // the cast throws.
        switch(this.mode){
            case 0:
                ((Report1VideoSettings)this.target).addImages = isChecked;
                return;
            case 1:
                ((Report1VideoSettings)this.target).privacyZone = isChecked;
                return;
            default:
                Share share = (Share)this.target;
                // With no route points the toggle changes nothing and drawRoute is not called.
                if(share.route != null  &&  share.route.size() > 0){
                    if (isChecked) {
                        // A zone counts as set when the radius is above zero and the position is
                        // not the 0, 0 stored for no zone; otherwise the warning dialog is shown
                        // and the route is still redrawn unchanged.
                        if (share.zoneRadius > 0 && (share.zoneLatitude != 0 || share.zoneLongitude != 0)) {
                            // The trimmed list is built only while it is empty, so later toggles
                            // reuse it instead of recomputing.
                            if(share.zonePoints.size() == 0){
                                int startIndex = 0;
                                int endIndex = share.route.size();
                                Location startLocation = new Location("Start");
                                startLocation.setLatitude(share.firstPoint.latitude);
                                startLocation.setLongitude(share.firstPoint.longitude);
                                Location stopLocation = new Location("Stop");
                                stopLocation.setLatitude(share.lastPoint.latitude);
                                stopLocation.setLongitude(share.lastPoint.longitude);
                                Location zoneLocation = new Location("Circle");
                                zoneLocation.setLatitude(share.zoneLatitude);
                                zoneLocation.setLongitude(share.zoneLongitude);
                                // One Location is reused for every route point to avoid allocating
                                // per point.
                                Location pointLocation = new Location("Temp");
                                // The ends are tested with firstPoint and lastPoint, not with the
                                // first and last route points.
                                boolean startInZone = startLocation.distanceTo(zoneLocation) <= share.zoneRadius;
                                boolean endInZone = stopLocation.distanceTo(zoneLocation) <= share.zoneRadius;

                                // skip the leading points that lie inside the privacy zone
                                if(startInZone){
                                    for(int i = 0; i< share.route.size(); i++){
                                        pointLocation.setLatitude(share.route.get(i).latitude);
                                        pointLocation.setLongitude(share.route.get(i).longitude);
                                        if(pointLocation.distanceTo(zoneLocation) > share.zoneRadius){
                                            startIndex = i;
                                            break;
                                        }
                                    }
                                }
                                // skip the trailing points that lie inside the privacy zone
                                if(endInZone){
                                    for(int i = share.route.size()-1; i >= 0; i--){
                                        pointLocation.setLatitude(share.route.get(i).latitude);
                                        pointLocation.setLongitude(share.route.get(i).longitude);
                                        if(pointLocation.distanceTo(zoneLocation) > share.zoneRadius){
                                            endIndex = i + 1;
                                            break;
                                        }
                                    }
                                }
                                if(startInZone || endInZone){
                                    // Copies indices startIndex up to but not including
                                    // endIndex; e.g. 10 points with 0–2 and 8–9 inside gives 3
                                    // and 8, copying 3–7. If every point is inside, neither loop
                                    // breaks and the whole route is copied.
                                    for(int i = startIndex; i< endIndex; i++)
                                        share.zonePoints.add(share.route.get(i));
                                } else {
                                    share.zonePoints.addAll(share.route);
                                }

                            }
                            // route now refers to the same list as zonePoints;
                            // unchecking restores routeCopy.
                            share.route = share.zonePoints;
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(share);
                            alertDialogBuilder.setIcon(R.drawable.ic_warning_black_24dp);
                            alertDialogBuilder.setTitle(R.string.privacyZoneTitle);
                            alertDialogBuilder.setMessage(R.string.privacyZoneText3);
                            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                            alertDialogBuilder.show();
                        }
                    } else {
                        share.route = share.routeCopy;
                    }
                    share.drawRoute();
                }
                return;
        }
    }
}
